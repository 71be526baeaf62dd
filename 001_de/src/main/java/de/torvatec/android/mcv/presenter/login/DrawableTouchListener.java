package de.torvatec.android.mcv.presenter.login;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * This class handles touch events (taps) on compound drawables of a textview.<br>
 * <br>
 * Setup directly on the view with editTextView.setOnTouchListener(...).<br>
 * The implementer then only has to implement the abstract method onDrawableTouch.
 * 
 */
public abstract class DrawableTouchListener implements View.OnTouchListener
{
    /** The minimum touch margin around the drawable, in which touches are recognized */
    private int touchMargin = 75;

    @Override
    public boolean onTouch(View view, MotionEvent event)
    {
        Drawable[] compoundDrawables = null;
        Drawable drawableRight = null;

        if (view instanceof TextView)
        {
            compoundDrawables = ((TextView) view).getCompoundDrawables();
            // getCompoundDrawables returns left, top, right, bottom, so index 2 is the right-hand
            // drawable. With no right drawable it is null and the touch falls through to false.
            if (compoundDrawables.length > 2)
            {
                drawableRight = compoundDrawables[2];
            }
        }
        if (drawableRight != null)
        {
            // Example: width 600, drawable width 48, margin 75, right padding 20 gives an accepted
            // x range of 477 to 655. The coordinates are relative to the view.
            int x = (int) event.getX();
            int y = (int) event.getY();
            Rect bounds = drawableRight.getBounds();
            // Approximate the clickable area of the drawable by getting the view
            // bounds and subtracting the paddings to get the area where the drawables are placed.
            // Than subtract the drawable bounds to target the actual drawable area.
            if (x >= view.getWidth() - bounds.width() - this.touchMargin && x <= (view.getWidth() - view.getPaddingRight())
                    + this.touchMargin && y >= view.getPaddingTop() - this.touchMargin
                    && y <= (view.getHeight() - view.getPaddingBottom()) + this.touchMargin)
            {
                return onDrawableTouch(event);
            }
        }
        // Returning false lets the view handle the touch normally, for example for focus and
        // cursor placement.
        return false;
    }

    public abstract boolean onDrawableTouch(final MotionEvent event);
}
