/*
 * Holds one row of the WebCallLatLng table: a latitude and longitude, distance2current, requested
 * and callType. The record tracks which fields changed. Each setter marks its own field dirty, and
 * createBuilder copies only the dirty fields into the contract builder. fromCursor loads a row by
 * column position and then clears all five flags. Parcel support carries values and flags between
 * components, and get loads one row by id through the content URI.
 */
package de.torvatec.android.communicate.sqlite;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.robotoworks.mechanoid.Mechanoid;

public class WebCallLatLngRecord extends com.robotoworks.mechanoid.db.ActiveRecord implements Parcelable {

	private static com.robotoworks.mechanoid.db.ActiveRecordFactory<WebCallLatLngRecord> sFactory = new WebCallLatLngRecordFactory();

	public static com.robotoworks.mechanoid.db.ActiveRecordFactory<WebCallLatLngRecord> getFactory() {
        return sFactory;
    }

    public static final Creator<WebCallLatLngRecord> CREATOR =
            new WebCallLatLngRecordCreator();

    @Override
    protected String[] _getProjection() {
        return PROJECTION;
    }

    /**
     * The order here defines the cursor columns: setPropertiesFromCursor reads index 1 as lat up
     * to index 5 as callType, matching Indices. Any reorder must be applied in both places.
     */
    public static String[] PROJECTION = {
            "_id",
            "lat",
            "lon",
            "distance2current",
            "requested",
            "callType"
        };

    private double mLat;
    /**
     * One flag follows each value field; a setter raises it, and makeDirty sets all five together.
     */
    private boolean mLatDirty;
    private double mLon;
    private boolean mLonDirty;
    private long mDistance2current;
    private boolean mDistance2currentDirty;
    private long mRequested;
    private boolean mRequestedDirty;
    private String mCallType;
    private boolean mCallTypeDirty;

	public void setLat(double lat) {
        mLat = lat;
        mLatDirty = true;
    }
    public double getLat() {
        return mLat;
    }

	public void setLon(double lon) {
        mLon = lon;
        mLonDirty = true;
    }
    public double getLon() {
        return mLon;
    }

	public void setDistance2current(long distance2current) {
        mDistance2current = distance2current;
        mDistance2currentDirty = true;
    }
    public long getDistance2current() {
        return mDistance2current;
    }

	public void setRequested(long requested) {
        mRequested = requested;
        mRequestedDirty = true;
    }
    public long getRequested() {
        return mRequested;
    }

	public void setCallType(String callType) {
        mCallType = callType;
        mCallTypeDirty = true;
    }
    public String getCallType() {
        return mCallType;
    }

	public WebCallLatLngRecord() {
        super(CDCommContract.WebCallLatLng.CONTENT_URI);
    }

    /**
     * The read order mirrors writeToParcel exactly: id, lat, lon, distance2current, requested,
     * callType, then the flags. A mismatch would shift every later value.
     */
    WebCallLatLngRecord(Parcel in) {
        super(CDCommContract.WebCallLatLng.CONTENT_URI);
        setId(in.readLong());
        // Both coordinates are read as doubles because writeToParcel writes them with writeDouble.
        mLat = in.readDouble();
        mLon = in.readDouble();
        mDistance2current = in.readLong();
        mRequested = in.readLong();
        mCallType = in.readString();
    	// The length must equal the five flags written by writeToParcel, in the same lat, lon,
    	// distance2current, requested, callType order.
    	boolean[] dirty = new boolean[5];

        in.readBooleanArray(dirty);
        mLatDirty = dirty[0];
        mLonDirty = dirty[1];
        mDistance2currentDirty = dirty[2];
        mRequestedDirty = dirty[3];
        mCallTypeDirty = dirty[4];
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeLong(getId());
        out.writeDouble(mLat);
        out.writeDouble(mLon);
        out.writeLong(mDistance2current);
        out.writeLong(mRequested);
        out.writeString(mCallType);
        // The flag order here must match the indices the Parcel constructor assigns from dirty[0]
        // to dirty[4].
        boolean[] dirty = new boolean[]{
            mLatDirty,
            mLonDirty,
            mDistance2currentDirty,
            mRequestedDirty,
            mCallTypeDirty
        };
        out.writeBooleanArray(dirty);
    }

    @Override
    protected com.robotoworks.mechanoid.db.AbstractValuesBuilder createBuilder() {
        // Only fields with a raised flag are added. For example, a record loaded by fromCursor and
        // then given setRequested(t) produces a builder that holds requested alone.
        CDCommContract.WebCallLatLng.Builder builder = CDCommContract.WebCallLatLng.newBuilder();

        if (mLatDirty) {
            builder.setLat(mLat);
        }
        if (mLonDirty) {
            builder.setLon(mLon);
        }
        if (mDistance2currentDirty) {
            builder.setDistance2current(mDistance2current);
        }
        if (mRequestedDirty) {
            builder.setRequested(mRequested);
        }
        if (mCallTypeDirty) {
            builder.setCallType(mCallType);
        }
        return builder;
    }

    @Override
    public void makeDirty(boolean isDirty) {
          // true forces every field into the next builder; false leaves nothing pending, as
          // fromCursor relies on.
          mLatDirty = isDirty;
          mLonDirty = isDirty;
          mDistance2currentDirty = isDirty;
          mRequestedDirty = isDirty;
          mCallTypeDirty = isDirty;
    }

    @Override
    protected void setPropertiesFromCursor(Cursor cursor) {
        // The setters raise all five dirty flags here; fromCursor lowers them again right after.
        setId(cursor.getLong(0));
        setLat(cursor.getDouble(1));
        setLon(cursor.getDouble(2));
        setDistance2current(cursor.getLong(3));
        setRequested(cursor.getLong(4));
        setCallType(cursor.getString(5));
    }

    public interface Indices {
        int _ID = 0;
        int LAT = 1;
        int LON = 2;
        int DISTANCE2CURRENT = 3;
        int REQUESTED = 4;
        int CALL_TYPE = 5;
    }

    public static WebCallLatLngRecord fromCursor(Cursor c) {
        WebCallLatLngRecord record = new WebCallLatLngRecord();

        record.setPropertiesFromCursor(c);
        // Without this reset, createBuilder would resend every column of an unchanged row.
        record.makeDirty(false);

        return record;
    }

    public static WebCallLatLngRecord fromBundle(Bundle bundle, String key) {
        // The class loader is set before reading so the Bundle can resolve this class when it
        // unparcels the record.
        bundle.setClassLoader(WebCallLatLngRecord.class.getClassLoader());
        return bundle.getParcelable(key);
    }

    public static WebCallLatLngRecord get(long id) {
        Cursor c = null;
        ContentResolver cr = Mechanoid.b();
        try {
            // The id becomes the final path segment, so id 3 gives CONTENT_URI/3; the query passes
            // no selection, arguments or sort order.
            c = cr.query(CDCommContract.WebCallLatLng.CONTENT_URI.buildUpon()
                    .appendPath(String.valueOf(id))
                    .build(), PROJECTION, null, null, null);

            // An empty result returns null; otherwise the first row is turned into a clean record.
            if (!c.moveToFirst()) {
                return null;
            }

            return fromCursor(c);
        } finally {
            com.robotoworks.mechanoid.util.Closeables.a(c);
        }
    }
}
