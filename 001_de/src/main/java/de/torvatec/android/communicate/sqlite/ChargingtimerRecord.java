/*
 * Holds one charging-timer row as an ActiveRecord: six column values, each paired with a dirty
 * flag that its setter raises. Rows come in through fromCursor, which reads the current cursor row
 * by the Indices positions and then clears every flag, or through get, which queries a single row
 * by id. createBuilder passes on only the dirty values. The Parcel constructor and writeToParcel
 * carry values and flags in one fixed order, so unsaved edits survive a Parcel round trip.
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

public class ChargingtimerRecord extends ActiveRecord implements Parcelable {

    private static ActiveRecordFactory<ChargingtimerRecord> sFactory = new ChargingtimerRecordFactory();

    /**
     * Column positions in PROJECTION. setPropertiesFromCursor reads by these numbers, so a cursor
     * must have been queried with PROJECTION, and the two lists must change together.
     */
    public interface Indices {
        int _ID = 0;
        int VIN = 1;
        int TYPE = 2;
        int DEPARTURE_TIME = 3;
        int WEEKDAYS = 4;
        int TIMER_ENABLED = 5;
        int CHANGED = 6;
    }

    public static ActiveRecordFactory<ChargingtimerRecord> getFactory() {
        return sFactory;
    }

    public static String[] PROJECTION = new String[] {
            "_id", "vin", "type", "departureTime", "weekdays", "timerEnabled", "changed"
    };

    @Override
    protected String[] _getProjection() {
        return PROJECTION;
    }

    /**
     * Each value has a dirty flag. Setters raise it, makeDirty sets all six at once, and
     * createBuilder copies only the flagged values.
     */
    private String mVin;
    private boolean mVinDirty;

    private String mType;
    private boolean mTypeDirty;

    private String mDepartureTime;
    private boolean mDepartureTimeDirty;

    private String mWeekdays;
    private boolean mWeekdaysDirty;

    private boolean mTimerEnabled;
    private boolean mTimerEnabledDirty;

    private boolean mChanged;
    private boolean mChangedDirty;

    /**
     * Marks the value dirty even when it equals the current one.
     */
    public void setVin(String val) {
        this.mVin = val;
        this.mVinDirty = true;
    }

    public String getVin() {
        return this.mVin;
    }

    public void setType(String val) {
        this.mType = val;
        this.mTypeDirty = true;
    }

    public String getType() {
        return this.mType;
    }

    public void setDepartureTime(String val) {
        this.mDepartureTime = val;
        this.mDepartureTimeDirty = true;
    }

    public String getDepartureTime() {
        return this.mDepartureTime;
    }

    public void setWeekdays(String val) {
        this.mWeekdays = val;
        this.mWeekdaysDirty = true;
    }

    public String getWeekdays() {
        return this.mWeekdays;
    }

    public void setTimerEnabled(boolean val) {
        this.mTimerEnabled = val;
        this.mTimerEnabledDirty = true;
    }

    public boolean getTimerEnabled() {
        return this.mTimerEnabled;
    }

    public void setChanged(boolean val) {
        this.mChanged = val;
        this.mChangedDirty = true;
    }

    public boolean getChanged() {
        return this.mChanged;
    }

    /**
     * Creates a new, unsaved record. Only the content URI is set: no id is assigned, the values
     * keep Java defaults (null, false), and no flag is raised.
     */
    public ChargingtimerRecord() {
        super(CDCommContract.Chargingtimer.CONTENT_URI);
    }

    /**
     * Reads in exactly the order writeToParcel writes: the id, four strings, two ints turned into
     * booleans (1 gives true, 0 gives false), then the six dirty flags. The fields are assigned
     * directly, so the flags come only from the array, which must have six slots to match what was
     * written.
     */
    ChargingtimerRecord(Parcel parcel) {
        super(CDCommContract.Chargingtimer.CONTENT_URI);
        setId(parcel.readLong());
        mVin = parcel.readString();
        mType = parcel.readString();
        mDepartureTime = parcel.readString();
        mWeekdays = parcel.readString();
        mTimerEnabled = parcel.readInt() > 0;
        mChanged = parcel.readInt() > 0;
        boolean[] dirtyFlags = new boolean[6];
        parcel.readBooleanArray(dirtyFlags);
        mVinDirty = dirtyFlags[0];
        mTypeDirty = dirtyFlags[1];
        mDepartureTimeDirty = dirtyFlags[2];
        mWeekdaysDirty = dirtyFlags[3];
        mTimerEnabledDirty = dirtyFlags[4];
        mChangedDirty = dirtyFlags[5];
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeLong(getId());
        parcel.writeString(mVin);
        parcel.writeString(mType);
        parcel.writeString(mDepartureTime);
        parcel.writeString(mWeekdays);
        parcel.writeInt(mTimerEnabled ? 1 : 0);
        parcel.writeInt(mChanged ? 1 : 0);
        parcel.writeBooleanArray(new boolean[] {
                mVinDirty, mTypeDirty, mDepartureTimeDirty, mWeekdaysDirty, mTimerEnabledDirty, mChangedDirty
        });
    }

    public static final Parcelable.Creator<ChargingtimerRecord> CREATOR = new ChargingtimerRecordCreator();

    /**
     * Only dirty values reach the builder. For example, after fromCursor followed by
     * setWeekdays(w), the builder holds weekdays alone.
     */
    @Override
    protected AbstractValuesBuilder createBuilder() {
        CDCommContract.Chargingtimer.Builder builder = CDCommContract.Chargingtimer.newBuilder();
        if (mVinDirty) {
            builder.setVin(mVin);
        }
        if (mTypeDirty) {
            builder.setType(mType);
        }
        if (mDepartureTimeDirty) {
            builder.setDepartureTime(mDepartureTime);
        }
        if (mWeekdaysDirty) {
            builder.setWeekdays(mWeekdays);
        }
        if (mTimerEnabledDirty) {
            builder.setTimerEnabled(mTimerEnabled);
        }
        if (mChangedDirty) {
            builder.setChanged(mChanged);
        }
        return builder;
    }

    /**
     * Passing true makes createBuilder include all six values; passing false makes it include
     * none.
     */
    @Override
    public void makeDirty(boolean dirty) {
        this.mVinDirty = dirty;
        this.mTypeDirty = dirty;
        this.mDepartureTimeDirty = dirty;
        this.mWeekdaysDirty = dirty;
        this.mTimerEnabledDirty = dirty;
        this.mChangedDirty = dirty;
    }

    /**
     * Goes through the setters, which raises every flag; fromCursor clears them afterwards.
     * Integer columns become booleans by > 0, so 1 is true and 0 is false.
     */
    @Override
    protected void setPropertiesFromCursor(Cursor c) {
        setId(c.getLong(Indices._ID));
        setVin(c.getString(Indices.VIN));
        setType(c.getString(Indices.TYPE));
        setDepartureTime(c.getString(Indices.DEPARTURE_TIME));
        setWeekdays(c.getString(Indices.WEEKDAYS));
        setTimerEnabled(c.getInt(Indices.TIMER_ENABLED) > 0);
        setChanged(c.getInt(Indices.CHANGED) > 0);
    }

    /**
     * Reads the cursor's current row without moving it, then clears the flags so a freshly loaded
     * record counts as unchanged.
     */
    public static ChargingtimerRecord fromCursor(Cursor cursor) {
        ChargingtimerRecord result = new ChargingtimerRecord();
        result.setPropertiesFromCursor(cursor);
        result.makeDirty(false);
        return result;
    }

    /**
     * Sets the Bundle's class loader to this class's loader before getParcelable so the record can
     * be unparcelled. Returns null when the key has no value.
     */
    public static ChargingtimerRecord fromBundle(Bundle b, String key) {
        b.setClassLoader(ChargingtimerRecord.class.getClassLoader());
        return (ChargingtimerRecord) b.getParcelable(key);
    }

    /**
     * Appends the id as a path segment, so 42 gives CONTENT_URI/42. Returns null when the cursor
     * has no first row, and the finally block closes the cursor on both returns.
     */
    public static ChargingtimerRecord get(long _id) {
        Cursor c = null;
        ContentResolver cr = Mechanoid.getContentResolver();
        try {
            c = cr.query(CDCommContract.Chargingtimer.CONTENT_URI.buildUpon()
                    .appendPath(String.valueOf(_id)).build(), PROJECTION, null, null, null);
            if (!c.moveToFirst()) {
                return null;
            }
            return fromCursor(c);
        } finally {
            Closeables.closeSilently(c);
        }
    }
}
