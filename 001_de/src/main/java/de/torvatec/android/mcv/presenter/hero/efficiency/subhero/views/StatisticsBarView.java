/*
 * Draws one vertical statistics bar whose filled height, marker and value bubble show where a
 * value lies between a minimum and a maximum, with optional min/max labels. Callers set the range
 * first and then the value. setValue turns the value into a percentage and calls onGlobalLayout,
 * which is also the layout callback, so drawing waits until the container has a measured height.
 * The valid and laidOut flags let each new value lay out once.
 */
package de.torvatec.android.mcv.presenter.hero.efficiency.subhero.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.torvatec.mcv.wear.common.util.ViewUtils;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

public class StatisticsBarView extends LinearLayout implements ViewTreeObserver.OnGlobalLayoutListener{

    /**
     * Only LAST_TRIP changes the drawing, by aligning the bar left instead of right.
     */
    public static enum StatisticsType{COMMUNITY,LAST_TRIP,LIFETIME, LAST_TRIP_CYCLE}

    private View indicator;
    private TextView valueText;
    private ImageView barImage;
    private View bubbleView;

    private boolean showMinMax;
    private TextView maxText;
    private TextView minText;
    private ImageView barContainer;

    private boolean valid;

    private boolean laidOut;

    private StatisticsType type;

    public StatisticsBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private double maxValue;
    private double minValue;

    private double value;
    private float percent = 0;
    private float range;



    /**
     * With withValidate set, the range is invalid if max is below min, if either bound is NaN (the
     * negated comparison catches NaN), or if either is -1.0. Without withValidate, only the bounds
     * are stored.
     */
    public void setMinMaxValues(double min, double max, boolean withValidate){
        if (withValidate){
            if (!(max>=min) || max==-1.0||min==-1.0) {
                valid=false;
            }else{
                valid=true;
                setAlpha(1.f);
            }
        }
        maxValue = max;
        minValue = min;

    }

    public void setValue(double value) {
        this.value = value;
        // A value outside the range, NaN or -1.0 marks the bar invalid and leaves percent
        // unchanged.
        if (!(value>=minValue) || !(value <= maxValue) || value == -1.0d){
            valid = false;
        }
        else{
            setAlpha(1f);
            range = (float)(maxValue - minValue);
            if(range == 0) {
                percent = 0.0F;
            }
            else {
                // For min 10, max 30 and value 15, the range is 20 and percent is 25. A zero range
                // gives 0 instead of a division by zero.
                percent = (float) (value - minValue) / range * 100.0F;
            }
            laidOut =false;
        }
        onGlobalLayout();
    }


    @Override
    public void onGlobalLayout() {
        DecimalFormat formaterNot =(DecimalFormat)  NumberFormat.getNumberInstance(Locale.getDefault());
        formaterNot.setMaximumFractionDigits(0);
        formaterNot.setMinimumFractionDigits(0);

        DecimalFormat formaterOne =(DecimalFormat)  NumberFormat.getNumberInstance(Locale.getDefault());
        formaterOne.setMaximumFractionDigits(1);
        formaterOne.setMinimumFractionDigits(1);

        if(barContainer != null && barContainer.getMeasuredHeight() != 0 && !laidOut && valid){
            laidOut=true;
            // 28 dp is always kept as the minimum bar height, and the percentage scales only the
            // space above it. For a 328 px container at 1 px per dp, containerHeight is 300, so 50
            // percent gives 150 + 28 = 178.
            int containerHeight = barContainer.getMeasuredHeight()- ViewUtils.dpToPixel(getContext(), 28f);
            int height = (int)((float)containerHeight*percent/100);
            height+= ViewUtils.dpToPixel(getContext(),28f);

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,height);
            if (type == StatisticsType.LAST_TRIP){
                params.gravity = Gravity.LEFT|Gravity.BOTTOM;
                params.setMargins(ViewUtils.dpToPixel(getContext(),1f),0,0,0);
            }
            else{
                params.gravity = Gravity.RIGHT|Gravity.BOTTOM;
            }
            barImage.setLayoutParams(params);
            // With those numbers the indicator sits at Y 300 - 150 = 150 and the bubble 3 dp
            // higher, at 147.
            bubbleView.setY(containerHeight - (height-ViewUtils.dpToPixel( getContext(), 28f)) - ViewUtils.dpToPixel(getContext(), 3f));
            indicator.setY(containerHeight-(height-ViewUtils.dpToPixel(getContext(), 28f)));

            // Values above 999 show no decimals and all others show exactly one; in an English
            // locale, 1234.6 shows as "1,235" and 12.34 as "12.3".
            if(value>999){
                valueText.setText(formaterNot.format(value));
            }
            else{
                valueText.setText(formaterOne.format(value));
            }

            if(showMinMax){
                setAlpha(1f);
                if(maxValue>999){
                    maxText.setText(formaterNot.format(maxValue));
                }
                else {
                    maxText.setText(formaterOne.format(maxValue));
                }

                if(minValue>999){
                    minText.setText(formaterNot.format(minValue));
                }
                else{
                    minText.setText(formaterOne.format(minValue));
                }

            }

        }
    }
}
