// Stand-in for the Android wearable support library's WatchFaceStyle (not served here): how the watch shows its
// own elements over the face; kept by the engine.
package android.support.wearable.watchface;

import android.app.Service;

public class WatchFaceStyle {
    public static final int PEEK_MODE_VARIABLE = 0;
    public static final int BACKGROUND_VISIBILITY_INTERRUPTIVE = 0;

    boolean acceptsTapEvents;
    int cardPeekMode;
    int backgroundVisibility;
    int hotwordIndicatorGravity;
    boolean showSystemUiTime;
    int statusBarGravity;

    public static class Builder {
        private final WatchFaceStyle style = new WatchFaceStyle();

        /**
         * The service is ignored, whereas the library's builder records it as the style's
         * component.
         */
        public Builder(Service service) {
        }

        public Builder setAcceptsTapEvents(boolean accepts) {
            style.acceptsTapEvents = accepts;
            return this;
        }

        public Builder setCardPeekMode(int mode) {
            style.cardPeekMode = mode;
            return this;
        }

        public Builder setBackgroundVisibility(int visibility) {
            style.backgroundVisibility = visibility;
            return this;
        }

        public Builder setHotwordIndicatorGravity(int gravity) {
            style.hotwordIndicatorGravity = gravity;
            return this;
        }

        public Builder setShowSystemUiTime(boolean show) {
            style.showSystemUiTime = show;
            return this;
        }

        public Builder setStatusBarGravity(int gravity) {
            style.statusBarGravity = gravity;
            return this;
        }

        /**
         * Every call returns the same instance, so later setter calls change a style that was
         * already built; the library builds a new style each time.
         */
        public WatchFaceStyle build() {
            return style;
        }
    }
}
