/*
 * Rebuilds PoiRecord objects from a Parcel. The raw Creator overrides return Object types and
 * delegate to fromParcel, which calls the record's Parcel constructor, and to createArray.
 */
package de.torvatec.android.communicate.sqlite;

import android.os.Parcel;
import android.os.Parcelable;

final class PoiRecordCreator implements Parcelable.Creator {
	@Override
	public Object createFromParcel(Parcel source) {
		return fromParcel(source);
	}

	@Override
	public Object[] newArray(int size) {
		return createArray(size);
	}
	
	public PoiRecord fromParcel(Parcel source) {
		return new PoiRecord(source);
	}

	public PoiRecord[] createArray(int size) {
		return new PoiRecord[size];
	}
}
