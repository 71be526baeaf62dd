/*
 * Text view that shows an integer percentage and animates to a new value. setPercentage starts an
 * ObjectAnimator on the "currentPercentage" property, which calls setCurrentPercentage for each
 * frame to store and display the value.
 */
package de.torvatec.android.mcv.presenter.hero.status.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import de.torvatec.android.common.util.L;

public class BatteryTextView extends TextView {
    private static final int DURATION = 500;

    private static final int START_OFFSET = 200;

    private ObjectAnimator mAnimator;

    private int mCurrentPercentage;

    public BatteryTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("0");
    }

    public void setCurrentPercentage(int percentage) {
        // Minus one is shown as 0.
        if (percentage == -1) {
            percentage = 0;
        }
        mCurrentPercentage = percentage;

        setText(Integer.toString(percentage));
    }

    public int getCurrentPercentage() {
        return mCurrentPercentage;
    }

    public void setPercentage(int percentage) {
        L.b("Fuelview", "setting fuel percentage: " + percentage);
        // A running animation is cancelled so two animators don't write to the text at once; the
        // new one starts from the value currently shown.
        if (null != mAnimator && mAnimator.isRunning()) {
            mAnimator.cancel();
        }
        // With only a target value, ObjectAnimator reads the start from getCurrentPercentage, so
        // the getter and setter names must match this property name.
        mAnimator = ObjectAnimator.ofInt(this, "currentPercentage", percentage);
        mAnimator.setDuration(DURATION);
        mAnimator.setStartDelay(START_OFFSET);
        mAnimator.start();
    }
}
