/*
 * Rebuilds PoiPhoneNumberRecord objects from a Parcel for Android's Parcelable machinery.
 * createFromParcel goes through createRecord to the record's Parcel constructor, and newArray goes
 * through newRecordArray.
 */
package de.torvatec.android.communicate.sqlite;

import android.os.Parcel;
import android.os.Parcelable;

final class PoiPhoneNumberRecordParcelCreator implements Parcelable.Creator<PoiPhoneNumberRecord> {

    @Override
    public PoiPhoneNumberRecord createFromParcel(Parcel source) {
        return createRecord(source);
    }

    @Override
    public PoiPhoneNumberRecord[] newArray(int size) {
        return newRecordArray(size);
    }

    public PoiPhoneNumberRecord createRecord(Parcel source) {
        return new PoiPhoneNumberRecord(source);
    }

    /**
     * The new array has size slots, all null until filled.
     */
    public PoiPhoneNumberRecord[] newRecordArray(int size) {
        return new PoiPhoneNumberRecord[size];
    }

}
