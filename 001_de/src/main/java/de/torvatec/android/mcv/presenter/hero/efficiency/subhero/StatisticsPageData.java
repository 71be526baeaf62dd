/*
 * Parcelable data for one statistics page: title, description, two values, two averages and six
 * status flags. Values and averages are clamped so negatives become 0.0. Parceling writes the two
 * strings, first value, second value, second average, first average, then the flags packed into
 * one six-element boolean array; the Parcel constructor reads back in exactly that order. CREATOR
 * is the field Android looks up to rebuild instances.
 */
package de.torvatec.android.mcv.presenter.hero.efficiency.subhero;

import android.os.Parcel;
import android.os.Parcelable;

public class StatisticsPageData implements Parcelable {

	/**
	 * Empty strings and zeros are the defaults, so a new instance is unavailable, not loaded,
	 * without data, invalid, not highlighted and hidden.
	 */
	private String title = "";
	private String description = "";
	private double firstValue = 0.0;
	private double secondValue = 0.0;
	private double firstAverage = 0.0;
	private double secondAverage = 0.0;
	private boolean available = false;
	private boolean loaded = false;
	private boolean hasData = false;
    private boolean valid = false;
	private boolean highlighted = false;
	private boolean visible = false;
	
	public StatisticsPageData() {
	}
	
	public String getTitle() {
		return title;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	public String getDescription() {
		return description;
	}
	
	public void setDescription(String description) {
		this.description = description;
	}
	
	public double getFirstValue() {
		return firstValue;
	}
	
	public double getSecondValue() {
		return secondValue;
	}
	
	public double getSecondAverage() {
		return secondAverage;
	}
	
	public double getFirstAverage() {
		return firstAverage;
	}
	
	/**
	 * Negative inputs become 0.0, e.g. setValues(-3.5, 2.0) stores 0.0 and 2.0; NaN is not less
	 * than zero, so it is kept.
	 */
	public void setValues(double firstValue, double secondValue) {
		this.firstValue = (firstValue < 0.0)?0.0:firstValue;
		this.secondValue = (secondValue < 0.0)?0.0:secondValue;
	}
	
	/**
	 * Same clamping as setValues, applied to the averages.
	 */
	public void setAverages(double firstAverage, double secondAverage) {
		this.firstAverage = (firstAverage < 0.0)?0.0:firstAverage;
		this.secondAverage = (secondAverage < 0.0)?0.0:secondAverage;
	}
	
	public boolean isAvailable() {
		return available;
	}
	
	public void setAvailable(boolean available) {
		this.available = available;
	}
	
	public boolean isLoaded() {
		return loaded;
	}
	
	public void setLoaded(boolean loaded) {
		this.loaded = loaded;
	}
	
	public boolean hasData() {
		return hasData;
	}
	
	public void setHasData(boolean hasData) {
		this.hasData = hasData;
	}
	
	public boolean isValid() {
		return valid;
	}
	
	public void setValid(boolean valid) {
		this.valid = valid;
	}
	
	public boolean isHighlighted() {
		return highlighted;
	}
	
	public void setHighlighted(boolean highlighted) {
		this.highlighted = highlighted;
	}
	
	public boolean isVisible() {
		return visible;
	}
	
	public void setVisible(boolean visible) {
		this.visible = visible;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Reads back without clamping, trusting the values writeToParcel already clamped.
	 */
	StatisticsPageData(Parcel parcel) {
		this.title = parcel.readString();
		this.description = parcel.readString();
		this.firstValue = parcel.readDouble();
		this.secondValue = parcel.readDouble();
		// Second average is read before the first, matching the write order; swapping either side
		// alone mixes them up.
		this.secondAverage = parcel.readDouble();
		this.firstAverage = parcel.readDouble();
		// The array length must equal the written array's length of six for readBooleanArray to
		// fill it.
		boolean[] dataArray = new boolean[6];
		parcel.readBooleanArray(dataArray);
		// Index meaning must stay identical to the indices used in writeToParcel.
		this.available = dataArray[0];
		this.loaded = dataArray[1];
		this.hasData = dataArray[2];
		this.valid = dataArray[3];
		this.highlighted = dataArray[4];
		this.visible = dataArray[5];
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.title);
		dest.writeString(this.description);
		dest.writeDouble(this.firstValue);
		dest.writeDouble(this.secondValue);
		dest.writeDouble(this.secondAverage);
		dest.writeDouble(this.firstAverage);
		
		// Packs the six flags in a fixed index order that the Parcel constructor unpacks.
		boolean[] dataArray = new boolean[6];
		dataArray[0] = this.available;
		dataArray[1] = this.loaded;
		dataArray[2] = this.hasData;
		dataArray[3] = this.valid;
		dataArray[4] = this.highlighted;
		dataArray[5] = this.visible;
		dest.writeBooleanArray(dataArray);
	}
	
	/**
	 * Android looks up this static field by name to recreate instances from a Parcel.
	 */
	public static final Parcelable.Creator<StatisticsPageData> CREATOR = new StatisticsPageDataCreator();
}
