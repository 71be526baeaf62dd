/*
 * Sits over an activity's content and finishes the activity on a horizontal swipe that starts near
 * the left edge. Touch events are only observed in dispatchTouchEvent and are still passed on to
 * the children.
 */
package de.torvatec.android.mcv.wear.view;

import android.app.Activity;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import de.torvatec.android.common.util.L;

public class TouchableWrapper extends FrameLayout {

    private final Activity activity;

    private float xStart;
    private float xEnd;

    /**
     * MIN_LEFT is the widest start x, in pixels, and MIN_DISTANCE the shortest horizontal travel
     * that counts.
     */
    final static int MIN_LEFT = 35;
    final static int MIN_DISTANCE = 150;

    public TouchableWrapper(Activity activity) {

        super(activity);

        this.activity = activity;

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:

                // only swipes starting at the left edge count
                xStart = (event.getX() > MIN_LEFT) ? -1 : event.getX();

                L.v("down " + xStart);

                break;

            case MotionEvent.ACTION_UP:

                xEnd = event.getX();

                float distance = xEnd - xStart;

                // Example: down at x=20 and up at x=200 gives 180 > 150 and finishes; a down at
                // x=50 stored -1, so the check on xStart rejects it.
                if (Math.abs(distance) > MIN_DISTANCE && xStart > -1) {

                    L.d("up !" + Math.abs(distance));

                    activity.finish();

                } else {

                    L.v("up - " + xStart + " " + Math.abs(distance));
                }

                break;
        }

        // The event is always passed on, even when the activity is being finished.
        return super.dispatchTouchEvent(event);
    }
}
