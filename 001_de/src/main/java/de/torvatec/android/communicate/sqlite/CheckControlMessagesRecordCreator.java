/*
 * Parcelable creator for CheckControlMessagesRecord: createFromParcel builds a record through its
 * Parcel constructor, and newArray returns a typed, null-filled CheckControlMessagesRecord array
 * of the requested size.
 */
package de.torvatec.android.communicate.sqlite;

import android.os.Parcel;
import android.os.Parcelable;

final class CheckControlMessagesRecordCreator implements Parcelable.Creator {
	@Override
	public Object createFromParcel(Parcel source) {
		return fromParcel(source);
	}

	@Override
	public Object[] newArray(int size) {
		return createArray(size);
	}
	
	public CheckControlMessagesRecord fromParcel(Parcel source) {
		return new CheckControlMessagesRecord(source);
	}

	public CheckControlMessagesRecord[] createArray(int size) {
		return new CheckControlMessagesRecord[size];
	}
}
