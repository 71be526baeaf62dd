/*
 * Rebuilds PlugCollectRecord objects from a Parcel for Android's Parcelable machinery.
 * createFromParcel goes through createRecord to the record's Parcel constructor, and newArray goes
 * through newRecordArray.
 */
package de.torvatec.android.communicate.sqlite;

import android.os.Parcel;
import android.os.Parcelable;

final class PlugCollectRecordParcelCreator implements Parcelable.Creator<PlugCollectRecord> {

    @Override
    public PlugCollectRecord createFromParcel(Parcel source) {
        return createRecord(source);
    }

    @Override
    public PlugCollectRecord[] newArray(int size) {
        return newRecordArray(size);
    }

    public PlugCollectRecord createRecord(Parcel source) {
        return new PlugCollectRecord(source);
    }

    /**
     * The new array has size slots, all null until filled.
     */
    public PlugCollectRecord[] newRecordArray(int size) {
        return new PlugCollectRecord[size];
    }

}
