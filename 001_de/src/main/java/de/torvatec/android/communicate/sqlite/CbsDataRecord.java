/*
 * Maps one row of the CbsData table to a mutable object with six data columns plus the inherited
 * id. Setters flag changed columns, and createBuilder copies only flagged ones. fromCursor and get
 * produce clean records, and the Parcelable members carry both values and flags so pending changes
 * survive a trip between components.
 */
package de.torvatec.android.communicate.sqlite;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.robotoworks.mechanoid.Mechanoid;

public class CbsDataRecord extends com.robotoworks.mechanoid.db.ActiveRecord implements Parcelable {
    
    /**
     * The mileage column is held as a long; the other five columns are held as strings.
     */
    private String mVin;
    private String mCbsType;
    private String mCbsState;
    private long mCbsRemainingMileage;
    private String mCbsDueDate;
    private String mCbsDescription;
    /**
     * There is one flag per column, raised by its setter. The id has no flag, so createBuilder
     * never includes it.
     */
    private boolean mVinDirty;
    private boolean mCbsTypeDirty;
    private boolean mCbsStateDirty;
    private boolean mCbsRemainingMileageDirty;
    private boolean mCbsDueDateDirty;
    private boolean mCbsDescriptionDirty;
    
    public static com.robotoworks.mechanoid.db.ActiveRecordFactory<CbsDataRecord> getFactory() {
        return sFactory;
    }

    /**
     * These positions match PROJECTION; for example, CBS_DUE_DATE is 5 because "cbsDueDate" is its
     * sixth entry.
     */
    public static interface Indices {
        public static final int _ID = 0;
        public static final int VIN = 1;
        public static final int CBS_TYPE = 2;
        public static final int CBS_STATE = 3;
        public static final int CBS_REMAINING_MILEAGE = 4;
        public static final int CBS_DUE_DATE = 5;
        public static final int CBS_DESCRIPTION = 6;
    }

    private static com.robotoworks.mechanoid.db.ActiveRecordFactory<CbsDataRecord> sFactory = new CbsDataRecordCursorMapper();
    
    /**
     * This order is the order setPropertiesFromCursor assumes, so a cursor whose columns are in a
     * different order fills the wrong fields.
     */
    public static String[] PROJECTION = new String[] { 
        "_id",
        "vin",
        "cbsType",
        "cbsState",
        "cbsRemainingMileage",
        "cbsDueDate",
        "cbsDescription"
    };
            
    @Override
    protected String[] _getProjection() {
        return PROJECTION;
    }
    

    /**
     * Each setter raises its flag even when the value does not change.
     */
    public void setVin(String value) {
        mVin = value;
        mVinDirty = true;
    }

    public String getVin() {
        return mVin;
    }
    
    public void setCbsType(String value) {
        mCbsType = value;
        mCbsTypeDirty = true;
    }

    public String getCbsType() {
        return mCbsType;
    }
    
    public void setCbsState(String value) {
        mCbsState = value;
        mCbsStateDirty = true;
    }

    public String getCbsState() {
        return mCbsState;
    }
    
    public void setCbsRemainingMileage(long value) {
        mCbsRemainingMileage = value;
        mCbsRemainingMileageDirty = true;
    }

    public long getCbsRemainingMileage() {
        return mCbsRemainingMileage;
    }
    
    public void setCbsDueDate(String value) {
        mCbsDueDate = value;
        mCbsDueDateDirty = true;
    }

    public String getCbsDueDate() {
        return mCbsDueDate;
    }
    
    public void setCbsDescription(String value) {
        mCbsDescription = value;
        mCbsDescriptionDirty = true;
    }

    public String getCbsDescription() {
        return mCbsDescription;
    }
    
    public CbsDataRecord() {
        super(CDCommContract.CbsData.CONTENT_URI);
    }

    /**
     * The id, the six values and a six-flag array are read in the same order writeToParcel writes
     * them. Fields are assigned directly so that only the parcelled flags set the dirty state.
     */
    CbsDataRecord(Parcel in) {
        super(CDCommContract.CbsData.CONTENT_URI);

        this.setId(in.readLong());
        this.mVin = in.readString();
        this.mCbsType = in.readString();
        this.mCbsState = in.readString();
        this.mCbsRemainingMileage = in.readLong();
        this.mCbsDueDate = in.readString();
        this.mCbsDescription = in.readString();
        // The length 6 must match the array that writeToParcel writes, or readBooleanArray throws.
        boolean[] dirtyFlags = new boolean[6];
        in.readBooleanArray(dirtyFlags);

        this.mVinDirty = dirtyFlags[0];
        this.mCbsTypeDirty = dirtyFlags[1];
        this.mCbsStateDirty = dirtyFlags[2];
        this.mCbsRemainingMileageDirty = dirtyFlags[3];
        this.mCbsDueDateDirty = dirtyFlags[4];
        this.mCbsDescriptionDirty = dirtyFlags[5];
    }

    public static final Parcelable.Creator<CbsDataRecord> CREATOR = new CbsDataRecordParcelCreator();        

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeLong(getId());
        out.writeString(mVin);
        out.writeString(mCbsType);
        out.writeString(mCbsState);
        out.writeLong(mCbsRemainingMileage);
        out.writeString(mCbsDueDate);
        out.writeString(mCbsDescription);

        boolean [] dirtyFlags = new boolean[6];
        dirtyFlags[0] = mVinDirty;
        dirtyFlags[1] = mCbsTypeDirty;
        dirtyFlags[2] = mCbsStateDirty;
        dirtyFlags[3] = mCbsRemainingMileageDirty;
        dirtyFlags[4] = mCbsDueDateDirty;
        dirtyFlags[5] = mCbsDescriptionDirty;
        out.writeBooleanArray(dirtyFlags);
    }

    @Override
    protected com.robotoworks.mechanoid.db.AbstractValuesBuilder createBuilder() {
        // Only flagged columns reach the builder. For example, a record loaded by fromCursor and
        // then given setCbsState("x") gets setCbsState alone.
        CDCommContract.CbsData.Builder builder = CDCommContract.CbsData.newBuilder();

        if (mVinDirty)
            builder.setVin(mVin);

        if (mCbsTypeDirty)
            builder.setCbsType(mCbsType);

        if (mCbsStateDirty)
            builder.setCbsState(mCbsState);

        if (mCbsRemainingMileageDirty)
            builder.setCbsRemainingMileage(mCbsRemainingMileage);

        if (mCbsDueDateDirty)
            builder.setCbsDueDate(mCbsDueDate);

        if (mCbsDescriptionDirty)
            builder.setCbsDescription(mCbsDescription);

        return builder;
    }

    @Override
    public void makeDirty(boolean dirty) {
        // Setting this to false clears all six flags, and createBuilder then adds nothing until a
        // setter runs.
        mVinDirty = dirty;
        mCbsTypeDirty = dirty;
        mCbsStateDirty = dirty;
        mCbsRemainingMileageDirty = dirty;
        mCbsDueDateDirty = dirty;
        mCbsDescriptionDirty = dirty;
    }

    @Override
    protected void setPropertiesFromCursor(Cursor cursor) {        
        setId(cursor.getLong(0));
        setVin(cursor.getString(1));
        setCbsType(cursor.getString(2));
        setCbsState(cursor.getString(3));
        setCbsRemainingMileage(cursor.getLong(4));
        setCbsDueDate(cursor.getString(5));
        setCbsDescription(cursor.getString(6));
    }
    
    /**
     * Builds a record from the cursor's current row and clears the flags that
     * setPropertiesFromCursor raised, so the new record reports no changes.
     */
    public static CbsDataRecord fromCursor(Cursor cursor) {
        CbsDataRecord instance = new CbsDataRecord();
        instance.setPropertiesFromCursor(cursor);
        instance.makeDirty(false);
        return instance;
    }

    /**
     * The class loader is set before getParcelable so that CbsDataRecord can be resolved; if the
     * key is not in the bundle, the result is null.
     */
    public static CbsDataRecord fromBundle(Bundle bundle, String key) {
        bundle.setClassLoader(CbsDataRecord.class.getClassLoader());
        return bundle.getParcelable(key);
    }

    /**
     * For example, id 7 queries CONTENT_URI/7; the method returns null when the cursor is empty
     * and otherwise a clean record built from the first row.
     */
    public static CbsDataRecord get(long id) {
        final ContentResolver resolver = Mechanoid.b();
        Cursor c = null;
        try {           
            c = resolver.query(CDCommContract.CbsData.CONTENT_URI.buildUpon().appendPath(String.valueOf(id)).build(), PROJECTION, null,null,null);
            if(!c.moveToFirst())
                return null;
            return CbsDataRecord.fromCursor(c);
        }
        finally {
            // This is reached on every exit path; c is still null if query threw.
            com.robotoworks.mechanoid.util.Closeables.a(c);
        }
    }
}
