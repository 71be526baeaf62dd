/*
 * Maps one row of the operation log table onto an object that can be loaded through the content
 * resolver, edited, and handed between components as a Parcelable. Each setter stores a value and
 * raises a matching dirty flag, and createBuilder later copies only the flagged fields into a
 * values builder, so unchanged columns stay out of it. Rows come in through get, which queries a
 * single id and passes the cursor to fromCursor; that fills every field and then clears all flags.
 * writeToParcel and the Parcel constructor carry both the values and the flags, so a copy sent
 * across keeps its pending changes.
 */
package de.torvatec.android.communicate.sqlite;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.robotoworks.mechanoid.Mechanoid;

public class OperationLogRecord extends com.robotoworks.mechanoid.db.ActiveRecord implements Parcelable {

    /**
     * Shared factory returned by getFactory; one instance serves every caller.
     */
    private static com.robotoworks.mechanoid.db.ActiveRecordFactory<OperationLogRecord> sFactory = new OperationLogRecordFactory();
    /**
     * The platform looks this creator up by the field name CREATOR when it rebuilds a record from
     * a parcel, so the name has to stay as it is.
     */
    public static final Parcelable.Creator<OperationLogRecord> CREATOR = new OperationLogRecordCreator();
    /**
     * The column order here fixes the positions in Indices, so a cursor read by
     * setPropertiesFromCursor must come from a query with this exact array or values land in the
     * wrong fields. The array is public and not final, so reassigning it changes every later query
     * made by get.
     */
    public static String[] PROJECTION = new String[] { "_id", "requestID", "operationName", "startTime", "endTime", "dataIn", "dataOut", "state" };

    /**
     * Zero-based cursor column positions that mirror PROJECTION; for example, STATE is 7 because
     * "state" is the eighth entry.
     */
    public interface Indices {

        int _ID = 0;
        int REQUEST_I_D = 1;
        int OPERATION_NAME = 2;
        int START_TIME = 3;
        int END_TIME = 4;
        int DATA_IN = 5;
        int DATA_OUT = 6;
        int STATE = 7;
    }

    public static com.robotoworks.mechanoid.db.ActiveRecordFactory<OperationLogRecord> getFactory() 
    {
        return sFactory;
    }

    @Override
    protected String[] _getProjection() 
    {
        return PROJECTION;
    }

    // private fields
    private long mRequestID;
    private String mOperationName;
    private long mStartTime;
    private long mEndTime;
    private String mDataIn;
    private String mDataOut;
    private long mState;

    // private dirty flag fields
    private boolean mRequestIDDirty;
    /**
     * There is one flag per column; true means the field was set since the flags were last cleared
     * and will be included by createBuilder.
     */
    private boolean mOperationNameDirty;
    private boolean mStartTimeDirty;
    private boolean mEndTimeDirty;
    private boolean mDataInDirty;
    private boolean mDataOutDirty;
    private boolean mStateDirty;

    /**
     * Every setter here stores the value and then marks it dirty, even when the new value equals
     * the old one, so calling a setter is enough to put that column into the builder.
     */
    public void setRequestID(long value) {
        mRequestID = value;
        mRequestIDDirty = true;
    }

    public long getRequestID() {
        return mRequestID;
    }
    public void setOperationName(String value) {
        mOperationName = value;
        mOperationNameDirty = true;
    }

    public String getOperationName() {
        return mOperationName;
    }
    public void setStartTime(long value) {
        mStartTime = value;
        mStartTimeDirty = true;
    }

    public long getStartTime() {
        return mStartTime;
    }
    public void setEndTime(long value) {
        mEndTime = value;
        mEndTimeDirty = true;
    }

    public long getEndTime() {
        return mEndTime;
    }
    public void setDataIn(String value) {
        mDataIn = value;
        mDataInDirty = true;
    }

    public String getDataIn() {
        return mDataIn;
    }
    public void setDataOut(String value) {
        mDataOut = value;
        mDataOutDirty = true;
    }

    public String getDataOut() {
        return mDataOut;
    }
    public void setState(long value) {
        mState = value;
        mStateDirty = true;
    }

    public long getState() {
        return mState;
    }

    /**
     * Binds the record to the operation log content URI; fields start at Java defaults (0 or null)
     * with no flag raised.
     */
    public OperationLogRecord() {
        super(CDCommContract.OperationLog.CONTENT_URI);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads must follow exactly the order writeToParcel writes: id, the seven values, then the
     * flag array. Swapping two reads of the same type would silently mix up fields without any
     * error.
     */
    OperationLogRecord(Parcel source) {
        super(CDCommContract.OperationLog.CONTENT_URI);

        setId(source.readLong());
        mRequestID = source.readLong();
        mOperationName = source.readString();
        mStartTime = source.readLong();
        mEndTime = source.readLong();
        mDataIn = source.readString();
        mDataOut = source.readString();
        mState = source.readLong();

        // Length 7 matches the array written by writeToParcel; adding a column means growing both
        // arrays and the index mapping below.
        boolean[] dirtyFlags = new boolean[7];
        source.readBooleanArray(dirtyFlags);

        mRequestIDDirty = dirtyFlags[0];
        mOperationNameDirty = dirtyFlags[1];
        mStartTimeDirty = dirtyFlags[2];
        mEndTimeDirty = dirtyFlags[3];
        mDataInDirty = dirtyFlags[4];
        mDataOutDirty = dirtyFlags[5];
        mStateDirty = dirtyFlags[6];
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) 
    {
        // The id goes first and sits outside the flag array, because it is set through the base
        // class and not tracked by a dirty flag here.
        dest.writeLong(getId());
        dest.writeLong(mRequestID);
        dest.writeString(mOperationName);
        dest.writeLong(mStartTime);
        dest.writeLong(mEndTime);
        dest.writeString(mDataIn);
        dest.writeString(mDataOut);
        dest.writeLong(mState);
        dest.writeBooleanArray(new boolean[] {mRequestIDDirty, mOperationNameDirty, mStartTimeDirty, mEndTimeDirty, mDataInDirty, mDataOutDirty, mStateDirty});
    }

    @Override
    protected com.robotoworks.mechanoid.db.AbstractValuesBuilder createBuilder() 
    {
        // Example: a record from fromCursor whose only later call was setState(3) yields a builder
        // holding just the state column, while a new record with all seven setters called yields
        // all seven.
        CDCommContract.OperationLog.Builder builder = CDCommContract.OperationLog.newBuilder();

        if(mRequestIDDirty) 
        {
            builder.setRequestID(mRequestID);
        }
        if(mOperationNameDirty) 
        {
            builder.setOperationName(mOperationName);
        }
        if(mStartTimeDirty) 
        {
            builder.setStartTime(mStartTime);
        }
        if(mEndTimeDirty) 
        {
            builder.setEndTime(mEndTime);
        }
        if(mDataInDirty) 
        {
            builder.setDataIn(mDataIn);
        }
        if(mDataOutDirty) 
        {
            builder.setDataOut(mDataOut);
        }
        if(mStateDirty) 
        {
            builder.setState(mState);
        }
        return builder;
    }

    /**
     * Passing true forces every column into the next builder; passing false makes the record look
     * unchanged until a setter runs again.
     */
    @Override
    public void makeDirty(boolean dirty) 
    {
        mRequestIDDirty = dirty;
        mOperationNameDirty = dirty;
        mStartTimeDirty = dirty;
        mEndTimeDirty = dirty;
        mDataInDirty = dirty;
        mDataOutDirty = dirty;
        mStateDirty = dirty;
    }

    @Override
    protected void setPropertiesFromCursor(Cursor c) 
    {

        // The values go through the setters, which raise every flag, so callers that want a clean
        // record must clear the flags afterwards, as fromCursor does.
        setId(c.getLong(Indices._ID));

        setRequestID(c.getLong(Indices.REQUEST_I_D));
        setOperationName(c.getString(Indices.OPERATION_NAME));
        setStartTime(c.getLong(Indices.START_TIME));
        setEndTime(c.getLong(Indices.END_TIME));
        setDataIn(c.getString(Indices.DATA_IN));
        setDataOut(c.getString(Indices.DATA_OUT));
        setState(c.getLong(Indices.STATE));
    }

    public static OperationLogRecord fromCursor(Cursor c) 
    {
        OperationLogRecord r = new OperationLogRecord();
        r.setPropertiesFromCursor(c);
        // Clearing the flags after loading means only fields changed from this point on reach
        // createBuilder.
        r.makeDirty(false);

        return r;
    }

    public static OperationLogRecord fromBundle(Bundle bundle, String key) 
    {
        OperationLogRecord r = null;
        // The class loader is set first so the bundle can unmarshal this Parcelable type; the
        // result is null when nothing is stored under the key.
        bundle.setClassLoader(OperationLogRecord.class.getClassLoader());
        r = bundle.getParcelable(key);

        return r;
    }

    public static OperationLogRecord get(long id) 
    {
        OperationLogRecord r;
        ContentResolver resolver = Mechanoid.getContentResolver();

        Cursor c = null;
        try 
        {
            // The id is appended as a path segment, so id 42 queries CONTENT_URI/42, and
            // PROJECTION keeps the columns in Indices order.
            c = resolver.query(CDCommContract.OperationLog.CONTENT_URI.buildUpon()
                . appendPath(String.valueOf(id)).build(), PROJECTION, null, null, null);

            // A cursor with no row means no record has that id, so null is returned; the finally
            // block still closes the cursor.
            if (!c.moveToFirst()) 
            {
                return null;
            }

            r = fromCursor(c);
        } 
        finally 
        {
            // This runs on every path, including the early null return and any exception from the
            // query or from fromCursor.
            com.robotoworks.mechanoid.util.Closeables.closeSilently(c);
        }

        return r;
    }
}
