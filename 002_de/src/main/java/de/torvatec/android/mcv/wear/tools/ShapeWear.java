package de.torvatec.android.mcv.wear.tools;

import android.app.Activity;

/**
 * Knows whether the watch screen is round or rectangular, so that screens pick their layout.
 * The shape is taken from the activity's configuration; a listener hears it once it is known.
 */
public class ShapeWear {

    public enum ScreenShape {
        ROUND, RECTANGLE
    }

    public interface OnShapeChangeListener {
        void shapeDetected(ScreenShape shape);
    }

    private static ScreenShape shape;
    private static OnShapeChangeListener listener;

    /**
     * A later call replaces the shape but does not reach a listener that has already heard it.
     */
    public static void initShapeWear(Activity activity) {
        shape = activity.getResources().getConfiguration().isScreenRound() ? ScreenShape.ROUND : ScreenShape.RECTANGLE;
        notifyListener();
    }

    public static void setOnShapeChangeListener(OnShapeChangeListener onShapeChangeListener) {
        listener = onShapeChangeListener;
        notifyListener();
    }

    /**
     * The listener is cleared before it is called, so it hears the shape once. Whichever of init
     * and setOnShapeChangeListener comes second triggers the call.
     */
    private static void notifyListener() {
        OnShapeChangeListener l = listener;
        if (l != null && shape != null) {
            listener = null;
            l.shapeDetected(shape);
        }
    }

    /** The detected shape, null before the first activity detected it. */
    public static ScreenShape getShape() {
        return shape;
    }

    /**
     * Also true while the shape is still null, so a screen built before detection takes the
     * rectangular layout.
     */
    public static boolean useRect() {
        return shape != ScreenShape.ROUND;
    }
}
