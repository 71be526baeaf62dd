/*
 * Parcelable creator for LoginRecord: createFromParcel rebuilds one record through its Parcel
 * constructor, and newArray returns a typed, null-filled array of that size.
 */
package de.torvatec.android.communicate.sqlite;

import android.os.Parcel;
import android.os.Parcelable;

final class LoginRecordCreator implements Parcelable.Creator {
	@Override
	public Object createFromParcel(Parcel source) {
		return fromParcel(source);
	}

	@Override
	public Object[] newArray(int size) {
		return createArray(size);
	}
	
	public LoginRecord fromParcel(Parcel source) {
		return new LoginRecord(source);
	}

	public LoginRecord[] createArray(int size) {
		return new LoginRecord[size];
	}
}
