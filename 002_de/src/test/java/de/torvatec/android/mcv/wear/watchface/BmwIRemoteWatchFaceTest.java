/*
 * Checks that the watch face engine draws the time and the car's battery and range after the phone
 * side has been set to answer a vehicle status request with a status for WearHost.car(). A proxy
 * SurfaceHolder hands the engine a recording Surface, so the checks read the strings drawn instead
 * of pixels. The host and its answer are set up before the engine exists, queued work runs through
 * WearHost.idle() before the checks, and the engine is destroyed before the host stops.
 */
package de.torvatec.android.mcv.wear.watchface;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.WindowInsets;

import de.torvatec.android.mcv.wear.WearHost;
import de.torvatec.mcv.wear.common.messages.VehicleStatusMessage;
import de.torvatec.mcv.wear.common.messages.VehicleStatusRequestMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BmwIRemoteWatchFaceTest {

    /** The watch's surface: a canvas that keeps the texts drawn on it. */
    static class Surface extends Canvas {
        /**
         * Every string that a drawText or drawTextRun call passes, in call order and with
         * duplicates; none of the overrides call super, so nothing is painted to the bitmap.
         */
        final List<String> texts = new ArrayList<>();

        Surface() {
            super(Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888));
        }

        @Override
        public void drawText(String text, float x, float y, Paint paint) {
            texts.add(text);
        }

        @Override
        public void drawText(CharSequence text, int start, int end, float x, float y, Paint paint) {
            texts.add(text.subSequence(start, end).toString());
        }

        @Override
        public void drawText(char[] text, int index, int count, float x, float y, Paint paint) {
            texts.add(new String(text, index, count));
        }

        @Override
        public void drawTextRun(CharSequence text, int start, int end, int cs, int ce, float x, float y, boolean rtl, Paint paint) {
            texts.add(text.subSequence(start, end).toString());
        }

        @Override
        public void drawTextRun(char[] text, int index, int count, int ci, int cc, float x, float y, boolean rtl, Paint paint) {
            texts.add(new String(text, index, count));
        }
    }

    @Test
    public void engineDrawsTheTimeAndTheCarsBatteryAndRange() throws Exception {
        WearHost host = new WearHost();
        host.connectPhone();
        host.answer(VehicleStatusRequestMessage.class, new VehicleStatusMessage(WearHost.car()));
        Surface surface = new Surface();
        // Only lockCanvas and getSurfaceFrame get answers, and every other method returns null:
        // that is fine for void calls such as unlockCanvasAndPost, but a call to a method with a
        // primitive result, such as isCreating, would throw on unboxing.
        SurfaceHolder holder = (SurfaceHolder) Proxy.newProxyInstance(SurfaceHolder.class.getClassLoader(), new Class<?>[] {SurfaceHolder.class},
                (proxy, method, args) -> method.getName().equals("lockCanvas") ? surface
                        : method.getName().equals("getSurfaceFrame") ? new Rect(0, 0, 320, 320) : null);

        BmwIRemoteWatchFace.Engine engine = Robolectric.buildService(BmwIRemoteWatchFace.class).create().get().onCreateEngine();
        engine.onCreate(holder);
        engine.onApplyWindowInsets(new WindowInsets.Builder().build());
        WearHost.idle();

        // Whole drawn strings are compared, so "120 " passes only if its trailing space is part of
        // that one call; on failure the message lists every text drawn.
        assertTrue(surface.texts.toString(), surface.texts.containsAll(List.of("80", "120 ", "km")));
        // Two digits, a colon, two digits: "09:05" matches, "9:05" does not.
        assertTrue(surface.texts.toString(), surface.texts.stream().anyMatch(t -> t.matches("\\d\\d:\\d\\d")));
        // the 24-hour clock, as set by default: no AM/PM beside the time
        assertFalse(surface.texts.toString(), surface.texts.contains("AM") || surface.texts.contains("PM"));
        engine.onDestroy();
        host.stop();
    }
}
