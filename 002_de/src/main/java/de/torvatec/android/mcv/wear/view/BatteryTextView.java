/*
 * Shows a battery percentage as plain digits and animates changes. setPercentage builds an
 * ObjectAnimator on the "currentPercentage" property, which reads the start value through
 * getCurrentPercentage and writes each step through setCurrentPercentage, so the text counts
 * towards the target. The typeface comes from the shared cache in FontTextView.
 */
package de.torvatec.android.mcv.wear.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.calvoto.remote.R;

public class BatteryTextView extends TextView {

    private static final int DURATION = 500;
    private static final int START_OFFSET = 200;
    private int mCurrentPercentage;
    private ObjectAnimator mAnimator;

    public BatteryTextView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        setText("0");

        if (!isInEditMode()) {
            Typeface t = FontTextView.getFont(context, context.getString(R.string.bmw_font_regular));
            if (t != null) {
                setTypeface(t);
            }
        }
    }

    public int getCurrentPercentage() {
        return this.mCurrentPercentage;
    }

    public void setCurrentPercentage(int percentage) {
        // -1 is shown as 0, so setCurrentPercentage(-1) stores 0 and displays "0".
        if (percentage == -1) {
            percentage = 0;
        }
        this.mCurrentPercentage = percentage;
        this.setText(Integer.toString(percentage));
    }

    public void setPercentage(int percent) {
        // A running animator is cancelled first so two animators never write the text in turn; the
        // new one starts from wherever the old one stopped.
        if (this.mAnimator != null && this.mAnimator.isRunning()) {
            this.mAnimator.cancel();
        }

        this.mAnimator = ObjectAnimator.ofInt(this, "currentPercentage", percent);

        this.mAnimator.setDuration(DURATION);
        this.mAnimator.setStartDelay(START_OFFSET);
        this.mAnimator.start();
    }

}
