/*
 * Parcelable creator for OperatorCollectRecord: createFromParcel rebuilds one record through its
 * Parcel constructor, and newArray returns a typed, null-filled array of the requested size.
 */
package de.torvatec.android.communicate.sqlite;

import android.os.Parcel;
import android.os.Parcelable;

final class OperatorCollectRecordCreator implements Parcelable.Creator {
	@Override
	public Object createFromParcel(Parcel source) {
		return fromParcel(source);
	}

	@Override
	public Object[] newArray(int size) {
		return createArray(size);
	}
	
	public OperatorCollectRecord fromParcel(Parcel source) {
		return new OperatorCollectRecord(source);
	}

	public OperatorCollectRecord[] createArray(int size) {
		return new OperatorCollectRecord[size];
	}
}
