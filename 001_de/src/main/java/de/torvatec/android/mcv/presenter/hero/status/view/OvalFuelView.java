/*
 * Draws a fuel gauge as an arc between an underlay bitmap and an overlay bitmap, with any TextView
 * text painted last. setPercentage starts an ObjectAnimator on "currentPercentage", which calls
 * setCurrentPercentage each frame to store the value and invalidate; onDraw turns that value into
 * a sweep angle. Bitmaps are decoded on attach or measure and recycled on detach, and the view
 * measures itself to the overlay's size. The arc color comes from one shared paint: yellow when
 * low, otherwise orange or white by the body-type flag, or a color from setColor until the next
 * reset.
 */
package de.torvatec.android.mcv.presenter.hero.status.view;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.TextView;

import de.torvatec.android.common.util.L;
import de.torvatec.android.mcv.R;

public class OvalFuelView extends TextView {
    private static final int START_OFFSET = 200;

    private static final int DURATION = 500;

    /** The default color of the arc */
    private static final int COLOR_DEFAULT = Color.rgb(255, 255, 255);

    /** The color of the arc when the I12 is shown */
    private static final int COLOR_ORANGE = Color.rgb(249, 101, 4);
    
    /** The color of the arc when the fuel level is marked as low */
    private static int COLOR_YELLOW;

    /** The default width of the view */
    private static final int DEFAULT_WIDTH = 480;

    /** The default height of the view */
    private static final int DEFAULT_HEIGHT = 90;

    /** The default start point of fuel oval */
    private static final int START_DEGREE = -25;

    /** The default end point of fuel oval */
    private static final int END_DEGREE = 102;

    /** The arc degrees of 1% */
    private static final float PERCENT_DEGREE = (Math
            .abs(END_DEGREE - START_DEGREE)) / 100f;

    private ObjectAnimator mAnimator;
    private final Context mContext;
    private final float mDp;
    private RectF mOval;
    private float mCurrentPercentage;
    private final float mStrokeWidth;
    private final Paint mPaint = new Paint();
    private final Paint mBitmapPaint;
    private Bitmap mUnderlayBitmap;
    private Bitmap mOverlayBitmap;
    private boolean mIsBodyTypeI12;

    public OvalFuelView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mContext = context;
        mDp = mContext.getResources().getDisplayMetrics().density;

        // Stroke of 4 dp, for example 8 px at density 2.
        mStrokeWidth = 4 * mDp;
        mPaint.setColor(COLOR_DEFAULT);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mStrokeWidth);
        mPaint.setAntiAlias(true);
        mPaint.setStrokeCap(Paint.Cap.ROUND);

        mBitmapPaint = new Paint();
        mIsBodyTypeI12 = false;
        
        // The static yellow is read from resources again each time an instance is built.
        COLOR_YELLOW  = getResources().getColor(R.color.Yellow);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Decoding here and in onMeasure lets a view that was detached and recycled get fresh
        // bitmaps when it returns.
        loadBitmaps();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        recycleBitmaps();
    }

    private void loadBitmaps() {
        if (null == mUnderlayBitmap || mUnderlayBitmap.isRecycled()) {
            mUnderlayBitmap = BitmapFactory.decodeResource(mContext.getResources(),
                    R.drawable.base_hero_status_fuelindication);
        }

        if (null == mOverlayBitmap || mOverlayBitmap.isRecycled()) {
            // The overlay variant is picked only when a bitmap is decoded; setIsBodyTypeI12 itself
            // changes only the paint color.
            if (mIsBodyTypeI12) {
                mOverlayBitmap = BitmapFactory.decodeResource(mContext.getResources(),
                        R.drawable.base_hero_status_fuelindicator_overlay_i8);
            } else {
                mOverlayBitmap = BitmapFactory.decodeResource(mContext.getResources(),
                        R.drawable.base_hero_status_fuelindication_overlay);
            }
        }
    }

    private void recycleBitmaps() {
        if (null != mUnderlayBitmap && !mUnderlayBitmap.isRecycled()) {
            mUnderlayBitmap.recycle();
            // Set to null after recycling so the next loadBitmaps call decodes it anew.
            mUnderlayBitmap = null;
        }

        if (null != mOverlayBitmap && !mOverlayBitmap.isRecycled()) {
            mOverlayBitmap.recycle();
            mOverlayBitmap = null;
        }
    }

    public void setColor(int color) {
        mPaint.setColor(color);
    }
    
    public void setPercentage(float percentage, boolean lowState) {
        L.b("Fuelview", "setting fuel percentage: " + percentage);
        
        // Outside the low state the color is reset from the body-type flag, which replaces any
        // color given to setColor.
        if (lowState) {
        	mPaint.setColor(COLOR_YELLOW);
        } else {
        	setIsBodyTypeI12(mIsBodyTypeI12);
        }
        
        if (null != mAnimator && mAnimator.isRunning()) {
            mAnimator.cancel();
        }

        // Each frame calls setCurrentPercentage, which invalidates the view so onDraw redraws the
        // arc.
        mAnimator = ObjectAnimator.ofFloat(this, "currentPercentage", percentage);
        mAnimator.setDuration(DURATION);
        mAnimator.setStartDelay(START_OFFSET);
        mAnimator.start();
    }

    public float getCurrentPercentage() {
        return mCurrentPercentage;
    }

    public void setCurrentPercentage(float currentFuelPercentage) {
        this.mCurrentPercentage = currentFuelPercentage;
        invalidate();
    }

    /**
     * sets the flag if the hero view is showing the I12 and adjusts the color accordingly
     * 
     * @param isBodyTypeI12
     */
    public void setIsBodyTypeI12(boolean isBodyTypeI12) {
        mIsBodyTypeI12 = isBodyTypeI12;

        if (mIsBodyTypeI12) {
            mPaint.setColor(COLOR_ORANGE);
        } else {
            mPaint.setColor(COLOR_DEFAULT);
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure specs are ignored: the size is the overlay bitmap's, or 480 by 90 px if it
        // could not be decoded.
        loadBitmaps();
        if (null != mOverlayBitmap) {
            setMeasuredDimension(mOverlayBitmap.getWidth(), mOverlayBitmap.getHeight());
        } else {
            setMeasuredDimension(DEFAULT_WIDTH, DEFAULT_HEIGHT);
        }
        invalidate();
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        float fuelDegree;
        float left;
        float top;
        float right;
        float bottom;

        if (null != mOverlayBitmap) {
            //
            // Center the bitmaps horizontally
            //
            left = (getWidth() - mOverlayBitmap.getWidth()) / 2;
            top = 0;
            if (null != mUnderlayBitmap) {
                canvas.drawBitmap(mUnderlayBitmap, left, top, mBitmapPaint);
            }

            // The range of -25 to 102 degrees gives 127 degrees over 100 percent, so 1.27 degrees
            // per percent; 50 percent gives a 63.5 degree arc.
            fuelDegree = mCurrentPercentage * PERCENT_DEGREE;

            // The overlay picture width and height
            int height_linkedPic = mOverlayBitmap.getWidth();
            int width_linkedPic = mOverlayBitmap.getHeight();
            float strokeMargin = 5.0f;
            
            float FuelIndication_LeftMargin = 55.0f;
            float FuelIndication_BottomMargin = 24.0f;

            // Different margin units for high density screens
            if ( DisplayMetrics.DENSITY_HIGH == getResources().getDisplayMetrics().densityDpi ) {
            	strokeMargin = 11.0f;
            	FuelIndication_LeftMargin = 47.0f;
            	FuelIndication_BottomMargin = 20.0f;
            } // else: defaults are used

            // The region used to draw the fuel arc
            mOval = new RectF(left + FuelIndication_LeftMargin * mDp, top - strokeMargin * mDp,
                    height_linkedPic - FuelIndication_LeftMargin * mDp, width_linkedPic - mStrokeWidth
                    - FuelIndication_BottomMargin * mDp);

            // The arc starts at 155 degrees and the negative sweep extends it in the direction of
            // falling angles; at 100 percent it spans 127 degrees.
            canvas.drawArc(mOval, 155, -fuelDegree, false, mPaint);

            if (null != mOverlayBitmap) {
                // The overlay is drawn after the arc so it covers the arc's edges.
                canvas.drawBitmap(mOverlayBitmap, left, top, mBitmapPaint);
            }
        }

        // The TextView's own text is drawn on top of the gauge.
        super.onDraw(canvas);
    }
}
