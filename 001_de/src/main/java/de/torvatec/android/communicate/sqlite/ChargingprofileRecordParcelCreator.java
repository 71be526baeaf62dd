/*
 * Lets Android rebuild ChargingprofileRecord objects from a Parcel: createFromParcel passes the
 * parcel to the record's Parcel constructor through createRecord, and newArray allocates a typed
 * array of the given size with every slot null.
 */
package de.torvatec.android.communicate.sqlite;

import android.os.Parcel;
import android.os.Parcelable;

final class ChargingprofileRecordParcelCreator implements Parcelable.Creator<ChargingprofileRecord> {

    @Override
    public ChargingprofileRecord createFromParcel(Parcel source) {
        return createRecord(source);
    }

    @Override
    public ChargingprofileRecord[] newArray(int size) {
        return newRecordArray(size);
    }

    public ChargingprofileRecord createRecord(Parcel source) {
        return new ChargingprofileRecord(source);
    }

    public ChargingprofileRecord[] newRecordArray(int size) {
        return new ChargingprofileRecord[size];
    }

}
