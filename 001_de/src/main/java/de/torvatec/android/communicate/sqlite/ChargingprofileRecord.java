/*
 * Holds one row of the charging profile table as a Java object, with one field per column plus a
 * dirty flag for each. Setters raise the flag, createBuilder forwards only flagged fields to a
 * contract builder, and fromCursor fills the fields from a row and then lowers all flags. Two
 * columns are booleans, kept as integers both in the cursor and in the parcel, where any positive
 * value means true. The record can be passed in a Bundle; the Parcel constructor reads back
 * exactly what writeToParcel wrote. get(id) looks up a single row by id.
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

public class ChargingprofileRecord extends ActiveRecord implements
        Parcelable {
    /**
     * Static, so every call to getFactory returns this one factory.
     */
    private static ActiveRecordFactory<ChargingprofileRecord> sFactory = new ChargingprofileRecordCursorMapper();
    
    public static final Parcelable.Creator<ChargingprofileRecord> CREATOR = new ChargingprofileRecordParcelCreator();
    
    public static ActiveRecordFactory<ChargingprofileRecord> getFactory() {
        return sFactory;
    }
    
    /**
     * Order matters: Indices and setPropertiesFromCursor both assume these six columns at
     * positions 0 to 5.
     */
    public static String[] PROJECTION = new String[] {
        "_id",
        "vin",
        "climatizationEnabled",
        "prefChargeWindowEnabled",
        "prefChargeWindowStartTime",
        "prefChargeWindowEndTime"
    };
    
    // Column positions within PROJECTION.
    public interface Indices {
        int _ID = 0;
        
        /**
         * Offsets from _ID, so VIN is 1 and PREF_CHARGE_WINDOW_END_TIME is 5.
         */
        int VIN = _ID + 1;
        
        int CLIMATIZATION_ENABLED = _ID + 2;
        
        int PREF_CHARGE_WINDOW_ENABLED = _ID + 3;
        
        int PREF_CHARGE_WINDOW_START_TIME = _ID + 4;
        
        int PREF_CHARGE_WINDOW_END_TIME = _ID + 5;
    }
    
    @Override
    protected String[] _getProjection() {
        return PROJECTION;
    }
    
    private String mVin;
    
    /**
     * Stored as an integer column; setPropertiesFromCursor turns it back into a boolean.
     */
    private boolean mClimatizationEnabled;
    
    private boolean mPrefChargeWindowEnabled;
    
    /**
     * Kept as a string here; no parsing or format check happens in this class.
     */
    private String mPrefChargeWindowStartTime;
    
    private String mPrefChargeWindowEndTime;
    
    /**
     * A set flag means the field will be included by the next createBuilder call.
     */
    private boolean mVinDirty;
    
    private boolean mClimatizationEnabledDirty;
    
    private boolean mPrefChargeWindowEnabledDirty;
    
    private boolean mPrefChargeWindowStartTimeDirty;
    
    private boolean mPrefChargeWindowEndTimeDirty;
    
    public void setVin(String aValue) {
        this.mVin = aValue;
        this.mVinDirty = true;
    }
    
    public String getVin() {
        return this.mVin;
    }
    
    public void setClimatizationEnabled(boolean aValue) {
        this.mClimatizationEnabled = aValue;
        this.mClimatizationEnabledDirty = true;
    }
    
    public boolean getClimatizationEnabled() {
        return this.mClimatizationEnabled;
    }
    
    public void setPrefChargeWindowEnabled(boolean aValue) {
        this.mPrefChargeWindowEnabled = aValue;
        this.mPrefChargeWindowEnabledDirty = true;
    }
    
    public boolean getPrefChargeWindowEnabled() {
        return this.mPrefChargeWindowEnabled;
    }
    
    public void setPrefChargeWindowStartTime(String aValue) {
        this.mPrefChargeWindowStartTime = aValue;
        this.mPrefChargeWindowStartTimeDirty = true;
    }
    
    public String getPrefChargeWindowStartTime() {
        return this.mPrefChargeWindowStartTime;
    }
    
    public void setPrefChargeWindowEndTime(String aValue) {
        this.mPrefChargeWindowEndTime = aValue;
        this.mPrefChargeWindowEndTimeDirty = true;
    }
    
    public String getPrefChargeWindowEndTime() {
        return this.mPrefChargeWindowEndTime;
    }
    
    public ChargingprofileRecord() {
        super(CDCommContract.Chargingprofile.CONTENT_URI);
    }
    
    ChargingprofileRecord(Parcel src) {
        super(CDCommContract.Chargingprofile.CONTENT_URI);
        // Reads in writeToParcel order: id, vin, the two booleans, the two window times, then the
        // flags; direct assignment keeps the parcel's flags intact.
        this.setId(src.readLong());
        this.mVin = src.readString();
        // Booleans come back from ints; writeToParcel writes 1 or 0, and any value above zero
        // reads as true.
        this.mClimatizationEnabled = src.readInt() > 0;
        this.mPrefChargeWindowEnabled = src.readInt() > 0;
        this.mPrefChargeWindowStartTime = src.readString();
        this.mPrefChargeWindowEndTime = src.readString();
        // Must be sized to the five flags written, in the same order.
        boolean[] dirtyFlags = new boolean[5];
        src.readBooleanArray(dirtyFlags);
        this.mVinDirty = dirtyFlags[0];
        this.mClimatizationEnabledDirty = dirtyFlags[1];
        this.mPrefChargeWindowEnabledDirty = dirtyFlags[2];
        this.mPrefChargeWindowStartTimeDirty = dirtyFlags[3];
        this.mPrefChargeWindowEndTimeDirty = dirtyFlags[4];
    }
    
    @Override
    public int describeContents() {
        // Nothing here holds a file descriptor, so 0 is reported.
        return 0;
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(getId());
        dest.writeString(this.mVin);
        // Written as 1 for true and 0 for false, matching the > 0 test in the Parcel constructor.
        dest.writeInt(this.mClimatizationEnabled ? 1 : 0);
        dest.writeInt(this.mPrefChargeWindowEnabled ? 1 : 0);
        dest.writeString(this.mPrefChargeWindowStartTime);
        dest.writeString(this.mPrefChargeWindowEndTime);
        // Pending-change flags are kept across parceling, so an edited record stays editable
        // elsewhere.
        dest.writeBooleanArray(new boolean[] {
                mVinDirty,
                mClimatizationEnabledDirty,
                mPrefChargeWindowEnabledDirty,
                mPrefChargeWindowStartTimeDirty,
                mPrefChargeWindowEndTimeDirty,
        });
    }
    
    @Override
    protected com.robotoworks.mechanoid.db.AbstractValuesBuilder createBuilder() {
        // Only flagged fields are set; the id is never added. Example: a loaded record after
        // setVin and setClimatizationEnabled(true) gives a builder with vin and
        // climatizationEnabled only.
        final CDCommContract.Chargingprofile.Builder _builder = CDCommContract.Chargingprofile.newBuilder();
        
        if (mVinDirty) {
            _builder.setVin(this.mVin);
        }
        
        if (mClimatizationEnabledDirty) {
            _builder.setClimatizationEnabled(this.mClimatizationEnabled);
        }
        
        if (mPrefChargeWindowEnabledDirty) {
            _builder.setPrefChargeWindowEnabled(this.mPrefChargeWindowEnabled);
        }
        
        if (mPrefChargeWindowStartTimeDirty) {
            _builder.setPrefChargeWindowStartTime(this.mPrefChargeWindowStartTime);
        }
        
        if (mPrefChargeWindowEndTimeDirty) {
            _builder.setPrefChargeWindowEndTime(this.mPrefChargeWindowEndTime);
        }
        
        return _builder;
    }
    
    @Override
    public void makeDirty(boolean dirty) {
        // Passing true marks all five fields for the next builder; false marks none.
        mVinDirty = dirty;
        mClimatizationEnabledDirty = dirty;
        mPrefChargeWindowEnabledDirty = dirty;
        mPrefChargeWindowStartTimeDirty = dirty;
        mPrefChargeWindowEndTimeDirty = dirty;
    }
    
    @Override
    protected void setPropertiesFromCursor(final Cursor c) {
        // Positions 0 to 5 must match PROJECTION, which the query in get supplies. Each setter
        // call here marks its field dirty until fromCursor clears it.
        setId(c.getLong(0));
        
        this.setVin(c.getString(1));
        
        // Any positive stored value gives true: 1 and 2 both give true, while 0 or a negative
        // value gives false.
        this.setClimatizationEnabled(c.getInt(2) > 0);
        
        this.setPrefChargeWindowEnabled(c.getInt(3) > 0);
        
        this.setPrefChargeWindowStartTime(c.getString(4));
        
        this.setPrefChargeWindowEndTime(c.getString(5));
    }
    
    public static ChargingprofileRecord fromCursor(Cursor c) {
        final ChargingprofileRecord m = new ChargingprofileRecord();
        m.setPropertiesFromCursor(c);
        // Drops the flags raised by the setters above, so a freshly loaded record has nothing
        // pending.
        m.makeDirty(false);
        return m;
    }
    
    public static ChargingprofileRecord fromBundle(Bundle bundle, String key) {
        // The class loader must be set before getParcelable so the Bundle can locate CREATOR; a
        // key not present returns null.
        bundle.setClassLoader(ChargingprofileRecord.class.getClassLoader());
        return bundle.getParcelable(key);
    }
    
    /**
     * Builds CONTENT_URI with the id as an extra path segment, e.g. id 3 becomes CONTENT_URI/3.
     * Only the first row is used; an empty result returns null, and Closeables.a receives the
     * cursor in the finally block whether or not a row was found.
     */
    public static ChargingprofileRecord get(long id) {
        Cursor c = null;
        
        final ContentResolver resolver = Mechanoid.b();
        
        try {
            c = resolver.query(
                            CDCommContract.Chargingprofile.CONTENT_URI.buildUpon()
                                    .appendPath(String.valueOf(id))
                                    .build(),
                            ChargingprofileRecord.PROJECTION,
                            null,
                            null,
                            null);
            
            if (c.moveToFirst()) {
                return ChargingprofileRecord.fromCursor(c);
            }
        } finally {
            com.robotoworks.mechanoid.util.Closeables.a(c);
        }
        
        return null;
    }
}
