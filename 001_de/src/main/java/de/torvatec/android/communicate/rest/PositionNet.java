/*
 * Mutable position fix made of lat/lon doubles, an int heading and a free-text status.
 * VehicleStatusNetReader gets it filled through the reader its provider returns for PositionNet.
 */
package de.torvatec.android.communicate.rest;

public class PositionNet {

	private double lat;
	private double lon;
	/**
	 * heading is an int with no range check.
	 */
	private int heading;
	private String status;

	public double getLat() {
		return lat;
	}
	public void setLat(double lat) {
		this.lat = lat;
	}
	
	public double getLon() {
		return lon;
	}
	public void setLon(double lon) {
		this.lon = lon;
	}
	
	public int getHeading() {
		return heading;
	}
	public void setHeading(int heading) {
		this.heading = heading;
	}
	
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
}
