/*
 * Parcelable creator for ChargingtimerRecord: createFromParcel rebuilds one record through its
 * Parcel constructor, and newArray returns a typed, null-filled array of the given size.
 */
package de.torvatec.android.communicate.sqlite;

import android.os.Parcel;
import android.os.Parcelable;

final class ChargingtimerRecordCreator implements Parcelable.Creator {
	@Override
	public Object createFromParcel(Parcel source) {
		return fromParcel(source);
	}

	@Override
	public Object[] newArray(int size) {
		return createArray(size);
	}
	
	public ChargingtimerRecord fromParcel(Parcel source) {
		return new ChargingtimerRecord(source);
	}

	public ChargingtimerRecord[] createArray(int size) {
		return new ChargingtimerRecord[size];
	}
}
