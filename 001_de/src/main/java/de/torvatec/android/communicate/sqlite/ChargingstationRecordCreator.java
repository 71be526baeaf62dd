/*
 * Parcelable creator for ChargingstationRecord: createFromParcel rebuilds one record through its
 * package-private Parcel constructor, and newArray returns a typed, null-filled array of the
 * requested size.
 */
package de.torvatec.android.communicate.sqlite;

import android.os.Parcel;
import android.os.Parcelable;

final class ChargingstationRecordCreator implements Parcelable.Creator {
	@Override
	public Object createFromParcel(Parcel source) {
		return fromParcel(source);
	}

	@Override
	public Object[] newArray(int size) {
		return createArray(size);
	}
	
	public ChargingstationRecord fromParcel(Parcel source) {
		return new ChargingstationRecord(source);
	}

	public ChargingstationRecord[] createArray(int size) {
		return new ChargingstationRecord[size];
	}
}
