/*
 * Fills one status card (icon, large value text, small suffix text and subtitle) with the
 * remaining driving range, the next charging departure time or the clock time at which charging
 * ends, and also builds a rotated map marker bitmap. The instance methods read resources through a
 * Context kept in a static field, which is set only when the private constructor runs via init or
 * getInstance. The departure and charge-time methods share static fields for the AM/PM marker, the
 * charge end time and the last departure shown. isRemainingChargeTimeAvailable depends on earlier
 * calls having set those fields. Every update method writes into the same statusText,
 * statusAdditiv, statusSubtitle and statusIcon children of the container it is given.
 */
package de.torvatec.mcv.wear.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.NonNull;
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
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

public class CarStatusUtils {
  /**
   * Created lazily. init only creates it when it is still null, so a later init with another
   * context changes nothing.
   */
  private static CarStatusUtils sInstance;
  /**
   * Shared by all instance methods and set only by the private constructor.
   */
  private static Context context;

  /**
   * Last AM/PM marker chosen by the departure or charge-time code. It is empty for 24-hour times
   * and is applied to the suffix view.
   */
  private static String mAmPmSuffixTimer = "";
  /**
   * Charge end clock time with the AM/PM markers removed. It is null until
   * updateRemainingChargeTime sees positive remaining time, and it is never cleared afterwards.
   */
  private static String mRemainingChargingTime = null;
  /**
   * Last shortened departure time shown, or "--:--" when no timer was found. It stays null until a
   * departure has been displayed.
   */
  private static String mDepartureTimeTimer;

  public static void init(Context context) {
    if (sInstance == null) {
     sInstance = new CarStatusUtils(context);
    }
  }

  /**
   * Without an earlier init, no constructor has run yet, so getContext() returns null and the
   * instance is created with a null context.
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
   * Only messages that have both a long and a short description count. A status whose messages all
   * lack text is therefore treated as ok. vehicleStatus must not be null.
   */
  public static boolean isVehicleOk(final VehicleStatus vehicleStatus) {
    final List<VehicleStatus.CheckControlMessage> ccms = getFilteredCheckControlMessage(vehicleStatus.getCheckControlMessages());
    return ccms != null && ccms.isEmpty();
  }

  /**
   * Always returns a new list, which is empty for null or empty input, and keeps the input order.
   */
  public static List<VehicleStatus.CheckControlMessage> getFilteredCheckControlMessage(final List<VehicleStatus.CheckControlMessage> ccms) {
    final List<VehicleStatus.CheckControlMessage> filteredCMMs = new ArrayList<>();
    if (ccms != null && !ccms.isEmpty()) {
      for (VehicleStatus.CheckControlMessage ccm : ccms) {
        if (ccm.getCcmDescriptionLong() != null && !ccm.getCcmDescriptionLong().isEmpty() &&
            ccm.getCcmDescriptionShort() != null && !ccm.getCcmDescriptionShort().isEmpty()) {
          filteredCMMs.add(ccm);
        }
      }
    }
    return filteredCMMs;
  }

  /**
   * Puts back the range placeholder: the range icon, "--" as the value and the upper-cased range
   * label.
   */
  public void resetChargingView(View containerView) {

    final ImageView statusIcon = (ImageView) containerView.findViewById(R.id.statusIcon);
    final TextView mRangeSubtitle = (TextView) containerView.findViewById(R.id.statusSubtitle);
    statusIcon.setImageResource(R.drawable.ic_hero_status_range);

    ((TextView)containerView.findViewById(R.id.statusText)).setText("--");
    mRangeSubtitle.setText(context.getString(R.string.SID_CE_BMWIREMOTE_STATUS_LABEL_RANGE).toUpperCase());
  }

  public void updateRemainingRange(final UnitsConstants.Units units,
                                   VehicleList.Vehicle vehicle,
                                   final VehicleStatus vehicleStatus, 
                                   final boolean showRangeFuel, 
                                   final boolean fuelRangeAvailable, 
                                   final View containerView, 
                                   final CarCommonUtils.ViewCarConfiguration viewConfig) {
    final TextView statusView = (TextView) containerView.findViewById(R.id.statusText);
    final TextView additiveView = (TextView) containerView.findViewById(R.id.statusAdditiv);
    final TextView mRangeSubtitle = (TextView) containerView.findViewById(R.id.statusSubtitle);
    final ImageView statusIcon = (ImageView) containerView.findViewById(R.id.statusIcon);
    boolean h24 = true;
    // The 24-hour lookup may throw; in that case the true default is kept.
    try {
      h24 = android.text.format.DateFormat.is24HourFormat(context);
    } catch (Exception ignored) {
    }
    // Warning mode is computed before the null check, and it only affects the subtitle colour.
    final boolean warn = CarCommonUtils.isRangeWarningMode(vehicle, vehicleStatus, showRangeFuel, h24);

    if (vehicleStatus == null) {
      resetChargingView(containerView);
    } else {
      // The unit label is written first. A negative range later replaces it with an empty suffix.
      updateRangeUnitText(additiveView, units);

      // When fuel range is requested but fuelRangeAvailable is false, only the unit text above
      // changes and the rest of the card keeps its old content.
      if (!showRangeFuel) {
        // Chooses the kilometre or mile value according to units, truncated to an int by intValue.
        int remainingRangeElectric = CarCommonUtils.selectValueBasedOnUnit(units, vehicleStatus.getRemainingRangeElectric(), vehicleStatus.getRemainingRangeElectricMiles()).intValue();
        setRemainingRangeTextField(remainingRangeElectric, statusView, additiveView);
        if (warn) {
          mRangeSubtitle.setTextColor(context.getResources().getColor(R.color.Yellow));
        }
        else {
          mRangeSubtitle.setTextColor(context.getResources().getColor(R.color.Blue01));
        }
        // The electric branch always sets the plain range label. The fuel branch below sets its
        // label only for the REX and PHEV configurations; any other configuration keeps the
        // previous subtitle text.
        mRangeSubtitle.setText(context.getString(R.string.SID_CE_BMWIREMOTE_STATUS_LABEL_RANGE).toUpperCase());
        statusIcon.setImageResource(R.drawable.ic_hero_status_range);
      } 
      else if (fuelRangeAvailable) {
        int remainingRangeFuel = CarCommonUtils.selectValueBasedOnUnit(units, vehicleStatus.getRemainingRangeFuel(), vehicleStatus.getRemainingRangeFuelMiles()).intValue();
        setRemainingRangeTextField(remainingRangeFuel, statusView, additiveView);
        if(warn) {
          mRangeSubtitle.setTextColor(context.getResources().getColor(R.color.Yellow));
        }
        else {
          mRangeSubtitle.setTextColor(context.getResources().getColor(R.color.White));
        }
        statusIcon.setImageResource(R.drawable.ic_hero_status_range_rex);
        if (viewConfig == CarCommonUtils.ViewCarConfiguration.REX) {
          mRangeSubtitle.setText(context.getString(R.string.SID_CE_BMWIREMOTE_STATUS_LABEL_RANGE_REX).toUpperCase());
        }
        else if (viewConfig == CarCommonUtils.ViewCarConfiguration.PHEV) {
          mRangeSubtitle.setText(context.getString(R.string.SID_CE_BMWIREMOTE_STATUS_LABEL_RANGE_I8).toUpperCase());
        }
      }
    }
  }

  /**
   * A positive range is shown as a number in huge text and zero is shown as "--", both with the
   * bottom padding reset. A negative value shows the unknown label in medium text, bottom-aligned
   * with 20px bottom padding. The gravity is set only in that case, so it persists for later
   * values drawn into the same view.
   */
  private void setRemainingRangeTextField(int remainingRange, TextView viewStatus, TextView viewAdditive) {
    if (remainingRange >= 0) {
      viewStatus.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.textsize_huge));
      viewStatus.setPadding(viewStatus.getPaddingLeft(), 0, 0, 0);

      if (remainingRange == 0) {
        viewStatus.setText("--");
      } else {
        viewStatus.setText(Integer.toString(remainingRange));
      }
    } else {
      viewStatus.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.textsize_medium));
      viewStatus.setGravity(Gravity.BOTTOM);
      viewStatus.setPadding(viewStatus.getPaddingLeft(), 0, 0, 20);
      viewStatus.setText(context.getString(R.string.SID_CE_BMWIREMOTE_UNKNOWN).toUpperCase());
      // An empty string, not null, clears the unit text while keeping the view visible.
      setAmPmSuffix("", viewAdditive);
    }
  }

  private static void updateRangeUnitText(final TextView additiveView, final UnitsConstants.Units units) {
    additiveView.setText(CarCommonUtils.getUnitsText(units,
        R.string.SID_CE_BMWIREMOTE_UNIT_DISTANCE_KILOMETER,
        R.string.SID_CE_BMWIREMOTE_UNIT_DISTANCE_MILE));
  }

  /**
   * Nothing but the subtitle colour changes unless a profile is given and showingTimerData is
   * true. An enabled override timer takes precedence over the weekly timers; otherwise the nearest
   * future timer is shown.
   */
  public void updateNextDeparture(final ChargingProfileData.ChargingProfile chargingProfile, final boolean showingTimerData, View containerView) {
    final TextView viewDeparture = (TextView) containerView.findViewById(R.id.statusText);
    final TextView viewAdditive = (TextView) containerView.findViewById(R.id.statusAdditiv);
    final TextView viewSubtitle = (TextView) containerView.findViewById(R.id.statusSubtitle);
    final ImageView statusIcon = (ImageView) containerView.findViewById(R.id.statusIcon);
    viewSubtitle.setTextColor(context.getResources().getColor(R.color.Blue01));

    if (chargingProfile != null && showingTimerData) {
      statusIcon.setImageResource(R.drawable.ic_hero_status_range_timer);
      final ChargingProfileData.ChargingProfile.OverrideTimer overrideTimer = chargingProfile.getOverrideTimer();
      if (overrideTimer != null && overrideTimer.isTimerEnabled()) {
        setOverrideTimer(overrideTimer, viewAdditive, viewDeparture, viewSubtitle);
        
      } else {
        List<ChargingProfileData.ChargingProfile.Timer> timers = chargingProfile.getTimers();
        final ChargingProfileData.ChargingProfile.Timer selectedTimer = findNextTimerFromNow(timers);

        if (selectedTimer != null) {

          String departureTime = selectedTimer.getDepartureTimeLocalTimeFormat(context);
          // The marker is looked up inside the locally formatted string before it is cut down.
          if(departureTime.contains(CommonConstants.AM)) {
            mAmPmSuffixTimer = CommonConstants.AM;
          } else if (departureTime.contains(CommonConstants.PM)) {
            mAmPmSuffixTimer = CommonConstants.PM;
          } else {
            mAmPmSuffixTimer = "";
          }
          // Keeps the first five characters, for example "07:30 AM" becomes "07:30". The formatted
          // time must therefore be at least five characters long.
          String departureTimeShortened = departureTime.substring(0, 5);
          setDepartureTime(departureTimeShortened, viewDeparture);
          mDepartureTimeTimer = departureTimeShortened;
          final  String welcomeMessage = WeeklyPlannerUtils.getSeeYouString(context, selectedTimer).toUpperCase();
          setWelcomeMessage(welcomeMessage, viewSubtitle);

        } else {
          // No future timer was found, so a placeholder time and the not-set label are shown
          // instead.
          setDepartureTime("--:--", viewDeparture);
          final String welcomeMessage = context.getString(R.string.SID_CE_BMWIREMOTE_STATUS_TIMER_SETTINGS_BTN_VALUE_NOT_SET).toUpperCase();
          setWelcomeMessage(welcomeMessage, viewSubtitle);
          mDepartureTimeTimer = "--:--";
        }
      }
      // When setOverrideTimer skips because the hours are -1, mAmPmSuffixTimer still holds
      // whatever an earlier call left, and that value is applied here.
      setAmPmSuffix(mAmPmSuffixTimer, viewAdditive);
    }

  }

  /**
   * Resets only the value and the suffix; the suffix stays visible but empty, and the subtitle and
   * icon are untouched.
   */
  public void resetNextDeparture(View containerView) {
    final TextView statusView = (TextView) containerView.findViewById(R.id.statusText);
    final TextView viewAdditive = (TextView) containerView.findViewById(R.id.statusAdditiv);
    setDepartureTime("--:--", statusView);
    setAmPmSuffix("", viewAdditive);
  }

  /**
   * A null view or null text is ignored. The text size is set only while a context with resources
   * exists. Resetting the padding undoes the 20px bottom padding of the unknown-range layout.
   */
  private void setDepartureTime(final String departureTime, TextView viewDepatureTime) {
    if (viewDepatureTime != null && departureTime != null) {
      if (context != null && context.getResources() != null) {
        viewDepatureTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.textsize_huge));
      }
      viewDepatureTime.setPadding(viewDepatureTime.getPaddingLeft(), 0, 0, 0);
      viewDepatureTime.setText(departureTime);
    }
  }

  private static void setWelcomeMessage(final String departureTime, TextView viewWelcome) {
    if (viewWelcome != null && departureTime != null) {
      viewWelcome.setText(departureTime);
    }
  }

  /**
   * The marker is lower-cased. null hides the view with GONE, while any string, including "",
   * keeps it visible.
   */
  private static void setAmPmSuffix(final String suffix, TextView additiveView) {
    if (additiveView != null) {
      if (suffix != null) {
        additiveView.setText(suffix.toLowerCase());
        additiveView.setVisibility(View.VISIBLE);
      } else {
        additiveView.setText("");
        additiveView.setVisibility(View.GONE);
      }
    }
  }

  private void setOverrideTimer(final ChargingProfileData.ChargingProfile.OverrideTimer overrideTimer, 
                                final TextView viewAdditive, 
                                final TextView viewDepartureTime, 
                                final TextView viewWelcome) {
    // Hours of -1 skip the whole update. When the string has neither marker, the suffix view is
    // left for the caller to set.
    if (overrideTimer != null && overrideTimer.isTimerEnabled() && overrideTimer.getDepartureTimeHours() != -1) {
      String departureTime = overrideTimer.getDepartureTimeLocalTimeFormat(context);
      if (departureTime.contains(CommonConstants.AM)) {
        mAmPmSuffixTimer = CommonConstants.AM;
        setAmPmSuffix(CommonConstants.AM, viewAdditive);
      } else if (departureTime.contains(CommonConstants.PM)) {
        setAmPmSuffix(CommonConstants.PM, viewAdditive);
        mAmPmSuffixTimer = CommonConstants.PM;
      } else {
        mAmPmSuffixTimer = "";
      }

      String departureTimeShortened = departureTime.substring(0, 5);
      setDepartureTime(departureTimeShortened, viewDepartureTime);
      mDepartureTimeTimer = departureTimeShortened;

      final String welcomeMessage = WeeklyPlannerUtils.getSeeYouString(context, overrideTimer).toUpperCase();
      setWelcomeMessage(welcomeMessage, viewWelcome);
    }
  }

  /**
   * updateRemainingChargeTime returns TIMER_REFRESH when it drew the charge end time and NOTHING
   * otherwise.
   */
  public enum RemainChargeTimeResult {
    TOGGLE,
    TIMER_REFRESH,
    NOTHING
  }

  /**
   * mCountDown is subtracted only to decide whether charging is still running. The end time itself
   * uses the full remaining time counted from the update time. Example: update at 10:00 with 90
   * minutes remaining gives an end time of 11:30; with mCountDown 90 the difference is 0 and the
   * unplugged branch runs.
   */
  public RemainChargeTimeResult updateRemainingChargeTime(final VehicleStatus vehicleStatus,
                                          final ChargingProfileData.ChargingProfile chargingProfile,
                                          final boolean showingTimerData,
                                          final View containerView, 
                                          final int mCountDown) {
    RemainChargeTimeResult result = RemainChargeTimeResult.NOTHING;
    final TextView viewDeparture = (TextView) containerView.findViewById(R.id.statusText);
    final TextView viewAdditive = (TextView) containerView.findViewById(R.id.statusAdditiv);
    final TextView viewSubtitle = (TextView) containerView.findViewById(R.id.statusSubtitle);
    final ImageView statusIcon = (ImageView) containerView.findViewById(R.id.statusIcon);
    int chargingTimeRemaining = 0;
    if (vehicleStatus != null) {
      chargingTimeRemaining = vehicleStatus.getChargingTimeRemaining() - mCountDown;
    }
    if (chargingTimeRemaining > 0) {
      long updateTimeMillis = 0;
      // The update time's 'T' is replaced by a space so that this pattern with a zone offset can
      // parse it. If parsing fails, updateTimeMillis stays 0 and the end time is counted from the
      // epoch.
      SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ssZZZ", Locale.ROOT);
      try {
         String updateTime = vehicleStatus.getUpdateTime().replace("T", " ");
         updateTimeMillis = simpleDateFormat.parse(updateTime).getTime();
      } catch (final ParseException e) {
         L.e(e);
      }
      // Converts minutes to milliseconds and adds them to the update instant.
      long finishedAt = updateTimeMillis + vehicleStatus.getChargingTimeRemaining() * 60 * 1000;
      mRemainingChargingTime = getTimeStr(finishedAt);
      if (mRemainingChargingTime.contains(CommonConstants.AM)) {
          mAmPmSuffixTimer = CommonConstants.AM;
      } else if (mRemainingChargingTime.contains(CommonConstants.PM)) {
          mAmPmSuffixTimer = CommonConstants.PM;
      } else {
          mAmPmSuffixTimer = "";
      }
      // The markers are removed so the large text holds only the clock time; the marker is shown
      // in the suffix view instead.
      mRemainingChargingTime = mRemainingChargingTime.replace(CommonConstants.PM, "").replace(CommonConstants.AM, "");
      // Even when the time is not drawn here, the static fields are updated and the suffix is
      // still applied below. The availability check also needs a departure time to have been shown
      // earlier.
      if (isRemainingChargeTimeAvailable(vehicleStatus) && !showingTimerData) {
        statusIcon.setImageResource(R.drawable.ic_hero_status_range_fully_loaded);
        setDepartureTime(mRemainingChargingTime, viewDeparture);
        setWelcomeMessage(context.getString(R.string.SID_CE_BMWIREMOTE_STATUS_LABEL_AT).toUpperCase(), viewSubtitle);
        result = RemainChargeTimeResult.TIMER_REFRESH;
      }
    } else {
      // With no remaining time, the card shows the departure placeholder, the unplugged label and
      // the fully-charged icon.
      resetNextDeparture(containerView);
      setWelcomeMessage(context.getString(R.string.SID_CE_BMWIREMOTE_STATUS_TIMER_LABEL_CHARGING_UNPLUGGED).toUpperCase(), viewSubtitle);
      statusIcon.setImageResource(R.drawable.ic_hero_status_range_fully_loaded);
      mAmPmSuffixTimer = "";
    }
    setAmPmSuffix(mAmPmSuffixTimer, viewAdditive);
    return result;
  }

  /**
   * Picks the timer with the smallest positive distance from now. Zero or negative distances are
   * skipped, ties keep the earlier timer, and the result is null when none qualifies. timers must
   * not be null. Example: distances -5, 120 and 30 select the timer at 30.
   */
  public static ChargingProfileData.ChargingProfile.Timer findNextTimerFromNow(final List<ChargingProfileData.ChargingProfile.Timer> timers) {
    long now = new GregorianCalendar().getTimeInMillis();

    ChargingProfileData.ChargingProfile.Timer selectedTimer = null;
    long smallestDistance = Long.MAX_VALUE;
    for (int i = 0; i < timers.size(); i++) {
      ChargingProfileData.ChargingProfile.Timer timer = timers.get(i);
      long dist = timer.getTimeDistance(now);

      if (dist > 0 && dist < smallestDistance) {
        smallestDistance = dist;
        selectedTimer = timer;
      }
    }
    return selectedTimer;
  }

  /**
   * Formats as "HH:mm" in the default time zone. On a 12-hour device it uses "hh:mm" followed
   * directly, with no space, by the default locale's AM/PM string. The ROOT-locale "a" pattern
   * gives "AM" or "PM", so a leading "A" selects index 0. Example: 13:05 becomes "01:05" plus the
   * PM string. Any exception keeps the 24-hour result.
   */
  private String getTimeStr(long unixTime) {
    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.ROOT);
    String result = sdf.format(new Date(unixTime));
    try {
      if (!android.text.format.DateFormat.is24HourFormat(context)) {
        DateFormatSymbols symbols = new DateFormatSymbols();
        SimpleDateFormat sdfAMPm = new SimpleDateFormat("a", Locale.ROOT);
        String past = sdfAMPm.format(new Date(unixTime));
        String suffix;
        if (past.toUpperCase().startsWith("A")) {
          suffix = symbols.getAmPmStrings()[0];
        } else {
          suffix = symbols.getAmPmStrings()[1];
        }
        SimpleDateFormat sdf12 = new SimpleDateFormat("hh:mm", Locale.ROOT);
        result = sdf12.format(new Date(unixTime)) + suffix;
      }
    } catch (Exception ignored) {
    }
    return result;

  }

  /**
   * Besides charging and connected status, this needs both static fields to have been set by
   * earlier departure and charge-time updates.
   */
  public static boolean isRemainingChargeTimeAvailable(final VehicleStatus vehicleStatus) {
    return mDepartureTimeTimer != null && mRemainingChargingTime != null && vehicleStatus != null &&
        vehicleStatus.getChargingStatus() != null &&
        vehicleStatus.getChargingStatus() == VehicleStatus.ChargingStatus.CHARGING &&
        vehicleStatus.getConnectionStatus() != null &&
        vehicleStatus.getConnectionStatus() == VehicleStatus.ConnectionStatus.CONNECTED;
  }


  /**
   * Draws the marker rotated about its centre onto a new ARGB_8888 bitmap of the same size, so
   * corners that turn beyond the edges are clipped. The rotation is the heading minus the bearing,
   * rounded. Only values above 360 are wrapped, once, because Canvas.rotate accepts any number of
   * degrees. Example: heading 350 with bearing -20 gives 370, which becomes 10. The decoded
   * original is recycled after drawing.
   */
  @NonNull
  public Bitmap getVehicleMapBitmap(VehicleStatus.Position vehiclePosition,float bearing) {
    final Bitmap bmpOriginal = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_subhero_map_icc);

    final Bitmap bmResult = Bitmap.createBitmap(bmpOriginal.getWidth(), bmpOriginal.getHeight(), Bitmap.Config.ARGB_8888);
    final Canvas tempCanvas = new Canvas(bmResult);
    int rotation = 0;
    if (vehiclePosition != null) {
      rotation = Math.round(vehiclePosition.getHeading()-bearing);
      if (rotation > 360) {
        rotation = rotation - 360;
      }
      L.d("rotation " + rotation + " " + vehiclePosition.getHeading() + " bearing:" + bearing);
    }
    final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    paint.setFilterBitmap(true);
    tempCanvas.rotate(rotation, bmpOriginal.getWidth() / 2, bmpOriginal.getHeight() / 2);
    tempCanvas.drawBitmap(bmpOriginal, 0, 0, paint);
    bmpOriginal.recycle();
    return bmResult;
  }
}
