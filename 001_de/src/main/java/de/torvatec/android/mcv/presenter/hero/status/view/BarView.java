/*
 * Container that resizes its children to a fraction of its measured width at full height. A
 * fraction set before measuring is stored and reapplied from onMeasure once the size is known.
 */
package de.torvatec.android.mcv.presenter.hero.status.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class BarView extends FrameLayout {
	private int mWidth;
	private int mHeight;
	/**
	 * Minus one means no fraction has been set yet, so onMeasure does nothing to the children.
	 */
	private double mPercentage = -1;

	public BarView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		mWidth = MeasureSpec.getSize(widthMeasureSpec);
		mHeight = MeasureSpec.getSize(heightMeasureSpec);
		if (mPercentage >= 0) {
			setPercentage(mPercentage);
		}
	}

	/**
	 * Takes a fraction, not a whole percent: 0.25 on a 400 px wide view gives each child 100 px,
	 * with the width cast down to an int.
	 */
	void setPercentage( double percentage) {
		if (mWidth==0 && mHeight==0) {
			// view is not measured yet
			mPercentage = percentage;
		} else {
			// resize the children to the given share of the measured width
			mPercentage = percentage;
			double mNewChildWidth = mWidth * percentage;
			for (int i = 0; i < getChildCount(); i++) {
				getChildAt(i).setLayoutParams(new LayoutParams((int)mNewChildWidth, mHeight));
			}
		}
	}
}
