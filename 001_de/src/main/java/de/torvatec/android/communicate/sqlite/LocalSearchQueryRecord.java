/*
 * Represents one saved local-search query row (a search id, the query text, a latitude/longitude
 * pair and an updated long) as an object that can be read from a cursor, sent through a Parcel,
 * and written back through a contract builder. Every column pairs a value with a dirty flag. The
 * setters set the flag, makeDirty overwrites all flags, and createBuilder copies only flagged
 * columns. Loading through fromCursor or get clears the flags after filling the fields, so only
 * later setter calls count as changes.
 */
package de.torvatec.android.communicate.sqlite;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.robotoworks.mechanoid.Mechanoid;
import com.robotoworks.mechanoid.db.AbstractValuesBuilder;
import com.robotoworks.mechanoid.db.ActiveRecord;
import com.robotoworks.mechanoid.db.ActiveRecordFactory;
import com.robotoworks.mechanoid.util.Closeables;

public class LocalSearchQueryRecord extends ActiveRecord implements Parcelable {

    /**
     * Single static factory instance, reached through getFactory.
     */
    private static ActiveRecordFactory<LocalSearchQueryRecord> sFactory = new LocalSearchQueryRecordFactory();

    /**
     * Positions into PROJECTION. For example, LAT 3 and LON 4 address "lat" and "lon", so both
     * arrays must change together.
     */
    public interface Indices {
        int _ID = 0;
        int LOCAL_SEARCH_ID = 1;
        int QUERY = 2;
        int LAT = 3;
        int LON = 4;
        int UPDATED = 5;
    }

    public static ActiveRecordFactory<LocalSearchQueryRecord> getFactory() {
        return sFactory;
    }

    /**
     * Passed as the projection in get, which fixes the column order that Indices assumes.
     */
    public static String[] PROJECTION = new String[] {
            "_id", "localSearchId", "query", "lat", "lon", "updated"
    };

    @Override
    protected String[] _getProjection() {
        return PROJECTION;
    }

    /**
     * Each of the five columns below has a value and a dirty flag; the row id is kept by the base
     * class and has no flag here.
     */
    private long mLocalSearchId;
    private boolean mLocalSearchIdDirty;

    private String mQuery;
    private boolean mQueryDirty;

    private double mLat;
    private boolean mLatDirty;

    private double mLon;
    private boolean mLonDirty;

    private long mUpdated;
    private boolean mUpdatedDirty;

    public void setLocalSearchId(long val) {
        this.mLocalSearchId = val;
        this.mLocalSearchIdDirty = true;
    }

    public long getLocalSearchId() {
        return this.mLocalSearchId;
    }

    public void setQuery(String val) {
        this.mQuery = val;
        this.mQueryDirty = true;
    }

    public String getQuery() {
        return this.mQuery;
    }

    public void setLat(double val) {
        this.mLat = val;
        this.mLatDirty = true;
    }

    public double getLat() {
        return this.mLat;
    }

    public void setLon(double val) {
        this.mLon = val;
        this.mLonDirty = true;
    }

    public double getLon() {
        return this.mLon;
    }

    public void setUpdated(long val) {
        this.mUpdated = val;
        this.mUpdatedDirty = true;
    }

    public long getUpdated() {
        return this.mUpdated;
    }

    public LocalSearchQueryRecord() {
        super(CDCommContract.LocalSearchQuery.CONTENT_URI);
    }

    /**
     * Mirrors writeToParcel in field order and types: a long id, a long, a string, two doubles, a
     * long, then the flag array. Reading a double where a long was written would corrupt every
     * later value.
     */
    LocalSearchQueryRecord(Parcel parcel) {
        super(CDCommContract.LocalSearchQuery.CONTENT_URI);
        setId(parcel.readLong());
        mLocalSearchId = parcel.readLong();
        mQuery = parcel.readString();
        mLat = parcel.readDouble();
        mLon = parcel.readDouble();
        mUpdated = parcel.readLong();
        // Five slots, one per flagged column, in the order writeToParcel fills them; both sizes
        // must change together if a column is added.
        boolean[] dirtyFlags = new boolean[5];
        parcel.readBooleanArray(dirtyFlags);
        mLocalSearchIdDirty = dirtyFlags[0];
        mQueryDirty = dirtyFlags[1];
        mLatDirty = dirtyFlags[2];
        mLonDirty = dirtyFlags[3];
        mUpdatedDirty = dirtyFlags[4];
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeLong(getId());
        parcel.writeLong(mLocalSearchId);
        parcel.writeString(mQuery);
        parcel.writeDouble(mLat);
        parcel.writeDouble(mLon);
        parcel.writeLong(mUpdated);
        boolean[] dirtyFlags = new boolean[5];
        dirtyFlags[0] = mLocalSearchIdDirty;
        dirtyFlags[1] = mQueryDirty;
        dirtyFlags[2] = mLatDirty;
        dirtyFlags[3] = mLonDirty;
        dirtyFlags[4] = mUpdatedDirty;
        // The flag array comes last, after all values, so the constructor can read it only after
        // consuming every value.
        parcel.writeBooleanArray(dirtyFlags);
    }

    public static final Parcelable.Creator<LocalSearchQueryRecord> CREATOR = new LocalSearchQueryRecordCreator();

    /**
     * A column whose flag is false is left off the builder, so an unchanged column is never copied
     * even if its field holds a value.
     */
    @Override
    protected AbstractValuesBuilder createBuilder() {
        CDCommContract.LocalSearchQuery.Builder builder = CDCommContract.LocalSearchQuery.newBuilder();
        if (mLocalSearchIdDirty) {
            builder.setLocalSearchId(mLocalSearchId);
        }
        if (mQueryDirty) {
            builder.setQuery(mQuery);
        }
        if (mLatDirty) {
            builder.setLat(mLat);
        }
        if (mLonDirty) {
            builder.setLon(mLon);
        }
        if (mUpdatedDirty) {
            builder.setUpdated(mUpdated);
        }
        return builder;
    }

    @Override
    public void makeDirty(boolean dirty) {
        this.mLocalSearchIdDirty = dirty;
        this.mQueryDirty = dirty;
        this.mLatDirty = dirty;
        this.mLonDirty = dirty;
        this.mUpdatedDirty = dirty;
    }

    @Override
    protected void setPropertiesFromCursor(Cursor c) {
        setId(c.getLong(Indices._ID));
        setLocalSearchId(c.getLong(Indices.LOCAL_SEARCH_ID));
        setQuery(c.getString(Indices.QUERY));
        setLat(c.getDouble(Indices.LAT));
        setLon(c.getDouble(Indices.LON));
        setUpdated(c.getLong(Indices.UPDATED));
    }

    /**
     * The returned record holds the cursor's current row with all flags clear; the cursor is
     * neither moved nor closed here.
     */
    public static LocalSearchQueryRecord fromCursor(Cursor cursor) {
        LocalSearchQueryRecord result = new LocalSearchQueryRecord();
        result.setPropertiesFromCursor(cursor);
        result.makeDirty(false);
        return result;
    }

    public static LocalSearchQueryRecord fromBundle(Bundle b, String key) {
        // Without this class loader, Android could not resolve LocalSearchQueryRecord when
        // unmarshalling the stored Parcelable.
        b.setClassLoader(LocalSearchQueryRecord.class.getClassLoader());
        return (LocalSearchQueryRecord) b.getParcelable(key);
    }

    public static LocalSearchQueryRecord get(long _id) {
        Cursor c = null;
        ContentResolver cr = Mechanoid.getContentResolver();
        try {
            // A single-row URI built from the table URI plus the id, queried with PROJECTION and
            // no selection, arguments or sort order.
            c = cr.query(CDCommContract.LocalSearchQuery.CONTENT_URI.buildUpon()
                    .appendPath(String.valueOf(_id)).build(), PROJECTION, null, null, null);
            // A query that matches nothing leaves moveToFirst false, and the method returns null.
            if (!c.moveToFirst()) {
                return null;
            }
            return fromCursor(c);
        } finally {
            // The cursor is closed on every exit, including after fromCursor has already copied
            // the row.
            Closeables.closeSilently(c);
        }
    }
}
