/*
 * Rebuilds PaymentMethodsRecord objects from a Parcel. The raw Parcelable.Creator overrides return
 * Object and Object[], delegating to fromParcel, which calls the record's Parcel constructor, and
 * to createArray.
 */
package de.torvatec.android.communicate.sqlite;

import android.os.Parcel;
import android.os.Parcelable;

final class PaymentMethodsRecordCreator implements Parcelable.Creator {
	@Override
	public Object createFromParcel(Parcel source) {
		return fromParcel(source);
	}

	@Override
	public Object[] newArray(int size) {
		return createArray(size);
	}
	
	public PaymentMethodsRecord fromParcel(Parcel source) {
		return new PaymentMethodsRecord(source);
	}

	public PaymentMethodsRecord[] createArray(int size) {
		return new PaymentMethodsRecord[size];
	}
}
