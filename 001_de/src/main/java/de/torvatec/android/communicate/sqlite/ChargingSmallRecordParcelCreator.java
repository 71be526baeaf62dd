/*
 * Lets Android rebuild ChargingSmallRecord objects from a Parcel: createFromParcel hands the
 * parcel to the record's Parcel constructor through createRecord, and newArray returns a new typed
 * array of the requested size with every slot null.
 */
package de.torvatec.android.communicate.sqlite;

import android.os.Parcel;
import android.os.Parcelable;

final class ChargingSmallRecordParcelCreator implements Parcelable.Creator<ChargingSmallRecord> {

    @Override
    public ChargingSmallRecord createFromParcel(Parcel source) {
        return createRecord(source);
    }

    @Override
    public ChargingSmallRecord[] newArray(int size) {
        return newRecordArray(size);
    }

    public ChargingSmallRecord createRecord(Parcel source) {
        return new ChargingSmallRecord(source);
    }

    public ChargingSmallRecord[] newRecordArray(int size) {
        return new ChargingSmallRecord[size];
    }

}
