// Stand-in for the Android wearable support library's WatchFaceService (not served here; the real one is a
// wallpaper the watch binds): the watch (here: its host) makes the engine and calls its lifecycle methods.
package android.support.wearable.watchface;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.view.SurfaceHolder;
import android.view.WindowInsets;

public abstract class WatchFaceService extends Service {
    public static final int TAP_TYPE_TOUCH = 0;
    public static final int TAP_TYPE_TOUCH_CANCEL = 1;
    public static final int TAP_TYPE_TAP = 2;

    public abstract Engine onCreateEngine();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public class Engine {
        private SurfaceHolder surfaceHolder;
        private WatchFaceStyle style;

        public void onCreate(SurfaceHolder holder) {
            surfaceHolder = holder;
        }

        public void onDestroy() {
        }

        public SurfaceHolder getSurfaceHolder() {
            return surfaceHolder;
        }

        public void setWatchFaceStyle(WatchFaceStyle style) {
            this.style = style;
        }

        public void onApplyWindowInsets(WindowInsets insets) {
        }

        public void onPropertiesChanged(Bundle properties) {
        }

        public void onTimeTick() {
        }

        public void onAmbientModeChanged(boolean inAmbientMode) {
        }

        public void onVisibilityChanged(boolean visible) {
        }

        public void onTapCommand(int tapType, int x, int y, long eventTime) {
        }
    }
}
