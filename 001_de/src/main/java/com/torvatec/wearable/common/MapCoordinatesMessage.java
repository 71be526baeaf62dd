package com.torvatec.wearable.common;

import com.google.gson.annotations.SerializedName;

/**
 * A message containing the coordinates of a position picked on the wearable's map.
 */
public class MapCoordinatesMessage extends AbstractMessage {
	public static final String MSG_ID = "MAP_COORDINATES";

	/**
	 * These keys are the names in the serialised form; both sides must use the same ones.
	 */
	@SerializedName("latitude")
	private double latitude;

	@SerializedName("longitude")
	private double longitude;

	public MapCoordinatesMessage(double latitude, double longitude) {
		super(MSG_ID);
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	/**
	 * For (de-)serialisation.
	 */
	@SuppressWarnings("unused")
	private MapCoordinatesMessage() {
		super(MSG_ID);
	}
}
