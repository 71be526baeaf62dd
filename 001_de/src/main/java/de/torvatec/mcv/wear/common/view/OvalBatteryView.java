package de.torvatec.mcv.wear.common.view;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import de.torvatec.mcv.wear.common.R;

/**
 * View OvalBatteryView
 * <p>
 * This view is part of the battery complication for watch faces on android wear.<br/>
 * It represents the current battery charge state of the vehicle as an animated oval arc.
 */
public class OvalBatteryView extends TextView {

	/**
	 * These statics are shared by all instances and overwritten by every constructor outside edit
	 * mode. In edit mode PERCENT_DEGREE stays 0 unless another instance has set it, so no arc is
	 * drawn.
	 */
	private static int COLOR_YELLOW;
	private static int COLOR_DEFAULT;

	//areas for the circle
	private static final int DEFAULT_WIDTH = 480;
	private static final int DEFAULT_HEIGHT = 200;

	//drawing parameters
	private static int START_DEGREE = 153;
	private static int END_DEGREE = 30;
	private static float PERCENT_DEGREE;
	private static float DRAW_FACTOR_START = 4.5f;
	private static float DRAW_FACTOR_END = 1.35f;

	//drawing / animation parameters
	private static final int DURATION = 500;
	private static final int START_OFFSET = 200;
	private final float MAX_PERCENT_SIZE = 4f / 3f;
	private static final float MIN_PERCENT_SIZE = 0.75f;
	private final float HIGHEST_VALUE = 0.5f;

	private final Paint mPaint = new Paint();
	private int mCurrentPercentage;
	private ObjectAnimator mAnimator;

	private boolean mRexEnabled = true;
	private Bitmap mRexBitmap;
	private Bitmap mNoRexBitmap;
	private Bitmap mDrawBitmap;

	// this array contains the accumulated, interpolated degree multipliers for every 1%
	private final float[] mPercentValues = new float[100];

	/**
	 * @param context application context
	 * @param attrs   attributes
	 */
	public OvalBatteryView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (!isInEditMode()) {
			//get color
			COLOR_YELLOW = getResources().getColor(R.color.YellowSOC);
			COLOR_DEFAULT = context.getResources().getColor(R.color.Blue01);

			//get parameters
			START_DEGREE = getResources().getInteger(R.integer.BATTERY_DEGREE_START);
			END_DEGREE = getResources().getInteger(R.integer.BATTERY_DEGREE_END);
			// With the default values 153 and 30, this is 123 / 100 = 1.23 degrees per unit of
			// lookup value.
			PERCENT_DEGREE = Math.abs(START_DEGREE - END_DEGREE) / 100f;

			//and dimension factors for oval
			TypedValue outValueStart = new TypedValue();
			context.getResources().getValue(R.dimen.BATTERY_DRAW_HEIGHT_FACTOR_START, outValueStart, true);
			DRAW_FACTOR_START = outValueStart.getFloat();

			TypedValue outValueEnd = new TypedValue();
			context.getResources().getValue(R.dimen.BATTERY_DRAW_HEIGHT_FACTOR_END, outValueEnd, true);
			DRAW_FACTOR_END = outValueEnd.getFloat();
		}

		//initialize paint
		mPaint.setColor(COLOR_DEFAULT);
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setAntiAlias(true);

		//init lookup table
		for (int i = 0; i < 100; i++) {
			if (i > 0) {
				// Entry i is the sum of interpolate(k/100) for k = 1..i, so percentages near the
				// middle advance the arc more than those near the ends.
				mPercentValues[i] = mPercentValues[i - 1] + interpolate(i / 100f);
			} else {
				mPercentValues[i] = 0.0f;
			}
		}
	}

	/**
	 * Sets if the REX icon should be shown.
	 *
	 * @param enabled Indicates if the REX icon should be shown.
	 */
	public void setRexEnabled(boolean enabled) {
		this.mRexEnabled = enabled;
		// This does not invalidate, so the change appears on the next draw.
		selectBitmap();
	}

	/**
	 * Selects the bitmap to draw
	 */
	private void selectBitmap() {
		mDrawBitmap = mRexEnabled ? mRexBitmap : mNoRexBitmap;
	}

	/**
	 * Sets the foreground color
	 *
	 * @param color The color to use for drawing the foreground
	 */
	public void setColor(int color) {
		mPaint.setColor(color);
	}

	/**
	 * This method is called by the system when the view was attached
	 * to a view tree.
	 */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		this.loadBitmaps();
	}

	/**
	 * This method is called by the system when the view was detached
	 * from a view tree.
	 */
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		this.recycleBitmaps();
	}

	/**
	 * This method is responsible for measuring the dimension of the
	 * view.
	 *
	 * @param widthMeasureSpec
	 * @param heightMeasureSpec
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		loadBitmaps();
		if (mDrawBitmap != null) {
			// The measured size follows the bitmap so that the oval in onDraw matches the image.
			// The measure specs are ignored.
			setMeasuredDimension(mDrawBitmap.getWidth(), mDrawBitmap.getHeight());
		} else {
			setMeasuredDimension(DEFAULT_WIDTH, DEFAULT_HEIGHT);
		}
		invalidate();
	}

	/**
	 * Loads the bitmaps being used during the draw process.
	 */
	private void loadBitmaps() {
		// Bitmaps recycled on detach are decoded again here on reattach or measure.
		if (mRexBitmap == null || mRexBitmap.isRecycled()) {
			mRexBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.base_hero_status_ellipse_fuel);
		}
		if (mNoRexBitmap == null || mNoRexBitmap.isRecycled()) {
			mNoRexBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.base_hero_status_ellipse);
		}
		selectBitmap();
	}

	/**
	 * Recycle the bitmaps.
	 */
	private void recycleBitmaps() {
		if (mRexBitmap != null && !mRexBitmap.isRecycled()) {
			mRexBitmap.recycle();
			mRexBitmap = null;
		}
		if (mNoRexBitmap != null && !mNoRexBitmap.isRecycled()) {
			mNoRexBitmap.recycle();
			mNoRexBitmap = null;
		}
		mDrawBitmap = null;
	}

	/**
	 * Starts the fill animation.
	 *
	 * @param percentage Current battery charge state of the car
	 * @param warning    Indicates if a warning should be shown
	 */
	public void setPercentage(int percentage, boolean warning) {

		//cancel old animation and set new color and animation parameters
		if (mAnimator != null && mAnimator.isRunning()) {
			// A cancelled run leaves mCurrentPercentage at its last step, so the new animation
			// continues from there instead of jumping.
			mAnimator.cancel();
		}
		setColor(warning ? COLOR_YELLOW : COLOR_DEFAULT);
		// -1 is drawn as an empty arc. Other values must stay within 0..100, or onDraw indexes
		// past mPercentValues.
		int value = percentage == -1 ? 0 : percentage;
		// The animator calls setCurrentPercentage and getCurrentPercentage through this property
		// name. With a single target value it starts from the getter, so renaming either method
		// breaks the animation.
		mAnimator = ObjectAnimator.ofInt(this, "currentPercentage", value);
		mAnimator.setDuration(DURATION);
		mAnimator.setStartDelay(START_OFFSET);
		mAnimator.start();
	}

	/**
	 * Returns the current displayed percentage
	 *
	 * @return mCurrentPercentage displayed percentage
	 */
	public int getCurrentPercentage() {
		return mCurrentPercentage;
	}

	/**
	 * Sets the current percentage and invalidate view
	 *
	 * @param percentage displayed percentage
	 */
	public void setCurrentPercentage(int percentage) {
		mCurrentPercentage = percentage;
		invalidate();
	}

	/**
	 * Draws the canvas.
	 *
	 * @param canvas Canvas to draw.
	 */
	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {

		//calculate angle
		final int height = (mDrawBitmap != null && !mDrawBitmap.isRecycled()) ? mDrawBitmap.getHeight() : 0;
		final int width = (mDrawBitmap != null && !mDrawBitmap.isRecycled()) ? mDrawBitmap.getWidth() : 0;
		final float degreePerPercent = PERCENT_DEGREE;
		// 0 and 1 both map to entry 0, which gives no arc. 100 maps to entry 99, the last one.
		final int percent = mCurrentPercentage == 0 ? 0 : mCurrentPercentage - 1;
		final int angle = (int) (mPercentValues[percent] * degreePerPercent);

		//draw arc
		final RectF oval = new RectF(0f, 0f - height / DRAW_FACTOR_START, width, height / DRAW_FACTOR_END);
		// A negative sweep runs counterclockwise from START_DEGREE. useCenter fills the wedge, and
		// the bitmap drawn next lies over it.
		canvas.drawArc(oval, START_DEGREE, -angle, true, mPaint);

		//draw background image
		canvas.drawBitmap(mDrawBitmap, 0f, 0f, getPaint());

		super.onDraw(canvas);
	}

	/**
	 * Returns the interpolated value for a given percentage
	 *
	 * @param value Value between 0 and 1 to calculate the interpolation for.
	 * @return The interpolated value of the provided percentage.
	 */
	private float interpolate(final float value) {
		float difMinMax = MAX_PERCENT_SIZE - MIN_PERCENT_SIZE;
		// This reduces to min(value, 1 - value): 0.25 gives 0.25, 0.8 gives 0.2.
		float distValueHigh = Math.abs(HIGHEST_VALUE - (value < HIGHEST_VALUE ? HIGHEST_VALUE - value : value - HIGHEST_VALUE));
		float percent = distValueHigh / HIGHEST_VALUE;
		// The result runs from 0.75 at value 0 or 1 up to 4/3 at 0.5. For 0.25, percent is 0.5 and
		// the result is 4/3 - 0.5 * 7/12 ≈ 1.042.
		return (float) (MAX_PERCENT_SIZE - (1 - percent) * difMinMax);
	}
}
