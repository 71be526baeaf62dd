/*
 * Parcelable creator for LocalSearchQueryRecord: createFromParcel rebuilds one record through its
 * Parcel constructor, and newArray returns a typed, null-filled LocalSearchQueryRecord array of
 * the requested size.
 */
package de.torvatec.android.communicate.sqlite;

import android.os.Parcel;
import android.os.Parcelable;

final class LocalSearchQueryRecordCreator implements Parcelable.Creator {
	@Override
	public Object createFromParcel(Parcel source) {
		return fromParcel(source);
	}

	@Override
	public Object[] newArray(int size) {
		return createArray(size);
	}
	
	public LocalSearchQueryRecord fromParcel(Parcel source) {
		return new LocalSearchQueryRecord(source);
	}

	public LocalSearchQueryRecord[] createArray(int size) {
		return new LocalSearchQueryRecord[size];
	}
}
