/*
 * Holds one check-control-message row (vin, ccmId, ccmMileage and two description strings) as an
 * object that can be loaded from a content-provider cursor, passed between components as a
 * Parcelable, and turned into a contract builder holding only the columns that changed. Each
 * column has a value field and a dirty flag. Setters raise the flag, createBuilder reads it, and
 * makeDirty sets all flags at once. fromCursor and get fill the record through the setters and
 * then clear every flag, so a freshly loaded record shows no pending changes until a setter is
 * called again. Parcelling writes the values in one fixed order, followed by a five-element flag
 * array.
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

public class CheckControlMessagesRecord extends ActiveRecord implements Parcelable {

    /**
     * Created once when the class loads and handed out to every caller through getFactory.
     */
    private static ActiveRecordFactory<CheckControlMessagesRecord> sFactory = new CheckControlMessagesRecordFactory();

    /**
     * Cursor column positions, each equal to the position of the same name in PROJECTION; for
     * example CCM_MILEAGE 3 reads PROJECTION[3], "ccmMileage".
     */
    public interface Indices {
        int _ID = 0;
        int VIN = 1;
        int CCM_ID = 2;
        int CCM_MILEAGE = 3;
        int CCM_DESCRIPTION_SHORT = 4;
        int CCM_DESCRIPTION_LONG = 5;
    }

    public static ActiveRecordFactory<CheckControlMessagesRecord> getFactory() {
        return sFactory;
    }

    /**
     * get passes this array as the query projection, so its order is what Indices depends on;
     * reordering one without the other makes setPropertiesFromCursor read the wrong columns.
     */
    public static String[] PROJECTION = new String[] {
            "_id", "vin", "ccmId",
            "ccmMileage", "ccmDescriptionShort",
            "ccmDescriptionLong"
    };

    @Override
    protected String[] _getProjection() {
        return PROJECTION;
    }

    /**
     * Each value field below is paired with a flag recording whether a setter or makeDirty(true)
     * has touched it since the flags were last cleared.
     */
    private String mVin;
    private boolean mVinDirty;

    private long mCcmId;
    private boolean mCcmIdDirty;

    private long mCcmMileage;
    private boolean mCcmMileageDirty;

    private String mCcmDescriptionShort;
    private boolean mCcmDescriptionShortDirty;

    private String mCcmDescriptionLong;
    private boolean mCcmDescriptionLongDirty;

    public void setVin(String val) {
        this.mVin = val;
        this.mVinDirty = true;
    }

    public String getVin() {
        return this.mVin;
    }

    public void setCcmId(long val) {
        this.mCcmId = val;
        this.mCcmIdDirty = true;
    }

    public long getCcmId() {
        return this.mCcmId;
    }

    public void setCcmMileage(long val) {
        this.mCcmMileage = val;
        this.mCcmMileageDirty = true;
    }

    public long getCcmMileage() {
        return this.mCcmMileage;
    }

    public void setCcmDescriptionShort(String val) {
        this.mCcmDescriptionShort = val;
        this.mCcmDescriptionShortDirty = true;
    }

    public String getCcmDescriptionShort() {
        return this.mCcmDescriptionShort;
    }

    public void setCcmDescriptionLong(String val) {
        this.mCcmDescriptionLong = val;
        this.mCcmDescriptionLongDirty = true;
    }

    public String getCcmDescriptionLong() {
        return this.mCcmDescriptionLong;
    }

    public CheckControlMessagesRecord() {
        super(CDCommContract.CheckControlMessages.CONTENT_URI);
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; any mismatch shifts every later
     * value. The row id comes first and goes through the inherited setId.
     */
    CheckControlMessagesRecord(Parcel parcel) {
        super(CDCommContract.CheckControlMessages.CONTENT_URI);
        setId(parcel.readLong());
        mVin = parcel.readString();
        mCcmId = parcel.readLong();
        mCcmMileage = parcel.readLong();
        mCcmDescriptionShort = parcel.readString();
        mCcmDescriptionLong = parcel.readString();
        // The length 5 must equal the array length writeToParcel writes, with one slot per column
        // flag in the same order.
        boolean[] dirtyFlags = new boolean[5];
        parcel.readBooleanArray(dirtyFlags);
        mVinDirty = dirtyFlags[0];
        mCcmIdDirty = dirtyFlags[1];
        mCcmMileageDirty = dirtyFlags[2];
        mCcmDescriptionShortDirty = dirtyFlags[3];
        mCcmDescriptionLongDirty = dirtyFlags[4];
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeLong(getId());
        parcel.writeString(mVin);
        parcel.writeLong(mCcmId);
        parcel.writeLong(mCcmMileage);
        parcel.writeString(mCcmDescriptionShort);
        parcel.writeString(mCcmDescriptionLong);
        // The flags travel with the values, so a record passed to another component before it is
        // saved still knows which columns it changed.
        boolean[] dirtyFlags = new boolean[5];
        dirtyFlags[0] = mVinDirty;
        dirtyFlags[1] = mCcmIdDirty;
        dirtyFlags[2] = mCcmMileageDirty;
        dirtyFlags[3] = mCcmDescriptionShortDirty;
        dirtyFlags[4] = mCcmDescriptionLongDirty;
        parcel.writeBooleanArray(dirtyFlags);
    }

    public static final Parcelable.Creator<CheckControlMessagesRecord> CREATOR = new CheckControlMessagesRecordCreator();

    /**
     * Adds only the columns whose flag is set, so after fromCursor has cleared all flags the
     * builder receives no column values.
     */
    @Override
    protected AbstractValuesBuilder createBuilder() {
        CDCommContract.CheckControlMessages.Builder builder = CDCommContract.CheckControlMessages.newBuilder();
        if (mVinDirty) {
            builder.setVin(mVin);
        }
        if (mCcmIdDirty) {
            builder.setCcmId(mCcmId);
        }
        if (mCcmMileageDirty) {
            builder.setCcmMileage(mCcmMileage);
        }
        if (mCcmDescriptionShortDirty) {
            builder.setCcmDescriptionShort(mCcmDescriptionShort);
        }
        if (mCcmDescriptionLongDirty) {
            builder.setCcmDescriptionLong(mCcmDescriptionLong);
        }
        return builder;
    }

    @Override
    public void makeDirty(boolean dirty) {
        // Applies one value to all five flags: true marks every column for createBuilder, and
        // false drops any record of changes.
        this.mVinDirty = dirty;
        this.mCcmIdDirty = dirty;
        this.mCcmMileageDirty = dirty;
        this.mCcmDescriptionShortDirty = dirty;
        this.mCcmDescriptionLongDirty = dirty;
    }

    @Override
    protected void setPropertiesFromCursor(Cursor c) {
        // Each setter called here also raises its column's dirty flag, which is why fromCursor
        // clears the flags afterwards.
        setId(c.getLong(Indices._ID));
        setVin(c.getString(Indices.VIN));
        setCcmId(c.getLong(Indices.CCM_ID));
        setCcmMileage(c.getLong(Indices.CCM_MILEAGE));
        setCcmDescriptionShort(c.getString(Indices.CCM_DESCRIPTION_SHORT));
        setCcmDescriptionLong(c.getString(Indices.CCM_DESCRIPTION_LONG));
    }

    /**
     * Reads the cursor's current row, so the caller must position the cursor first, as get does
     * with moveToFirst.
     */
    public static CheckControlMessagesRecord fromCursor(Cursor cursor) {
        CheckControlMessagesRecord result = new CheckControlMessagesRecord();
        result.setPropertiesFromCursor(cursor);
        result.makeDirty(false);
        return result;
    }

    public static CheckControlMessagesRecord fromBundle(Bundle b, String key) {
        // Android needs a class loader that can see this class and its CREATOR before it can
        // unparcel a custom Parcelable from a Bundle.
        b.setClassLoader(CheckControlMessagesRecord.class.getClassLoader());
        return (CheckControlMessagesRecord) b.getParcelable(key);
    }

    public static CheckControlMessagesRecord get(long _id) {
        Cursor c = null;
        ContentResolver cr = Mechanoid.getContentResolver();
        try {
            // Selects a single row by appending the id as the last path segment of the table URI;
            // for example, id 42 gives CONTENT_URI/42.
            c = cr.query(CDCommContract.CheckControlMessages.CONTENT_URI.buildUpon()
                    .appendPath(String.valueOf(_id)).build(), PROJECTION, null, null, null);
            // An empty result means no row has that id, which is reported as null rather than as
            // an exception.
            if (!c.moveToFirst()) {
                return null;
            }
            return fromCursor(c);
        } finally {
            // Runs on both return paths and on an exception, so the cursor is closed in every
            // case.
            Closeables.closeSilently(c);
        }
    }
}
