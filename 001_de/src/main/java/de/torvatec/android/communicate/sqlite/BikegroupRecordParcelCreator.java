/*
 * Rebuilds BikegroupRecord objects from a Parcel for Android's Parcelable machinery.
 * createFromParcel goes through createRecord to the record's Parcel constructor, and newArray goes
 * through newRecordArray.
 */
package de.torvatec.android.communicate.sqlite;

import android.os.Parcel;
import android.os.Parcelable;

final class BikegroupRecordParcelCreator implements Parcelable.Creator<BikegroupRecord> {

    @Override
    public BikegroupRecord createFromParcel(Parcel source) {
        return createRecord(source);
    }

    @Override
    public BikegroupRecord[] newArray(int size) {
        return newRecordArray(size);
    }

    public BikegroupRecord createRecord(Parcel source) {
        return new BikegroupRecord(source);
    }

    /**
     * The new array holds size null slots.
     */
    public BikegroupRecord[] newRecordArray(int size) {
        return new BikegroupRecord[size];
    }

}
