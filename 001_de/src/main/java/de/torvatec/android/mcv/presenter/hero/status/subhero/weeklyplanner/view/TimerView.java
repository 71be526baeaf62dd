/*
 * Shows a time as large separate digit views and an optional AM/PM label, all inflated from one
 * layout into this frame. The constructor finds the child views, hides the AM/PM label and fixes
 * the digit and separator text size. setTime then splits a formatted time string into single
 * characters for the digit views and looks for an AM or PM marker to show the label.
 */
package de.torvatec.android.mcv.presenter.hero.status.subhero.weeklyplanner.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import de.torvatec.android.mcv.R;
import de.torvatec.mcv.wear.common.CommonConstants;

public class TimerView extends FrameLayout
{
    private TextView hour;
    
    private TextView hourDecimal;
    
    private TextView minute;
    
    private TextView minuteDecimal;
    
    private TextView separator;

    private TextView ampm;
    
    public TimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
       
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without a parent, so the layout root's own layout attributes are not turned
        // into layout params here; the view is attached by addView at the end of the constructor.
        View view = inflater.inflate(R.layout.subhero_status_weeklyplanner_timerview,
        		null);
        
        hour = (TextView) view.findViewById(R.id.hour);
        hourDecimal = (TextView) view.findViewById(R.id.hourDecimal);
        minute = (TextView) view.findViewById(R.id.minute);
        minuteDecimal = (TextView) view.findViewById(R.id.minuteDecimal);
        separator = (TextView) view.findViewById(R.id.separator);
        ampm  = (TextView) view.findViewById(R.id.ampm);

        // Stays hidden until setTime finds an AM or PM marker in the string.
        ampm.setVisibility(View.GONE);
        
        // The 110 dip size is set in code for the four digits and the separator, so it overrides
        // whatever size the layout gives them; the AM/PM label keeps its layout size.
        hour.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 110);
        hourDecimal.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 110);
        minute.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 110);
        minuteDecimal.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 110);
        separator.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 110);

        addView(view);

        
    }
    
    /**
     * Expects at least five characters in "HH:MM" form; index 2 is skipped as the separator.
     * Example: "07:45 PM" gives hourDecimal "0", hour "7", minuteDecimal "4", minute "5" and a
     * visible PM label. A string shorter than five characters throws
     * StringIndexOutOfBoundsException.
     */
    public void setTime(String time) {
        setHoursDecimal(Character.toString(time.charAt(0)));
        setHoursNonDecimal(Character.toString(time.charAt(1)));
        setMinutesDecimal(Character.toString(time.charAt(3)));
        setMinutesNonDecimal(Character.toString(time.charAt(4)));
        setAmPm(time);
    }
    
    private void setAmPm(String time) {
    	// AM is tested before PM, matching the all-upper or all-lower form anywhere in the string;
    	// the label always shows the constant as defined, not the case found.
    	if (time.contains(CommonConstants.AM.toUpperCase()) || time.contains(CommonConstants.AM.toLowerCase())) {
    		ampm.setText(CommonConstants.AM);
    		ampm.setVisibility(View.VISIBLE);
    	} else if ((time.contains(CommonConstants.PM.toUpperCase())) | (time.contains(CommonConstants.PM.toLowerCase()))) {
    		ampm.setText(CommonConstants.PM);
    		ampm.setVisibility(View.VISIBLE);
    	} else {
    		 ampm.setVisibility(View.GONE);
    	}
    }
    
    
    public void setMinutes(int minutes) {
        
    }
    
    public void setHours(int hours) {
    }
    
    private void setHoursDecimal(String decimal) {
        hourDecimal.setText(decimal);
    }
    
    private void setHoursNonDecimal(String nonDecimal) {
        hour.setText(nonDecimal);
    }
    
    private void setMinutesDecimal(String decimal) {
        minuteDecimal.setText(decimal);
    }
    
    private void setMinutesNonDecimal(String nonDecimal) {
        minute.setText(nonDecimal);
    }
    
}
