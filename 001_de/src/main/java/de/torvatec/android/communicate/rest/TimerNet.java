/*
 * Mutable timer made of a departure time as text, a list of weekday Strings and an enabled flag
 * that defaults to false.
 */
package de.torvatec.android.communicate.rest;

import java.util.List;

public class TimerNet {

	private String departureTime;
	/**
	 * weekdays is null until set, and the setter keeps the caller's list itself rather than a
	 * copy.
	 */
	private List<String> weekdays;
	private boolean timerEnabled;

	public String getDepartureTime() {
		return departureTime;
	}
	public void setDepartureTime(String departureTime) {
		this.departureTime = departureTime;
	}
	
	public List<String> getWeekdays() {
		return weekdays;
	}
	public void setWeekdays(List<String> weekdays) {
		this.weekdays = weekdays;
	}
	
	public boolean isTimerEnabled() {
		return timerEnabled;
	}
	public void setTimerEnabled(boolean timerEnabled) {
		this.timerEnabled = timerEnabled;
	}
}
