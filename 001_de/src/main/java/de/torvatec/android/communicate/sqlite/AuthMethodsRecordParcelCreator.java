/*
 * Rebuilds AuthMethodsRecord objects from a Parcel for Android's Parcelable machinery.
 * createFromParcel goes through createRecord to the record's Parcel constructor, and newArray goes
 * through newRecordArray.
 */
package de.torvatec.android.communicate.sqlite;

import android.os.Parcel;
import android.os.Parcelable;

final class AuthMethodsRecordParcelCreator implements Parcelable.Creator<AuthMethodsRecord> {

    @Override
    public AuthMethodsRecord createFromParcel(Parcel source) {
        return createRecord(source);
    }

    @Override
    public AuthMethodsRecord[] newArray(int size) {
        return newRecordArray(size);
    }

    public AuthMethodsRecord createRecord(Parcel source) {
        return new AuthMethodsRecord(source);
    }

    /**
     * The new array has size slots, all null until filled.
     */
    public AuthMethodsRecord[] newRecordArray(int size) {
        return new AuthMethodsRecord[size];
    }

}
