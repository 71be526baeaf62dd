/*
 * Fills one shared status widget (statusIcon, statusText, statusAdditiv, statusSubtitle) with
 * either the remaining range, the next departure time or the expected charge-end time, and builds
 * a rotated map marker bitmap. init or getInstance creates one instance, and its constructor
 * stores the Context in a static field. Every text, color and format lookup reads that field, so
 * init must run with a valid context before any instance method. Further static fields carry state
 * between calls: the last departure string, the pending AM/PM suffix and the last charge-end time.
 * updateNextDeparture sets the departure string that isRemainingChargeTimeAvailable requires, so
 * the charge-end time only appears after a departure has been set at least once.
 */
package de.torvatec.mcv.wear.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.format.DateFormat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import de.torvatec.android.common.util.L;
import de.torvatec.android.remote.model.dto.ChargingProfileData;
import de.torvatec.android.remote.model.dto.VehicleList;
import de.torvatec.android.remote.model.dto.VehicleStatus;
import de.torvatec.mcv.wear.common.CommonConstants;
import de.torvatec.mcv.wear.common.R;

import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

public class CarStatusUtils {
    /**
     * The single instance; the static Context below is shared by this instance and by the static
     * helpers.
     */
    private static CarStatusUtils sInstance;
	private static Context context;
	/**
	 * Last shown departure, either the first five characters of a formatted time or "--:--"; it
	 * stays null until a departure update runs and is only checked for null later.
	 */
	private static String mDepartureTimeTimer;
	/**
	 * Suffix written by the update methods and later applied to statusAdditiv, so a value from one
	 * call can be shown by a later one.
	 */
	private static String mAmPmSuffixTimer = "";
	/**
	 * Charge-end time with the AM/PM text removed; it stays null until a charging calculation
	 * runs.
	 */
	private static String mRemainingChargingTime = null;
	
	/**
	 * Creates the instance only once; later calls with another context are ignored.
	 */
	public static void init(Context context) {
		if (sInstance == null) {
			sInstance = new CarStatusUtils(context);
		}
	}

	/**
	 * If init has not run, the instance is created with whatever the static context holds, which
	 * is null on first use.
	 */
	public static CarStatusUtils getInstance() {
	    if (sInstance == null) {
	        sInstance = new CarStatusUtils(getContext());
	    }
	    return sInstance;
	}

	private CarStatusUtils(Context context) {
		CarStatusUtils.context = context;
	}

	public static Context getContext() {
		return context;
	}
	
	/**
	 * The filter always returns a list, so the result depends only on whether any displayable
	 * message remains; vs must be non-null.
	 */
	public static boolean isVehicleOk(VehicleStatus vs) {
		List<VehicleStatus.CheckControlMessage> msgs = getFilteredCheckControlMessage(vs.getCheckControlMessages());
		
        return msgs != null && msgs.isEmpty();
    }
	
	/**
	 * Keeps, in order, only messages whose long and short descriptions are both non-null and
	 * non-empty; null or empty input yields a new empty list.
	 */
	public static List<VehicleStatus.CheckControlMessage> getFilteredCheckControlMessage(List<VehicleStatus.CheckControlMessage> ccmList) {
        List<VehicleStatus.CheckControlMessage> ccmDisplayList = new ArrayList<VehicleStatus.CheckControlMessage>();
        if (ccmList != null && !ccmList.isEmpty()) {
            for (VehicleStatus.CheckControlMessage ccm : ccmList) {
                if (ccm.getCcmDescriptionLong() != null && !ccm.getCcmDescriptionLong().isEmpty() && ccm.getCcmDescriptionShort() != null && !ccm.getCcmDescriptionShort().isEmpty()) {
                    ccmDisplayList.add(ccm);
                }
            }
        }

        return ccmDisplayList;
    }
	
	/**
	 * Shows the range placeholder: range icon, "--" and the upper-case range label. The unit text
	 * in statusAdditiv is left as it was.
	 */
	public void resetChargingView(View v)  {
		
		ImageView mCarStatusIcon = (ImageView) v.findViewById(R.id.statusIcon);
		TextView mDepartureTimeSubTitle = (TextView) v.findViewById(R.id.statusSubtitle);

		// set Icon
        mCarStatusIcon.setImageResource(R.drawable.ic_hero_status_range);

        // set text
        TextView statusText = (TextView) v.findViewById(R.id.statusText);
        statusText.setText("--");

        // set subtitle
        mDepartureTimeSubTitle.setText(context.getString(R.string.SID_CE_BMWIREMOTE_STATUS_LABEL_RANGE).toUpperCase());
	}

	/**
	 * Renders the electric range, or the fuel range when fuel is shown and available. mUtils picks
	 * kilometres or miles for both the value and the unit label.
	 */
	public void updateRemainingRange(UnitsConstants.Units mUtils, VehicleList.Vehicle vehicle, VehicleStatus vehicleStatus, boolean isShowingRangeFuel, boolean isFuelRangeAvailable, View v, CarCommonUtils.ViewCarConfiguration currentViewConfig) {
		
		TextView statusText= (TextView) v.findViewById(R.id.statusText);
		TextView statusAdditiv = (TextView) v.findViewById(R.id.statusAdditiv);
		TextView mDepartureTimeSubTitle = (TextView) v.findViewById(R.id.statusSubtitle);
		ImageView mCarStatusIcon = (ImageView) v.findViewById(R.id.statusIcon);
		
		// Stays true if the platform call throws.
		boolean is24HourFormat = true;
		try {
			is24HourFormat = DateFormat.is24HourFormat(context);
		} catch (Exception e) {
			
		}
		
		boolean isWarning = CarCommonUtils.isRangeWarningMode(vehicle, vehicleStatus, isShowingRangeFuel, is24HourFormat);

        // isRangeWarningMode returns false for a null status, so the earlier call does not rely on
        // this check.
        if (vehicleStatus == null) {
            resetChargingView(v);
            return;
        }

        // The unit label is set before the value because setRemainingRangeTextField clears it when
        // the range is unknown.
        updateRangeUnitText(statusAdditiv, mUtils);

        if (!isShowingRangeFuel) { // range Electric only

            int rangeElectric = CarCommonUtils.selectValueBasedOnUnit(mUtils, vehicleStatus.getRemainingRangeElectric(), vehicleStatus.getRemainingRangeElectricMiles());

            setRemainingRangeTextField(rangeElectric, statusText, statusAdditiv);

            // The electric range uses Blue01 when normal and Yellow when the warning applies.
            if (isWarning) {
            	mDepartureTimeSubTitle.setTextColor(context.getResources().getColor(R.color.Yellow));
            } else {
            	mDepartureTimeSubTitle.setTextColor(context.getResources().getColor(R.color.Blue01));
            }

            mDepartureTimeSubTitle.setText(context.getString(R.string.SID_CE_BMWIREMOTE_STATUS_LABEL_RANGE).toUpperCase());

            mCarStatusIcon.setImageResource(R.drawable.ic_hero_status_range);

        } else if (isFuelRangeAvailable) { // range Fuel only

            // Reached only when fuel is shown and the caller reports fuel range as available. If
            // fuel is shown but not available, only the unit label is updated.
            int rangeFuel = CarCommonUtils.selectValueBasedOnUnit(mUtils, vehicleStatus.getRemainingRangeFuel(), vehicleStatus.getRemainingRangeFuelMiles());

            setRemainingRangeTextField(rangeFuel, statusText, statusAdditiv);

            if (isWarning) {
            	mDepartureTimeSubTitle.setTextColor(context.getResources().getColor(R.color.Yellow));
            } else {
            	mDepartureTimeSubTitle.setTextColor(context.getResources().getColor(R.color.White));
            }
            
            mCarStatusIcon.setImageResource(R.drawable.ic_hero_status_range_rex);
            // The subtitle changes only for REX or PHEV; any other configuration keeps the
            // subtitle from an earlier call.
            if (currentViewConfig == CarCommonUtils.ViewCarConfiguration.REX) {
            	
            	mDepartureTimeSubTitle.setText(context.getString(R.string.SID_CE_BMWIREMOTE_STATUS_LABEL_RANGE_REX).toUpperCase());
                
            } else if (currentViewConfig == CarCommonUtils.ViewCarConfiguration.PHEV) {
            	
            	mDepartureTimeSubTitle.setText(context.getString(R.string.SID_CE_BMWIREMOTE_STATUS_LABEL_RANGE_I8).toUpperCase());
                
            }

        }
        
	}
	
	/**
	 * A range of 0 shows "--" and a positive range shows the number, both at the huge size. A
	 * negative range means unknown and shows the unknown string at medium size with bottom gravity
	 * and 20 px of bottom padding.
	 */
	private void setRemainingRangeTextField(int range, TextView statusText, TextView statusAdditiv) {
		
        if (range >= 0) { // has range
        	statusText.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.textsize_huge));
        	statusText.setPadding(statusText.getPaddingLeft(), 0, 0, 0);
            if (range == 0) {
            	statusText.setText("--");
            } else {
            	statusText.setText(Integer.toString(range));
            }

        } else { // has no range
        	statusText.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.textsize_medium));
        	statusText.setGravity(Gravity.BOTTOM);
        	statusText.setPadding(statusText.getPaddingLeft(), 0, 0, 20);
        	statusText.setText(context.getString(R.string.SID_CE_BMWIREMOTE_UNKNOWN).toUpperCase());
        	
        	// Replaces the unit label with empty text, so only the unknown string remains.
        	setAmPmSuffix("", statusAdditiv);
        }

	}

	/**
	 * Passes a string resource ID: the kilometre unit for any unit except IMPERIAL.
	 */
	private static void updateRangeUnitText(TextView statusAdditiv, UnitsConstants.Units mUtils) {
		statusAdditiv.setText(CarCommonUtils.getUnitsText(mUtils, R.string.SID_CE_BMWIREMOTE_UNIT_DISTANCE_KILOMETER, R.string.SID_CE_BMWIREMOTE_UNIT_DISTANCE_MILE));
	}

	/**
	 * Acts only when a profile exists and the vehicle is locked; otherwise it only sets the
	 * subtitle color. An enabled override timer takes precedence over the weekly timers.
	 */
	public void updateNextDeparture(ChargingProfileData.ChargingProfile chProfile, boolean isVehicleLocked, View v) {
		
		TextView statusText = (TextView) v.findViewById(R.id.statusText);
		TextView statusAdditiv = (TextView) v.findViewById(R.id.statusAdditiv);
		TextView mDepartureTimeSubTitle = (TextView) v.findViewById(R.id.statusSubtitle);
		ImageView mCarStatusIcon = (ImageView) v.findViewById(R.id.statusIcon);
		
		mDepartureTimeSubTitle.setTextColor(context.getResources().getColor(R.color.Blue01));
		
        if (chProfile != null && isVehicleLocked) {

            mCarStatusIcon.setImageResource(R.drawable.ic_hero_status_range_timer);
            final ChargingProfileData.ChargingProfile.OverrideTimer overrideTimer = chProfile.getOverrideTimer();
            if (overrideTimer != null && overrideTimer.isTimerEnabled()) {
            	setOverrideTimer(overrideTimer, statusAdditiv, statusText, mDepartureTimeSubTitle);
            } else {
            	ChargingProfileData.ChargingProfile.Timer nextTimer = findNextTimerFromNow(chProfile.getTimers());
                if (nextTimer != null) {
                    String departureTime = nextTimer.getDepartureTimeLocalTimeFormat(context);
                    // The suffix is found by a substring search of the localized time for the
                    // CommonConstants markers.
                    if (departureTime.contains(CommonConstants.AM)) {
                    	mAmPmSuffixTimer = CommonConstants.AM;
                    } else if (departureTime.contains(CommonConstants.PM)) {
                    	mAmPmSuffixTimer = CommonConstants.PM;
                    } else {
                    	mAmPmSuffixTimer = "";
                    }
                    
                    // Keeps the leading hh:mm, so "07:30 AM" becomes "07:30". A formatted time
                    // shorter than five characters would throw StringIndexOutOfBoundsException.
                    String strDepartureTime = departureTime.substring(0, 5);
                    setDepartureTime(strDepartureTime, statusText);
                    mDepartureTimeTimer = strDepartureTime;
                    setWelcomeMessage(WeeklyPlannerUtils.getSeeYouString(context, nextTimer).toUpperCase(), mDepartureTimeSubTitle);
                } else {

                    // With no future timer, the placeholder is stored as well, so
                    // isRemainingChargeTimeAvailable still sees a non-null departure.
                    final String notSetTime = context.getString(R.string.SID_CE_BMWIREMOTE_STATUS_TIMER_SETTINGS_BTN_VALUE_NOT_SET);
                    setDepartureTime("--:--", statusText);
                    setWelcomeMessage(notSetTime.toUpperCase(), mDepartureTimeSubTitle);
                    mDepartureTimeTimer = "--:--";
                }
            }
            
            // Applies the suffix from whichever branch ran. When setOverrideTimer skips because
            // the hours are -1, the suffix from an earlier call is reapplied.
            setAmPmSuffix(mAmPmSuffixTimer, statusAdditiv);
        }
		
	}
	
	/**
	 * The suffix view gets empty text but stays visible, because only a null suffix hides it.
	 */
	public void resetNextDeparture(View v) {
		
		TextView statusText = (TextView) v.findViewById(R.id.statusText);
		TextView statusAdditiv = (TextView) v.findViewById(R.id.statusAdditiv);
		
		setDepartureTime("--:--", statusText);
		setAmPmSuffix("", statusAdditiv);
		
	}
	
	/**
	 * Does nothing for a null view or null text; the size is applied only when the context and its
	 * resources exist.
	 */
	private void setDepartureTime(String departureTime, TextView departureTimeText) {
        if (departureTimeText == null || departureTime == null) return;
        if (context != null && context.getResources() != null) {
        	departureTimeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.textsize_huge));
        }
        departureTimeText.setPadding(departureTimeText.getPaddingLeft(), 0, 0, 0);
        departureTimeText.setText(departureTime);
    }
	
	private static void setWelcomeMessage(String welcomeMessage, TextView welcomeTextView) {
        if (welcomeTextView == null || welcomeMessage == null) return;
        welcomeTextView.setText(welcomeMessage);
    }
	
	/**
	 * A null suffix hides the view with GONE; any non-null suffix, even an empty one, is shown
	 * lower-cased.
	 */
	private static void setAmPmSuffix(String amPmSuffix, TextView amPmTextView) {
        if (amPmTextView == null) return;
        if (amPmSuffix != null) {
        	amPmTextView.setText(amPmSuffix.toLowerCase());
        	amPmTextView.setVisibility(View.VISIBLE);
        } else {
        	amPmTextView.setText("");
        	amPmTextView.setVisibility(View.GONE);
        }
    }
	
	/**
	 * Runs only for an enabled timer whose hours are not -1. For AM or PM it both stores the
	 * suffix and writes it to the view; otherwise it only stores an empty suffix for the caller to
	 * apply.
	 */
	private void setOverrideTimer(ChargingProfileData.ChargingProfile.OverrideTimer overrideTimer, TextView statusAdditiv, TextView statusText, TextView departureTimeSubTitle) {
        if (overrideTimer != null && overrideTimer.isTimerEnabled() && overrideTimer.getDepartureTimeHours() != -1) {
            String strTime = overrideTimer.getDepartureTimeLocalTimeFormat(context);
            if (strTime.contains(CommonConstants.AM)) {
            	mAmPmSuffixTimer = CommonConstants.AM;
            	setAmPmSuffix(CommonConstants.AM, statusAdditiv);
            } else if (strTime.contains(CommonConstants.PM)) {
                setAmPmSuffix(CommonConstants.PM, statusAdditiv);
                mAmPmSuffixTimer = CommonConstants.PM;
            } else {
            	mAmPmSuffixTimer = "";
            }
            
            String strDepartureTime = strTime.substring(0, 5);
            setDepartureTime(strDepartureTime, statusText);
            mDepartureTimeTimer = strDepartureTime;
            setWelcomeMessage(WeeklyPlannerUtils.getSeeYouString(context, overrideTimer).toUpperCase(), departureTimeSubTitle);
        }
    }
	
	/**
	 * The method below returns TIMER_REFRESH when it shows a charge-end time and NOTHING
	 * otherwise.
	 */
	public enum RemainChargeTimeResult {
        TOGGLE,
        TIMER_REFRESH,
        NOTHING
    }
	
	public RemainChargeTimeResult updateRemainingChargeTime(VehicleStatus vehicleStatus, ChargingProfileData.ChargingProfile chProfile, boolean isVehicleLocked, View chargeview, int animPercentage) {
		RemainChargeTimeResult result = RemainChargeTimeResult.NOTHING;
		
        boolean hasMtTimeRemaining = false;
        // Matches the status update time once its "T" separator is replaced by a space; ZZZ
        // expects a numeric zone offset such as +0100.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ssZZZ", Locale.ROOT);
        
        TextView statusText = (TextView) chargeview.findViewById(R.id.statusText);
        TextView statusAdditiv = (TextView) chargeview.findViewById(R.id.statusAdditiv);
        TextView mDepartureTimeSubTitle = (TextView) chargeview.findViewById(R.id.statusSubtitle);
        ImageView mCarStatusIcon = (ImageView) chargeview.findViewById(R.id.statusIcon);
        
        // animPercentage is subtracted only for this test; the arrival time below uses the
        // unreduced value. Example: 30 remaining with animPercentage 30 gives 0, so the unplugged
        // branch runs.
        int chargingTimeRemaining = vehicleStatus != null ? vehicleStatus.getChargingTimeRemaining() - animPercentage : 0; 
        
        if (chargingTimeRemaining > 0) {
            long updateTimeMillis = 0L;

            try {

                String tsUpdated = vehicleStatus.getUpdateTime();

                tsUpdated = tsUpdated.replace("T", " ");
                // If parsing fails, updateTimeMillis stays 0 and the arrival time is counted from
                // the epoch.
                updateTimeMillis = formatter.parse(tsUpdated).getTime();

            } catch (ParseException e) {

                L.b(e);
            }

            // Converts minutes to milliseconds: 90 minutes adds 5,400,000 ms to the update time.
            long approximateArrivalInMillis = updateTimeMillis + vehicleStatus.getChargingTimeRemaining() * 60 * 1000;
            String approximateArrivalTime = getTimeStr(approximateArrivalInMillis);

            if (approximateArrivalTime.contains(CommonConstants.AM)) {
            	mAmPmSuffixTimer = CommonConstants.AM;
            } else if (approximateArrivalTime.contains(CommonConstants.PM)) {
            	mAmPmSuffixTimer = CommonConstants.PM;
            } else {
            	mAmPmSuffixTimer = "";
            }
            
            // The AM/PM text is removed because the suffix is shown separately in statusAdditiv.
            mRemainingChargingTime = approximateArrivalTime.replace(CommonConstants.PM, "").replace(CommonConstants.AM, "");
            // True only while the vehicle is charging and connected, and only once a departure and
            // a charge-end time are both stored.
            hasMtTimeRemaining = isRemainingChargeTimeAvailable(vehicleStatus);
        } else {

            // With no time remaining, the view shows the departure placeholder, the unplugged
            // label and the fully-loaded icon.
            resetNextDeparture(chargeview);
            
            String strUnplugged = context.getString(R.string.SID_CE_BMWIREMOTE_STATUS_TIMER_LABEL_CHARGING_UNPLUGGED).toUpperCase();
            setWelcomeMessage(strUnplugged, mDepartureTimeSubTitle);
            mCarStatusIcon.setImageResource(R.drawable.ic_hero_status_range_fully_loaded);
            mAmPmSuffixTimer = "";
            hasMtTimeRemaining = false;
        }
		
		// A locked vehicle never shows the charge-end time here, so the result stays NOTHING.
		if (!isVehicleLocked) {
			if (hasMtTimeRemaining) {
				if (result == RemainChargeTimeResult.NOTHING) {
					result = RemainChargeTimeResult.TIMER_REFRESH;
				}
            	
            	mCarStatusIcon.setImageResource(R.drawable.ic_hero_status_range_fully_loaded);
            	setDepartureTime(mRemainingChargingTime, statusText);
            	// set subtitle
            	setWelcomeMessage(context.getString(R.string.SID_CE_BMWIREMOTE_STATUS_LABEL_AT).toUpperCase(), mDepartureTimeSubTitle);
            }
		}
		
		// Runs on every path; after the unplugged branch it shows an empty but visible suffix.
		setAmPmSuffix(mAmPmSuffixTimer, statusAdditiv);
		
	    return result;
		
	}
	
    /**
     * Picks the timer with the smallest positive distance from now. Zero or negative distances are
     * skipped, ties keep the earlier timer, and null is returned if none qualifies.
     */
    public static ChargingProfileData.ChargingProfile.Timer findNextTimerFromNow(List<ChargingProfileData.ChargingProfile.Timer> timers) {
        long curTime = new GregorianCalendar().getTimeInMillis();
        ChargingProfileData.ChargingProfile.Timer returnTimer = null;
        long timerDistance = Long.MAX_VALUE;
        for (int i = 0; i < timers.size(); ++i) {
            ChargingProfileData.ChargingProfile.Timer curTimer = timers.get(i);
            long curTimerDistance = curTimer.getTimeDistance(curTime);
            if (curTimerDistance > 0 && curTimerDistance < timerDistance) {
                returnTimer = curTimer;
                timerDistance = curTimerDistance;
            }
        }

        return returnTimer;
    }
    
    /**
     * Formats in the default time zone: 24-hour "HH:mm" when the device uses 24-hour time,
     * otherwise "hh:mm" followed by the default locale's AM or PM string. Any exception falls back
     * to the 24-hour string.
     */
    private String getTimeStr(long timeMillis) {

        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.ROOT);
        String timeString = sdf.format(timeMillis);

        try {
            if (android.text.format.DateFormat.is24HourFormat(context)) {
                return timeString;
            }
            DateFormatSymbols symbols = new DateFormatSymbols();
            SimpleDateFormat pmam = new SimpleDateFormat("a", Locale.ROOT);
            // With Locale.ROOT the "a" pattern gives AM or PM, so the first letter picks index 0
            // or 1 of the locale's symbols.
            String amPmString = pmam.format(timeMillis).toUpperCase().startsWith("A") ? symbols.getAmPmStrings()[0] : symbols.getAmPmStrings()[1];
            sdf = new SimpleDateFormat("hh:mm", Locale.ROOT);
            return sdf.format(timeMillis) + amPmString;
        } catch (Exception e) {
            return timeString;
        }
    }
    
    /**
     * Every condition must hold: a stored departure, a stored charge-end time, CHARGING status and
     * CONNECTED connection.
     */
    public static boolean isRemainingChargeTimeAvailable(VehicleStatus vehicleStatus) {
        final boolean isAvailable = (mDepartureTimeTimer != null) && (mRemainingChargingTime != null) && (vehicleStatus != null) && (vehicleStatus.getChargingStatus() != null) && (vehicleStatus.getChargingStatus() == VehicleStatus.ChargingStatus.CHARGING) && (vehicleStatus.getConnectionStatus() != null) && (vehicleStatus.getConnectionStatus() == VehicleStatus.ConnectionStatus.CONNECTED);
        return isAvailable;
    }
    
    /**
     * Draws the map icon rotated about its center by the heading minus the bearing. Example:
     * heading 350 and bearing -20 give 370, which wraps to 10. A null position leaves the icon
     * unrotated.
     */
    public Bitmap getVehicleMapBitmap(VehicleStatus.Position carPos, float bearingToCar) {
    	Bitmap iconStd = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_subhero_map_icc);
    	
    	Bitmap resultBitmap = Bitmap.createBitmap(iconStd.getWidth(), iconStd.getHeight(), Bitmap.Config.ARGB_8888);
    	
    	Canvas cv = new Canvas(resultBitmap);
    	
    	int rotation = 0;
    	
    	if (carPos != null) {
    	
    		rotation = Math.round(carPos.getHeading() - bearingToCar);
    	
	        // Only values above 360 are wrapped; negative angles go to Canvas.rotate unchanged.
	        if (rotation > 360) {
	        	rotation = rotation - 360;
	        }
	        L.b("rotation " + rotation + " " + carPos.getHeading() + " bearing:" + bearingToCar);
    	}
        
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setFilterBitmap(true);

        cv.rotate(rotation, iconStd.getWidth() /2, iconStd.getHeight() /2);
        cv.drawBitmap(iconStd, 0, 0, paint);
        
        // The decoded source is recycled after drawing, and the caller owns the returned bitmap.
        iconStd.recycle();
		return resultBitmap;
    }
}
