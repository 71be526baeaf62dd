/*
 * Rebuilds BikeRecord objects from a Parcel. createFromParcel delegates to createRecord, which
 * calls the record's Parcel constructor, and newArray delegates to newRecordArray.
 */
package de.torvatec.android.communicate.sqlite;

import android.os.Parcel;
import android.os.Parcelable;

final class BikeRecordParcelCreator implements Parcelable.Creator<BikeRecord> {

    @Override
    public BikeRecord createFromParcel(Parcel source) {
        return createRecord(source);
    }

    @Override
    public BikeRecord[] newArray(int size) {
        return newRecordArray(size);
    }

    public BikeRecord createRecord(Parcel source) {
        return new BikeRecord(source);
    }

    /**
     * Returns size null slots for the caller to fill.
     */
    public BikeRecord[] newRecordArray(int size) {
        return new BikeRecord[size];
    }

}
