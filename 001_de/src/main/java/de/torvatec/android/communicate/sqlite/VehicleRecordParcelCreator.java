/*
 * Rebuilds VehicleRecord objects from a Parcel for Android's Parcelable machinery.
 * createFromParcel goes through createRecord to the record's Parcel constructor, and newArray goes
 * through newRecordArray.
 */
package de.torvatec.android.communicate.sqlite;

import android.os.Parcel;
import android.os.Parcelable;

final class VehicleRecordParcelCreator implements Parcelable.Creator<VehicleRecord> {

    @Override
    public VehicleRecord createFromParcel(Parcel source) {
        return createRecord(source);
    }

    @Override
    public VehicleRecord[] newArray(int size) {
        return newRecordArray(size);
    }

    public VehicleRecord createRecord(Parcel source) {
        return new VehicleRecord(source);
    }

    /**
     * Returns size null slots for the caller to fill.
     */
    public VehicleRecord[] newRecordArray(int size) {
        return new VehicleRecord[size];
    }

}
