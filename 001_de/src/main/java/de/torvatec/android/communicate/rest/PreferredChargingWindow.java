/*
 * Mutable window made of an enabled flag and start and end times kept as Strings. The times are
 * not parsed, and nothing checks that start comes before end.
 */
package de.torvatec.android.communicate.rest;

public class PreferredChargingWindow {

	private boolean enabled;
	private String startTime;
	private String endTime;

	public boolean isEnabled() {
		return enabled;
	}
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	
	public String getStartTime() {
		return startTime;
	}
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
	
	public String getEndTime() {
		return endTime;
	}
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
}
