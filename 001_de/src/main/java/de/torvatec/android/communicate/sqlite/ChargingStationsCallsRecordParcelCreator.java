/*
 * Lets Android rebuild ChargingStationsCallsRecord objects from a Parcel: createFromParcel passes
 * the parcel to the record's Parcel constructor through createRecord, and newArray allocates a
 * typed array of the requested size whose slots all start null, throwing
 * NegativeArraySizeException for a negative size.
 */
package de.torvatec.android.communicate.sqlite;

import android.os.Parcel;
import android.os.Parcelable;

final class ChargingStationsCallsRecordParcelCreator implements Parcelable.Creator<ChargingStationsCallsRecord> {

    @Override
    public ChargingStationsCallsRecord createFromParcel(Parcel source) {
        return createRecord(source);
    }

    @Override
    public ChargingStationsCallsRecord[] newArray(int size) {
        return newRecordArray(size);
    }

    public ChargingStationsCallsRecord createRecord(Parcel source) {
        return new ChargingStationsCallsRecord(source);
    }

    public ChargingStationsCallsRecord[] newRecordArray(int size) {
        return new ChargingStationsCallsRecord[size];
    }

}
