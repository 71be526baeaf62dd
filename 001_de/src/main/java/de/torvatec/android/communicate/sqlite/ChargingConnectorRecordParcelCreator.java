/*
 * Lets Android rebuild ChargingConnectorRecord objects from a Parcel: createFromParcel passes the
 * parcel to the record's Parcel constructor through createRecord, and newArray allocates a typed
 * array of the given size with every slot null, throwing NegativeArraySizeException for a negative
 * size.
 */
package de.torvatec.android.communicate.sqlite;

import android.os.Parcel;
import android.os.Parcelable;

final class ChargingConnectorRecordParcelCreator implements Parcelable.Creator<ChargingConnectorRecord> {

    @Override
    public ChargingConnectorRecord createFromParcel(Parcel source) {
        return createRecord(source);
    }

    @Override
    public ChargingConnectorRecord[] newArray(int size) {
        return newRecordArray(size);
    }

    public ChargingConnectorRecord createRecord(Parcel source) {
        return new ChargingConnectorRecord(source);
    }

    public ChargingConnectorRecord[] newRecordArray(int size) {
        return new ChargingConnectorRecord[size];
    }

}
