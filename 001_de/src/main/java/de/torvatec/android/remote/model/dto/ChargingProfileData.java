/*
 * Holds charging-profile data that Gson maps to and from JSON through the @SerializedName keys. A
 * wrapper holds one slot for a weekly-planner profile and one for a two-times-timer profile, and
 * it picks the active profile lazily on first read. Each profile carries up to three timers, a
 * preferred charging window that decides the charging mode, and an optional override timer. Timers
 * keep their departure time as an "HH:MM" string and their days as a sorted weekday set. From
 * these they work out the next departure and format times for the device's 12- or 24-hour setting.
 */
package de.torvatec.android.remote.model.dto;

import android.content.Context;
import android.text.format.DateFormat;

import com.google.gson.annotations.SerializedName;

import de.torvatec.android.common.util.L;
import de.torvatec.android.remote.model.dto.WeekdayData.Weekday;
import de.torvatec.android.remote.model.dto.WeekdayData.WeekdayComparator;

import java.io.Serializable;
import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class ChargingProfileData {

	@SerializedName("weeklyPlanner")
	private ChargingProfile mWeeklyPlannerChargingProfile;

	@SerializedName("twoTimesTimer")
	private ChargingProfile mTwoTimesTimerChargingProfile;

	/**
	 * The resolved active profile, with no JSON key of its own; it is filled by the no-argument
	 * constructor, by setChargingProfile or by updateChargingProfile.
	 */
	private ChargingProfile mChargingProfile;

	public ChargingProfileData(ChargingProfile chargingProfile) {
		// Only a profile typed WEEKLY_PLANNER_TIMER goes to the weekly slot; any other type,
		// including SINGLE_TIMER and UNKNOWN, lands in the two-times slot, and the first
		// getChargingProfile call then restamps that same passed-in object as TWO_TIMES_TIMER.
		if (chargingProfile.getChargingProfileType() == ChargingProfileType.WEEKLY_PLANNER_TIMER) {
			mWeeklyPlannerChargingProfile = chargingProfile;
		} else {
			mTwoTimesTimerChargingProfile = chargingProfile;
		}
	}

	public ChargingProfileData() {
		// The default profile is typed UNKNOWN, so getChargingProfile still looks at both slots
		// first and returns this default only when neither slot is set. Gson uses this constructor
		// when it builds the object, so deserialised data reaches the slots and not this field.
		mChargingProfile = new ChargingProfile();
	}

	public ChargingProfile getChargingProfile() {
		// Resolution runs again while the active profile is missing or still UNKNOWN; once it has
		// a concrete type, including one given through setChargingProfile, it is returned as is.
		if (mChargingProfile == null || mChargingProfile.getChargingProfileType() == ChargingProfileType.UNKNOWN) {
			updateChargingProfile();
		}

		return mChargingProfile;
	}

	public void setChargingProfile(ChargingProfile chargingProfile) {
		mChargingProfile = chargingProfile;
	}

	private void updateChargingProfile() {
		// The weekly planner wins when both slots are filled; when neither is, mChargingProfile
		// keeps whatever value it had.
		if (mWeeklyPlannerChargingProfile != null) {
			mChargingProfile = mWeeklyPlannerChargingProfile;
			// The type is written onto the slot object itself, so the slot and the active profile
			// are one instance from then on.
			mChargingProfile.setChargingProfileType(ChargingProfileType.WEEKLY_PLANNER_TIMER);
		} else if (mTwoTimesTimerChargingProfile != null) {
			mChargingProfile = mTwoTimesTimerChargingProfile;
			mChargingProfile.setChargingProfileType(ChargingProfileType.TWO_TIMES_TIMER);
		}
	}

	public enum ChargingProfileType {
		SINGLE_TIMER, TWO_TIMES_TIMER, WEEKLY_PLANNER_TIMER, UNKNOWN
	};

	public static class ChargingProfile implements Serializable {

		private static final long serialVersionUID = 5709965976160231886L;

		private static final String TIME_SEPARATOR = ":";

		@SerializedName("climatizationEnabled")
		private boolean mClimatizationEnabled;

		@SerializedName("timer1")
		private Timer mTimer1;

		@SerializedName("timer2")
		private Timer mTimer2;

		@SerializedName("timer3")
		private Timer mTimer3;

		/**
		 * Starts with three placeholder timers so that positions 0 to 2 exist when getTimers
		 * writes the single timer fields into them.
		 */
		@SerializedName("timers")
		private List<Timer> mTimers = new ArrayList<Timer>();

		/**
		 * Defaults to a disabled window with null times, which makes getChargingMode return
		 * IMMEDIATE until the window is enabled.
		 */
		@SerializedName("preferredChargingWindow")
		private PreferredChargingWindow mPreferredCharginWindow = new PreferredChargingWindow();

		@SerializedName("overrideTimer")
		private OverrideTimer mOverrideTimer;

		/**
		 * Not read from JSON; the wrapper stamps it, and it stays UNKNOWN on a freshly built
		 * profile.
		 */
		private ChargingProfileType mChargingProfileType;

		public ChargingProfile() {
			mTimers.add(new Timer());
			mTimers.add(new Timer());
			mTimers.add(new Timer());
			mChargingProfileType = ChargingProfileType.UNKNOWN;
		}

		@Override
		public ChargingProfile clone() {
			// Builds on a fresh profile and replaces its parts with copies: the window, timers and
			// list timers are copied field by field, while the override timer copy shares its
			// weekday set with the original.
			ChargingProfile clone = new ChargingProfile();
			clone.setClimatizationEnabled(isClimatizationEnabled());
			if (getPreferredCharginWindow() != null) {
				clone.setPreferredCharginWindow(getPreferredCharginWindow().clone());
			}

			Timer timer1 = getTimer1();
			Timer timer2 = getTimer2();
			Timer timer3 = getTimer3();
			if (timer1 != null) {
				clone.setTimer1(timer1.clone());
			}
			if (timer2 != null) {
				clone.setTimer2(timer2.clone());
			}
			if (timer3 != null) {
				clone.setTimer3(timer3.clone());
			}

			// Reads through getTimers, so timer1 to timer3 are already merged into the list; null
			// entries are skipped, so the copied list can be shorter than the original.
			List<Timer> timers = getTimers();
			if (timers != null) {
				List<Timer> clonedTimers = new ArrayList<ChargingProfile.Timer>();
				for (Timer t : timers) {
					if (t != null) {
						clonedTimers.add(t.clone());
					}
				}
				clone.setTimers(clonedTimers);
			}

			if (mOverrideTimer != null) {
				clone.setOverrideTimer(mOverrideTimer.clone());
			}

			clone.setChargingProfileType(getChargingProfileType());

			return clone;
		}

		public ChargingMode getChargingMode() {
			L.c("data", "pref charg window " + getPreferredCharginWindow());
			// COST_OPTIMIZED needs a window that is both present and enabled; a null or disabled
			// window gives IMMEDIATE.
			return getPreferredCharginWindow() != null && getPreferredCharginWindow().isEnabled() ? ChargingMode.COST_OPTIMIZED
					: ChargingMode.IMMEDIATE;
		}

		public PreferredChargingWindow getPreferredCharginWindow() {
			return mPreferredCharginWindow;
		}

		public void setPreferredCharginWindow(PreferredChargingWindow mPreferredCharginWindow) {
			this.mPreferredCharginWindow = mPreferredCharginWindow;
		}

		/**
		 * Each call writes the non-null timer1, timer2 and timer3 fields into positions 0, 1 and 2
		 * of the list and returns the list itself, so edits made by the caller change this
		 * profile.
		 */
		public List<Timer> getTimers() {
			if (mTimer1 != null) {
				mTimers.set(0, mTimer1);
			}

			if (mTimer2 != null) {
				mTimers.set(1, mTimer2);
			}

			if (mTimer3 != null) {
				mTimers.set(2, mTimer3);
			}
			return mTimers;
		}

		public void setTimers(List<Timer> timers) {
			// Three is the most the list may hold, matching the three single timer fields mapped
			// onto it.
			if (timers.size() > 3) {
				throw new IllegalArgumentException("Size of provided timers exceeds maximum (3)");
			}
			mTimers = timers;
		}

		public boolean isClimatizationEnabled() {
			return mClimatizationEnabled;
		}

		public void setClimatizationEnabled(boolean mClimatizationEnabled) {
			this.mClimatizationEnabled = mClimatizationEnabled;
		}

		public Timer getTimer1() {
			return mTimer1;
		}

		public void setTimer1(Timer mTimer1) {
			this.mTimer1 = mTimer1;
		}

		public Timer getTimer2() {
			return mTimer2;
		}

		public void setTimer2(Timer mTimer2) {
			this.mTimer2 = mTimer2;
		}

		public Timer getTimer3() {
			return mTimer3;
		}

		public void setTimer3(Timer mTimer3) {
			this.mTimer3 = mTimer3;
		}
		
		public OverrideTimer getOverrideTimer() {
			return mOverrideTimer;
		}
		
		public void setOverrideTimer(OverrideTimer overrideTimer) {
			mOverrideTimer = overrideTimer;
		}
		
		public void setChargingProfileType(ChargingProfileType chargingProfileType) {
			mChargingProfileType = chargingProfileType;
		}
		
		public ChargingProfileType getChargingProfileType() {
			return mChargingProfileType;
		}

		@Override
		public String toString() {
			return "ChargingProfile [mClimatizationEnabled=" + mClimatizationEnabled + ", mTimer1=" + mTimer1 + ", mTimer2=" + mTimer2
					+ ", mTimer3=" + mTimer3 + ", mPreferredChargingWindow=" + mPreferredCharginWindow + "]";
		}

		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			// 1231 and 1237 are the same values Boolean.hashCode uses for true and false.
			result = prime * result + (mClimatizationEnabled ? 1231 : 1237);
			result = prime * result + ((mPreferredCharginWindow == null) ? 0 : mPreferredCharginWindow.hashCode());
			result = prime * result + ((mTimer1 == null) ? 0 : mTimer1.hashCode());
			result = prime * result + ((mTimer2 == null) ? 0 : mTimer2.hashCode());
			result = prime * result + ((mTimer3 == null) ? 0 : mTimer3.hashCode());
			// The hash leaves out the override timer and the profile type that equals does
			// compare; since it uses only fields that equals also checks, equal profiles still get
			// equal hashes.
			result = prime * result + ((mTimers == null) ? 0 : mTimers.hashCode());
			return result;
		}

		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
			ChargingProfile other = (ChargingProfile) obj;
			if (mClimatizationEnabled != other.mClimatizationEnabled)
				return false;

			if (mPreferredCharginWindow == null) {
				if (other.mPreferredCharginWindow != null)
					return false;
			} else if (!mPreferredCharginWindow.equals(other.mPreferredCharginWindow))
				return false;
			
			if (mOverrideTimer == null) {
				if (other.mOverrideTimer != null)
					return false;
			} else if (!mOverrideTimer.equals(other.mOverrideTimer))
				return false;
			
			if (mTimer1 == null) {
				if (other.mTimer1 != null)
					return false;
			} else if (!mTimer1.equals(other.mTimer1))
				return false;

			if (mTimer2 == null) {
				if (other.mTimer2 != null)
					return false;
			} else if (!mTimer2.equals(other.mTimer2))
				return false;

			if (mTimer3 == null) {
				if (other.mTimer3 != null)
					return false;
			} else if (!mTimer3.equals(other.mTimer3))
				return false;

			if (mTimers == null) {
				if (other.mTimers != null)
					return false;
			} else if (!mTimers.equals(other.mTimers))
				return false;

			// Two profiles with the same timers but different types are not equal, so a clone
			// keeps the type to stay equal to its source.
			if(mChargingProfileType != other.getChargingProfileType())
				return false;
			
			
			return true;
		}

		/**
		 * One departure timer: an enabled flag, an "HH:MM" departure time and the days it runs on,
		 * where an empty day set means every day.
		 */
		public static class Timer implements Serializable {

			private static final long serialVersionUID = 1395997872258780696L;

			@SerializedName("timerEnabled")
			private boolean mTimerEnabled = false;

			/**
			 * Empty rather than null, so the contains checks below can run without a null guard; a
			 * time without ":" reads as "no time set".
			 */
			@SerializedName("departureTime")
			private String mDepartureTime = "";

			/**
			 * The comparator keeps days in one fixed order, which fixes the order of iteration and
			 * toString output, and equals compares sets by content.
			 */
			@SerializedName("weekdays")
			private final Set<Weekday> mWeekdays = new TreeSet<WeekdayData.Weekday>(new WeekdayComparator());

			public int getDaysTillActivation() {
				// Returns -1 when the timer is off; otherwise it returns the smallest number of
				// days, 0 to 7, until a chosen day at the departure time is reached.
				int days = -1;
				if (isTimerEnabled()) {
					Calendar nowCal = GregorianCalendar.getInstance();

					Calendar calendarInstance = Calendar.getInstance();
					int now = calendarInstance.get(Calendar.DAY_OF_WEEK);

					// we changed now to be MON - SU = 1 - 7 to match weekday
					// weights
					if (now == Calendar.SUNDAY)
						now = 7;
					else {
						now = now - 1;
					}

					int nowHour = nowCal.get(Calendar.HOUR_OF_DAY);
					int nowMin = nowCal.get(Calendar.MINUTE);

					String[] departureTimeArray = mDepartureTime.split(":");
					int departureHour = Integer.parseInt(departureTimeArray[0]);
					int departureMin = Integer.parseInt(departureTimeArray[1]);

					Set<Weekday> weekdays;
					// No chosen day means every weekday is a candidate, the same rule
					// getTimeDistance follows.
					if (mWeekdays == null || mWeekdays.isEmpty()) {
						weekdays = new TreeSet<WeekdayData.Weekday>(Arrays.asList(Weekday.values()));
					} else {
						weekdays = mWeekdays;
					}

					int office;
					int diff;
					// Starts at the largest int so that the first candidate always replaces it;
					// the candidate set is never empty, so a real value is always returned.
					days = Integer.MAX_VALUE;
					for (Weekday weekday : weekdays) {
						office = weekday.getWeight();
						diff = office - now;
						// A day earlier in the week, or today with a departure time already past,
						// is moved a week ahead. For example, on Wednesday (3) at 14:30 with
						// departure "07:15", a day of weight 1 gives -2 + 7 = 5, and Wednesday
						// gives 0 + 7 = 7, so 5 is returned. A departure in the current minute
						// still counts as today.
						if (diff < 0 || (diff == 0 && departureHour < nowHour)
								|| (diff == 0 && departureHour == nowHour && departureMin < nowMin))
							diff += 7;
						days = (diff < days) ? diff : days;

					}

				}

				return days;
			}

			public Weekday getNextActiveWeekday() {

				// Calendar counts Sunday as 1, so the value is remapped to the Monday-first
				// numbering before the offset is added.
				int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);

				// we changed today to be MON - SU = 1 - 7 to match weekday
				// weights
				if (today == Calendar.SUNDAY)
					today = 7;
				else {
					today = today - 1;
				}

				int daysTillActivation = getDaysTillActivation();
				int activeWeekDayOffice = today + daysTillActivation;

				// Wraps past Sunday back into 1 to 7, for example Wednesday 3 plus 5 days gives 8,
				// which becomes 1.
				activeWeekDayOffice = (activeWeekDayOffice < 8) ? activeWeekDayOffice : activeWeekDayOffice - 7;
				return Weekday.valueOf(activeWeekDayOffice);

			}

			/*
			 * Returns the milliseconds from timeNow to the timer's next
			 * activation date OR -1 if the timer is not enabled or has no
			 * valid departure time. If no execution days are set, all days
			 * are assumed.
			 */
			public long getTimeDistance(long timeNow) {
				// Only the wall-clock day and time come from the current clock; timeNow is used
				// only in the final subtraction.
				long result = -1;
				Calendar cal;
				if (isTimerEnabled()) {
					// first evaluate at what time and day actually now is
					cal = GregorianCalendar.getInstance();
					int nowDayOW = cal.get(Calendar.DAY_OF_WEEK);
					int nowHour = cal.get(Calendar.HOUR_OF_DAY);
					int nowMin = cal.get(Calendar.MINUTE);

					// Cuts the calendar back to midnight today, the base from which day gaps and
					// the departure time are added.
					cal.set(Calendar.HOUR_OF_DAY, 0);
					cal.set(Calendar.SECOND, 0);
					cal.set(Calendar.MINUTE, 0);
					cal.set(Calendar.MILLISECOND, 0);
					long nowCal = cal.getTimeInMillis();

					// we changed now DOW to be MON - SUN = 1 - 7 to match
					// weekday
					// weights
					int todayDOW;
					if (nowDayOW == Calendar.SUNDAY)
						todayDOW = 7;
					else {
						todayDOW = nowDayOW - 1;
					}

					List<Integer> activeWeekdaysOrdinals = new ArrayList<Integer>();

					// Builds Monday-first day numbers 1 to 7 from the enabled days, in week order.
					if (getMonday())
						activeWeekdaysOrdinals.add(1);
					if (getTuesday())
						activeWeekdaysOrdinals.add(2);
					if (getWednesday())
						activeWeekdaysOrdinals.add(3);
					if (getThursday())
						activeWeekdaysOrdinals.add(4);
					if (getFriday())
						activeWeekdaysOrdinals.add(5);
					if (getSaturday())
						activeWeekdaysOrdinals.add(6);
					if (getSunday())
						activeWeekdaysOrdinals.add(7);

					// now we have the current day of week with MON
					// representing 1 and the possible activation days

					if (!mDepartureTime.contains(TIME_SEPARATOR))
						return result;

					// if no execution day is set we assume all days are set but
					// mapped in the normal DOW ordinal manner
					if (activeWeekdaysOrdinals.isEmpty()) {
						// No day chosen fills in all seven numbers, so every day is a candidate.
						for (int i = 1; i <= 7; i++) {
							if (!activeWeekdaysOrdinals.contains(i))
								activeWeekdaysOrdinals.add(i);
						}
					}

					// now we have the current time and the possible activation
					// days
					// lets evaluate the earliest activation
					String[] departureHHMM = mDepartureTime.split(":");
					int hours = Integer.parseInt(departureHHMM[0]);
					int minutes = Integer.parseInt(departureHHMM[1]);
					long earliestActivation = Long.MAX_VALUE;
					long nextActivation;
					for (int i = 0; i < activeWeekdaysOrdinals.size(); i++) {
						int ord = activeWeekdaysOrdinals.get(i);
						// next activation is in the past --> add one week
						if (ord < todayDOW)
							ord += 7;
						// today is also the next activation day but the time
						// has already passed --> add one week
						if (ord == todayDOW) {
							if (hours < nowHour) {
								ord += 7;
							} else if (hours == nowHour) {
								if (minutes < nowMin)
									ord += 7;
							}
						}
						int nextActivationGap = ord - todayDOW;
						// The list slot is overwritten with the gap; the loop reads each slot only
						// once, before it writes it, so this does not disturb later candidates.
						activeWeekdaysOrdinals.set(i, nextActivationGap);
						// start of today plus the days until the activation
						// day plus the departure time
						nextActivation = nextActivationGap * 24l * 3600l * 1000l + nowCal + hours * 3600l * 1000l + minutes * 60l * 1000l;
						if (nextActivation < earliestActivation) {
							earliestActivation = nextActivation;
						}
					}
					// Negative results are possible if timeNow lies ahead of the earliest computed
					// activation.
					result = earliestActivation - timeNow;

				}
				return result;
			}

			public boolean isTimerEnabled() {
				return mTimerEnabled;
			}

			public void setTimerEnabled(boolean mTimerEnabled) {
				this.mTimerEnabled = mTimerEnabled;
			}

			public String getDepartureTime() {
				return mDepartureTime;
			}

			public String getDepartureTimeLocalTimeFormat(Context context) {
				int hourOfDay = getDepartureTimeHours();
				int minutes = getDepartureTimeMinutes();

				// Both strings start empty, so a timer with no time set formats to "".
				String formattedTime = "";
				String amOrPm = "";

				if (hourOfDay != -1) {
					if (!DateFormat.is24HourFormat(context)) {

						DateFormatSymbols symbols = new DateFormatSymbols();
						// 12-hour mode maps 13 to 1 PM, 12 to 0 and then to 12 PM, and 0 to 12 AM;
						// index 0 of getAmPmStrings holds the AM marker and index 1 the PM marker.
						if (hourOfDay > 11) {
							hourOfDay = hourOfDay - 12;
							amOrPm = symbols.getAmPmStrings()[1];
						} else {
							amOrPm = symbols.getAmPmStrings()[0];
						}

						if (hourOfDay == 0) {
							hourOfDay = 12;
						}

					}

					// In 24-hour mode amOrPm stays empty, so the result still ends with a space,
					// for example "07:05 ".
					formattedTime = formatTime(hourOfDay) + ":" + formatTime(minutes) + " " + amOrPm;

				}

				return formattedTime;
			}

			public int getDepartureTimeHours() {
				// -1 means no ":" was found; the part before the first ":" is parsed without
				// trimming, so "7:05" gives 7.
				int result = -1;
				if (mDepartureTime.contains(TIME_SEPARATOR)) {
					result = Integer.parseInt(mDepartureTime.split(":")[0]);
				}
				return result;
			}

			public int getDepartureTimeMinutes() {
				int result = -1;
				if (mDepartureTime.contains(TIME_SEPARATOR)) {
					result = Integer.parseInt(mDepartureTime.split(":")[1]);
				}
				return result;
			}

			public void setDepartureTime(String departureTime) {
				mDepartureTime = departureTime;
			}

			public boolean getMonday() {
				return mWeekdays.contains(Weekday.MONDAY);
			}

			public void setMonday(boolean isEnabled) {
				// Each day toggle adds or removes one entry in the shared weekday set; adding a
				// day twice has no effect.
				if (isEnabled) {
					mWeekdays.add(Weekday.MONDAY);
				} else {
					mWeekdays.remove(Weekday.MONDAY);
				}
			}

			public boolean getTuesday() {
				return mWeekdays.contains(Weekday.TUESDAY);
			}

			public void setTuesday(boolean isEnabled) {
				if (isEnabled) {
					mWeekdays.add(Weekday.TUESDAY);
				} else {
					mWeekdays.remove(Weekday.TUESDAY);
				}
			}

			public boolean getWednesday() {
				return mWeekdays.contains(Weekday.WEDNESDAY);
			}

			public void setWednesday(boolean isEnabled) {
				if (isEnabled) {
					mWeekdays.add(Weekday.WEDNESDAY);
				} else {
					mWeekdays.remove(Weekday.WEDNESDAY);
				}
			}

			public boolean getThursday() {
				return mWeekdays.contains(Weekday.THURSDAY);
			}

			public void setThursday(boolean isEnabled) {
				if (isEnabled) {
					mWeekdays.add(Weekday.THURSDAY);
				} else {
					mWeekdays.remove(Weekday.THURSDAY);
				}
			}

			public boolean getFriday() {
				return mWeekdays.contains(Weekday.FRIDAY);
			}

			public void setFriday(boolean isEnabled) {
				if (isEnabled) {
					mWeekdays.add(Weekday.FRIDAY);
				} else {
					mWeekdays.remove(Weekday.FRIDAY);
				}
			}

			public boolean getSaturday() {
				return mWeekdays.contains(Weekday.SATURDAY);
			}

			public void setSaturday(boolean isEnabled) {
				if (isEnabled) {
					mWeekdays.add(Weekday.SATURDAY);
				} else {
					mWeekdays.remove(Weekday.SATURDAY);
				}
			}

			public boolean getSunday() {
				return mWeekdays.contains(Weekday.SUNDAY);
			}

			public void setSunday(boolean isEnabled) {
				if (isEnabled) {
					mWeekdays.add(Weekday.SUNDAY);
				} else {
					mWeekdays.remove(Weekday.SUNDAY);
				}
			}

			public List<String> getEnabledWeekdays() {
				DateFormatSymbols symbols = new DateFormatSymbols();

				return buildWeekdayList(symbols.getWeekdays());
			}

			public String getEnabledWeekdaysStringShort() {
				return buildWeekdaysString(getEnabledWeekdaysShort());
			}

			public List<String> getEnabledWeekdaysShort() {
				DateFormatSymbols symbols = new DateFormatSymbols();

				return buildWeekdayList(symbols.getShortWeekdays());
			}

			/**
			 * Indexes the DateFormatSymbols arrays by the Calendar day constants, where SUNDAY is
			 * 1 and MONDAY is 2, so index 2 is Monday and index 7 is Saturday.
			 */
			private List<String> buildWeekdayList(String[] symbols) {
				List<String> weekdays = new ArrayList<String>();
				// list starts at 0 with an empty string
				if (getMonday())
					weekdays.add(symbols[2]);
				if (getTuesday())
					weekdays.add(symbols[3]);
				if (getWednesday())
					weekdays.add(symbols[4]);
				if (getThursday())
					weekdays.add(symbols[5]);
				if (getFriday())
					weekdays.add(symbols[6]);
				if (getSaturday())
					weekdays.add(symbols[7]);
				// Sunday is looked up last, so the list runs Monday to Sunday and does not follow
				// Calendar's Sunday-first order.
				if (getSunday())
					weekdays.add(symbols[1]);

				return weekdays;
			}

			private String buildWeekdaysString(List<String> weekdays) {
				// Joins the names with ", " and no trailing separator, for example ["Mon", "Fri"]
				// becomes "Mon, Fri"; an empty list gives "".
				String enabledWeekdays = "";

				int l = weekdays.size();
				for (int i = 0; i < l; i++) {
					enabledWeekdays += weekdays.get(i);
					if (i != (l - 1))
						enabledWeekdays += ", ";
				}

				return enabledWeekdays;
			}

			public String getEnabledWeekdaysString() {
				return buildWeekdaysString(getEnabledWeekdays());
			}

			@Override
			public String toString() {

				return "Timer [mTimerEnabled=" + mTimerEnabled + ", mDepartureTime=" + mDepartureTime + ", mWeekdays="
						+ ((mWeekdays.isEmpty()) ? "all weekdays" : mWeekdays) + "]";
			}

			@Override
			public Timer clone() {
				// The copy gets its own weekday set filled through the day setters; their order
				// does not matter because the set is sorted by its comparator.
				Timer clone = new Timer();
				clone.setTimerEnabled(isTimerEnabled());
				clone.setDepartureTime(getDepartureTime());
				clone.setFriday(getFriday());
				clone.setMonday(getMonday());
				clone.setSaturday(getSaturday());
				clone.setSunday(getSunday());
				clone.setThursday(getThursday());
				clone.setTuesday(getTuesday());
				clone.setWednesday(getWednesday());

				return clone;
			}

			@Override
			public int hashCode() {
				final int prime = 31;
				int result = 1;
				result = prime * result + ((mDepartureTime == null) ? 0 : mDepartureTime.hashCode());
				result = prime * result + (mTimerEnabled ? 1231 : 1237);
				result = prime * result + ((mWeekdays == null) ? 0 : mWeekdays.hashCode());
				return result;
			}

			@Override
			public boolean equals(Object obj) {
				if (this == obj)
					return true;
				if (obj == null)
					return false;
				if (!(obj instanceof Timer)) {
					return false;
				}
				Timer other = (Timer) obj;
				if (mDepartureTime == null) {
					if (other.mDepartureTime != null)
						return false;
				} else {
					// Logs both departure times on each comparison with a non-null time before
					// comparing them.
					L.b("Weekly planner",
							"other timer departure time = " + other.mDepartureTime + ", own departure time = " + mDepartureTime);
					if (!mDepartureTime.equals(other.mDepartureTime))
						return false;
				}
				if (mTimerEnabled != other.mTimerEnabled)
					return false;
				if (mWeekdays == null) {
					if (other.mWeekdays != null)
						return false;
				} else if (!mWeekdays.equals(other.mWeekdays))
					return false;
				return true;
			}
		}

		public enum ChargingMode {
			IMMEDIATE, COST_OPTIMIZED
		}

		/**
		 * A time window given by start and end strings in "HH:MM" form; when enabled, it makes the
		 * profile report COST_OPTIMIZED charging.
		 */
		public static class PreferredChargingWindow implements Serializable {

			private static final long serialVersionUID = -2576640529262007182L;

			@SerializedName("enabled")
			private boolean mEnabled;

			@SerializedName("startTime")
			private String mStartTime;

			@SerializedName("endTime")
			private String mEndTime;

			public boolean isEnabled() {
				return mEnabled;
			}

			public void setEnabled(boolean mEnabled) {
				this.mEnabled = mEnabled;
			}

			public String getStartTime() {
				return mStartTime;
			}

			public void setStartTime(String startTime) {
				mStartTime = startTime;
			}

			public String getEndTime() {
				return mEndTime;
			}

			public void setEndTime(String endTime) {
				mEndTime = endTime;
			}

			public String getStartTimeLocalTimeFormat(Context context) {
				int hours = getStartTimeHours();
				int minutes = getStartTimeMinutes();

				String formattedTime = "";
				String amOrPm = "";

				if (hours != -1) {
					if (!DateFormat.is24HourFormat(context)) {

						DateFormatSymbols symbols = new DateFormatSymbols();
						if (hours > 11) {
							hours = hours - 12;
							amOrPm = symbols.getAmPmStrings()[1];
						} else {
							amOrPm = symbols.getAmPmStrings()[0];
						}

						if (hours == 0) {
							hours = 12;
						}

					}

					formattedTime = formatTime(hours) + ":" + formatTime(minutes) + " " + amOrPm;

				}

				return formattedTime;
			}

			public int getStartTimeHours() {
				int result = -1;
				if (mStartTime != null && mStartTime.contains(TIME_SEPARATOR))
					result = Integer.parseInt(mStartTime.split(":")[0].trim());
				return result;
			}

			public int getStartTimeMinutes() {
				int result = -1;
				if (mStartTime != null && mStartTime.contains(TIME_SEPARATOR))
					result = Integer.parseInt(mStartTime.split(":")[1].trim());
				return result;
			}

			public String getEndTimeLocalTimeFormat(Context context) {
				int hours = getEndTimeHours();
				int minutes = getEndTimeMinutes();

				String formattedTime = "";
				String amOrPm = "";

				if (hours != -1) {
					if (!DateFormat.is24HourFormat(context)) {

						DateFormatSymbols symbols = new DateFormatSymbols();
						if (hours > 11) {
							hours = hours - 12;
							amOrPm = symbols.getAmPmStrings()[1];
						} else {
							amOrPm = symbols.getAmPmStrings()[0];
						}

						if (hours == 0) {
							hours = 12;
						}

					}

					formattedTime = formatTime(hours) + ":" + formatTime(minutes) + " " + amOrPm;

				}

				return formattedTime;
			}

			public int getEndTimeHours() {
				int result = -1;
				if (mEndTime != null && mEndTime.contains(TIME_SEPARATOR))
					result = Integer.parseInt(mEndTime.split(":")[0].trim());
				return result;
			}

			public int getEndTimeMinutes() {
				int result = -1;
				if (mEndTime != null && mEndTime.contains(TIME_SEPARATOR))
					result = Integer.parseInt(mEndTime.split(":")[1].trim());
				return result;
			}

			@Override
			public String toString() {
				return "PreferredChargingWindow [mEnabled=" + mEnabled + ", mStartTime=" + mStartTime + ", mEndTime=" + mEndTime + "]";
			}

			@Override
			public PreferredChargingWindow clone() {
				PreferredChargingWindow clone = new PreferredChargingWindow();
				clone.setEndTime(getEndTime());
				clone.setStartTime(getStartTime());
				clone.setEnabled(isEnabled());
				return clone;
			}

			@Override
			public int hashCode() {
				final int prime = 31;
				int result = 1;
				result = prime * result + (mEnabled ? 1231 : 1237);
				result = prime * result + ((mEndTime == null) ? 0 : mEndTime.hashCode());
				result = prime * result + ((mStartTime == null) ? 0 : mStartTime.hashCode());
				return result;
			}

			@Override
			public boolean equals(Object obj) {
				if (this == obj)
					return true;
				if (obj == null)
					return false;
				if (getClass() != obj.getClass())
					return false;
				PreferredChargingWindow other = (PreferredChargingWindow) obj;
				if (mEnabled != other.mEnabled)
					return false;
				if (mEndTime == null) {
					if (other.mEndTime != null)
						return false;
				} else if (!mEndTime.equals(other.mEndTime))
					return false;
				if (mStartTime == null) {
					if (other.mStartTime != null)
						return false;
				} else if (!mStartTime.equals(other.mStartTime))
					return false;
				return true;
			}
		}

		/**
		 * An extra timer with its own departure time and day set; its activation methods look only
		 * at the time of day and ignore the days.
		 */
		public static class OverrideTimer implements Serializable {

			private static final long serialVersionUID = 3413461313350467612L;

			@SerializedName("departureTime")
			private String mDepartureTime;

			@SerializedName("timerEnabled")
			private boolean mTimerEnabled;

			@SerializedName("weekdays")
			private Set<Weekday> mWeekdays = new TreeSet<WeekdayData.Weekday>(new WeekdayComparator());

			/**
			 * Stores the given set as it is, without copying it.
			 */
			public OverrideTimer(String departureTime, boolean timerEnabled, Set<Weekday> weekdays) {
				mDepartureTime = departureTime;
				mTimerEnabled = timerEnabled;
				mWeekdays = weekdays;
			}

			public Set<Weekday> getWeekdays() {
				return mWeekdays;
			}

			public void setWeekdays(Set<Weekday> weekdays) {
				mWeekdays = weekdays;
			}

			public boolean isTimerEnabled() {
				return mTimerEnabled;
			}

			public void setTimerEnabled(boolean mTimerEnabled) {
				this.mTimerEnabled = mTimerEnabled;
			}

			
			public String getDepartureTime() {
				return mDepartureTime;
			}

			public void setDepartureTime(String departureTime) {
				mDepartureTime = departureTime;
			}
			
			public String getDepartureTimeLocalTimeFormat(Context context) {
				int hours = getDepartureTimeHours();
				int minutes = getDepartureTimeMinutes();

				String formattedTime = "";
				String amOrPm = "";

				if (hours != -1) {
					if (!DateFormat.is24HourFormat(context)) {

						DateFormatSymbols symbols = new DateFormatSymbols();
						if (hours > 11) {
							hours = hours - 12;
							amOrPm = symbols.getAmPmStrings()[1];
						} else {
							amOrPm = symbols.getAmPmStrings()[0];
						}

						if (hours == 0) {
							hours = 12;
						}

					}

					formattedTime = formatTime(hours) + ":" + formatTime(minutes) + " " + amOrPm;

				}

				return formattedTime;
			}

			public int getDepartureTimeHours() {
				int result = -1;
				if (mDepartureTime.contains(TIME_SEPARATOR)) {
					result = Integer.parseInt(mDepartureTime.split(":")[0]);
				}
				return result;
			}

			public int getDepartureTimeMinutes() {
				int result = -1;
				if (mDepartureTime.contains(TIME_SEPARATOR)) {
					result = Integer.parseInt(mDepartureTime.split(":")[1]);
				}
				return result;
			}
			
			public int getDaysTillActivation() {
				int days = -1;
				// Returns -1 when disabled, otherwise 0 if the departure time is still ahead today
				// and 1 if it has passed; the weekday set plays no part.
				if (isTimerEnabled()) {
					Calendar nowCal = GregorianCalendar.getInstance();

					Calendar calendarInstance = Calendar.getInstance();
					int now = calendarInstance.get(Calendar.DAY_OF_WEEK);

					// we changed now to be MON - SU = 1 - 7 to match weekday
					// weights
					if (now == Calendar.SUNDAY)
						now = 7;
					else {
						now = now - 1;
					}

					int nowHour = nowCal.get(Calendar.HOUR_OF_DAY);
					int nowMin = nowCal.get(Calendar.MINUTE);

					String[] departureTimeArray = mDepartureTime.split(":");
					int departureHour = Integer.parseInt(departureTimeArray[0]);
					int departureMin = Integer.parseInt(departureTimeArray[1]);

					days = 0;
					// For example, at 14:30 a departure of "06:00" gives 1, while "14:30" gives 0
					// because the current minute still counts as today.
					if (departureHour < nowHour || (departureHour == nowHour && departureMin < nowMin))
						days += 1;
				}

				return days;
			}

			public Weekday getNextActiveWeekday() {

				int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);

				// we changed today to be MON - SU = 1 - 7 to match weekday
				// weights
				if (today == Calendar.SUNDAY)
					today = 7;
				else {
					today = today - 1;
				}

				int daysTillActivation = getDaysTillActivation();
				int activeWeekDayOffice = today + daysTillActivation;

				// With at most one day added, only Sunday plus one wraps, from 8 to 1.
				activeWeekDayOffice = (activeWeekDayOffice < 8) ? activeWeekDayOffice : activeWeekDayOffice - 7;
				return Weekday.valueOf(activeWeekDayOffice);

			}

			@Override
			public int hashCode() {
				final int prime = 31;
				int result = 1;
				result = prime * result + ((mDepartureTime == null) ? 0 : mDepartureTime.hashCode());
				result = prime * result + (mTimerEnabled ? 1231 : 1237);
				result = prime * result + ((mWeekdays == null) ? 0 : mWeekdays.hashCode());
				return result;
			}

			@Override
			public boolean equals(Object obj) {
				if (this == obj)
					return true;
				if (obj == null)
					return false;
				if (getClass() != obj.getClass())
					return false;
				OverrideTimer other = (OverrideTimer) obj;
				if (mDepartureTime == null) {
					if (other.mDepartureTime != null)
						return false;
				} else if (!mDepartureTime.equals(other.mDepartureTime))
					return false;
				if (mTimerEnabled != other.mTimerEnabled)
					return false;
				if (mWeekdays == null) {
					if (other.mWeekdays != null)
						return false;
				} else if (!mWeekdays.equals(other.mWeekdays))
					return false;
				return true;
			}

			@Override
			public OverrideTimer clone() {
				// Copies the time and flag, but the new instance shares the same weekday set, so
				// day changes made through one are seen in the other.
				return new OverrideTimer(mDepartureTime, mTimerEnabled, mWeekdays);
			}

		}

		/**
		 * Pads to two digits, so 5 becomes "05" and 12 stays "12"; the nested timer and window
		 * classes use it to build "HH:MM" text.
		 */
		private static String formatTime(int time) {

			String formattedTime = "";

			if (time < 10) {
				formattedTime += "0";
			}

			formattedTime += time;

			return formattedTime;
		}
	}

}
