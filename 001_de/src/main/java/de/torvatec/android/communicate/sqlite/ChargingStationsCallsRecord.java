/*
 * Maps one row of the charging-station calls table to a Java object with one field per column, and
 * carries it between app components as a Parcelable. Each setter flags its column as dirty, and
 * createBuilder copies only the flagged columns into a contract builder. fromCursor loads a row
 * through those setters and then clears every flag, so a freshly read record has no pending
 * changes. writeToParcel and the Parcel constructor must keep the same field order, dirty flags
 * included. get(id) reads a single row by id through the content resolver.
 */
package de.torvatec.android.communicate.sqlite;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.robotoworks.mechanoid.Mechanoid;
import com.robotoworks.mechanoid.db.ActiveRecord;
import com.robotoworks.mechanoid.db.ActiveRecordFactory;

public class ChargingStationsCallsRecord extends ActiveRecord implements
        Parcelable {
    /**
     * Static, so getFactory returns this same factory instance to every caller.
     */
    private static ActiveRecordFactory<ChargingStationsCallsRecord> sFactory = new ChargingStationsCallsRecordCursorMapper();
    
    public static final Parcelable.Creator<ChargingStationsCallsRecord> CREATOR = new ChargingStationsCallsRecordParcelCreator();
    
    public static ActiveRecordFactory<ChargingStationsCallsRecord> getFactory() {
        return sFactory;
    }
    
    /**
     * This order fixes the positions used by Indices and by the literal indexes in
     * setPropertiesFromCursor; reordering it without changing both would read the wrong columns.
     */
    public static String[] PROJECTION = new String[] {
        "_id",
        "lat",
        "lon",
        "distance2current",
        "requested",
        "callType"
    };
    
    // Column positions within PROJECTION.
    public interface Indices {
        int _ID = 0;
        
        /**
         * Each index is an offset from _ID, so LAT is 1 and CALL_TYPE is 5, the last slot of the
         * six-entry projection.
         */
        int LAT = _ID + 1;
        
        int LON = _ID + 2;
        
        int DISTANCE2CURRENT = _ID + 3;
        
        int REQUESTED = _ID + 4;
        
        int CALL_TYPE = _ID + 5;
    }
    
    @Override
    protected String[] _getProjection() {
        return PROJECTION;
    }
    
    private double mLat;
    
    private double mLon;
    
    private long mDistance2current;
    
    private long mRequested;
    
    private String mCallType;
    
    /**
     * One flag per stored column; true means the field holds a value that createBuilder will
     * include.
     */
    private boolean mLatDirty;
    
    private boolean mLonDirty;
    
    private boolean mDistance2currentDirty;
    
    private boolean mRequestedDirty;
    
    private boolean mCallTypeDirty;
    
    public void setLat(double aValue) {
        this.mLat = aValue;
        this.mLatDirty = true;
    }
    
    public double getLat() {
        return this.mLat;
    }
    
    public void setLon(double aValue) {
        this.mLon = aValue;
        this.mLonDirty = true;
    }
    
    public double getLon() {
        return this.mLon;
    }
    
    public void setDistance2current(long aValue) {
        this.mDistance2current = aValue;
        this.mDistance2currentDirty = true;
    }
    
    public long getDistance2current() {
        return this.mDistance2current;
    }
    
    public void setRequested(long aValue) {
        this.mRequested = aValue;
        this.mRequestedDirty = true;
    }
    
    public long getRequested() {
        return this.mRequested;
    }
    
    public void setCallType(String aValue) {
        this.mCallType = aValue;
        this.mCallTypeDirty = true;
    }
    
    public String getCallType() {
        return this.mCallType;
    }
    
    public ChargingStationsCallsRecord() {
        super(CDCommContract.ChargingStationsCalls.CONTENT_URI);
    }
    
    ChargingStationsCallsRecord(Parcel src) {
        super(CDCommContract.ChargingStationsCalls.CONTENT_URI);
        // Fields are read in exactly the order writeToParcel writes them: id, lat, lon, distance,
        // requested, call type, then the flags; fields are assigned directly, so dirtiness comes
        // only from the parcel.
        this.setId(src.readLong());
        this.mLat = src.readDouble();
        this.mLon = src.readDouble();
        this.mDistance2current = src.readLong();
        this.mRequested = src.readLong();
        this.mCallType = src.readString();
        // The array length must match the five flags written, in the same order.
        boolean[] dirtyFlags = new boolean[5];
        src.readBooleanArray(dirtyFlags);
        this.mLatDirty = dirtyFlags[0];
        this.mLonDirty = dirtyFlags[1];
        this.mDistance2currentDirty = dirtyFlags[2];
        this.mRequestedDirty = dirtyFlags[3];
        this.mCallTypeDirty = dirtyFlags[4];
    }
    
    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(getId());
        dest.writeDouble(this.mLat);
        dest.writeDouble(this.mLon);
        dest.writeLong(this.mDistance2current);
        dest.writeLong(this.mRequested);
        dest.writeString(this.mCallType);
        // Dirty flags travel with the record, so a record edited in one component and unparceled
        // in another still has its changes pending.
        dest.writeBooleanArray(new boolean[] {
                mLatDirty,
                mLonDirty,
                mDistance2currentDirty,
                mRequestedDirty,
                mCallTypeDirty,
        });
    }
    
    @Override
    protected com.robotoworks.mechanoid.db.AbstractValuesBuilder createBuilder() {
        // Only dirty columns are added; the id is never put into the builder. Example: after
        // setLat(52.5) on a record from fromCursor, the builder holds lat alone.
        final CDCommContract.ChargingStationsCalls.Builder _builder = CDCommContract.ChargingStationsCalls.newBuilder();
        
        if (mLatDirty) {
            _builder.setLat(this.mLat);
        }
        
        if (mLonDirty) {
            _builder.setLon(this.mLon);
        }
        
        if (mDistance2currentDirty) {
            _builder.setDistance2current(this.mDistance2current);
        }
        
        if (mRequestedDirty) {
            _builder.setRequested(this.mRequested);
        }
        
        if (mCallTypeDirty) {
            _builder.setCallType(this.mCallType);
        }
        
        return _builder;
    }
    
    @Override
    public void makeDirty(boolean dirty) {
        // True forces all five columns into the next builder; false leaves none pending.
        mLatDirty = dirty;
        mLonDirty = dirty;
        mDistance2currentDirty = dirty;
        mRequestedDirty = dirty;
        mCallTypeDirty = dirty;
    }
    
    @Override
    protected void setPropertiesFromCursor(final Cursor c) {
        // Uses fixed positions 0 to 5 matching PROJECTION, so the cursor must have been queried
        // with that projection; going through the setters marks every field dirty.
        setId(c.getLong(0));
        
        this.setLat(c.getDouble(1));
        
        this.setLon(c.getDouble(2));
        
        this.setDistance2current(c.getLong(3));
        
        this.setRequested(c.getLong(4));
        
        this.setCallType(c.getString(5));
    }
    
    public static ChargingStationsCallsRecord fromCursor(Cursor c) {
        final ChargingStationsCallsRecord m = new ChargingStationsCallsRecord();
        m.setPropertiesFromCursor(c);
        // Clears the flags the setters raised while loading, so the record counts as unchanged.
        m.makeDirty(false);
        return m;
    }
    
    public static ChargingStationsCallsRecord fromBundle(Bundle bundle, String key) {
        // Setting the class loader lets the Bundle find this class when it unparcels the entry; a
        // missing key yields null.
        bundle.setClassLoader(ChargingStationsCallsRecord.class.getClassLoader());
        return bundle.getParcelable(key);
    }
    
    /**
     * Appends the id as a path segment, so id 7 queries CONTENT_URI/7. Returns the first row
     * through fromCursor, or null when the cursor is empty; the finally block hands the cursor to
     * Closeables.a on both paths.
     */
    public static ChargingStationsCallsRecord get(long id) {
        Cursor c = null;
        
        final ContentResolver resolver = Mechanoid.b();
        
        try {
            c = resolver.query(
                            CDCommContract.ChargingStationsCalls.CONTENT_URI.buildUpon()
                                    .appendPath(String.valueOf(id))
                                    .build(),
                            ChargingStationsCallsRecord.PROJECTION,
                            null,
                            null,
                            null);
            
            if (c.moveToFirst()) {
                return ChargingStationsCallsRecord.fromCursor(c);
            }
        } finally {
            com.robotoworks.mechanoid.util.Closeables.a(c);
        }
        
        return null;
    }
}
