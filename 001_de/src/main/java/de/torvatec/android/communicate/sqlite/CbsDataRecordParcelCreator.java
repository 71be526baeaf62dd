/*
 * Lets Android rebuild CbsDataRecord objects from a Parcel: createFromParcel passes the parcel to
 * the record's Parcel constructor through createRecord, and newArray allocates a typed array whose
 * slots all start null.
 */
package de.torvatec.android.communicate.sqlite;

import android.os.Parcel;
import android.os.Parcelable;

final class CbsDataRecordParcelCreator implements Parcelable.Creator<CbsDataRecord> {

    @Override
    public CbsDataRecord createFromParcel(Parcel source) {
        return createRecord(source);
    }

    @Override
    public CbsDataRecord[] newArray(int size) {
        return newRecordArray(size);
    }

    public CbsDataRecord createRecord(Parcel source) {
        return new CbsDataRecord(source);
    }

    public CbsDataRecord[] newRecordArray(int size) {
        return new CbsDataRecord[size];
    }

}
