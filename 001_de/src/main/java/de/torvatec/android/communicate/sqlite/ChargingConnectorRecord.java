/*
 * Holds one row of the charging-connector table in memory and tracks which of its five columns
 * changed, so a save writes only those. Rows come in through fromCursor, or through get, which
 * looks one up by id against the contract's content URI and PROJECTION. A record can also pass
 * between components as a Parcelable, carrying its id, its values and its change flags.
 * createBuilder turns the flagged fields into the values to write, and makeDirty sets or clears
 * every flag at once.
 */
package de.torvatec.android.communicate.sqlite;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.robotoworks.mechanoid.Mechanoid;

public class ChargingConnectorRecord extends com.robotoworks.mechanoid.db.ActiveRecord implements Parcelable {
    /**
    * Column indices into {@link ChargingConnectorRecord#PROJECTION}.
    */
    public interface Indices {
        /**
         * These positions must follow the order of PROJECTION. For example, TYPE is 2 because
         * "type" is the third column listed there.
         */
        public static final int _ID = 0;
        public static final int CHARGINSTATION_ID = 1;
        public static final int TYPE = 2;
        public static final int TOTAL_COUNT = 3;
        public static final int AVAILABLE_COUNT = 4;
        public static final int LABEL = 5;
    }

    private static com.robotoworks.mechanoid.db.ActiveRecordFactory<ChargingConnectorRecord> sFactory =
        new ChargingConnectorRecordCursorMapper();

    public static com.robotoworks.mechanoid.db.ActiveRecordFactory<ChargingConnectorRecord> getFactory() {
        return sFactory;
    }

    public ChargingConnectorRecord(){
        super(CDCommContract.ChargingConnector.CONTENT_URI);

    }

    /**
     * Each setter sets its flag. createBuilder copies a field only when its flag is true, so a
     * field never set on a new record is left out of the written values.
     */
    private boolean mCharginstationIdDirty;
    private boolean mTypeDirty;
    private boolean mTotalCountDirty;
    private boolean mAvailableCountDirty;
    private boolean mLabelDirty;

    private long mCharginstationId;
    private String mType;
    private long mTotalCount;
    private long mAvailableCount;
    private String mLabel;

    public void setCharginstationId(long value){
        mCharginstationId = value;
        mCharginstationIdDirty = true;
    }

    public long getCharginstationId(){
        return mCharginstationId;
    }

    public void setType(String value){
        mType = value;
        mTypeDirty = true;
    }

    public String getType(){
        return mType;
    }

    public void setTotalCount(long value){
        mTotalCount = value;
        mTotalCountDirty = true;
    }

    public long getTotalCount(){
        return mTotalCount;
    }

    public void setAvailableCount(long value){
        mAvailableCount = value;
        mAvailableCountDirty = true;
    }

    public long getAvailableCount(){
        return mAvailableCount;
    }

    public void setLabel(String value){
        mLabel = value;
        mLabelDirty = true;
    }

    public String getLabel(){
        return mLabel;
    }

    /**
     * Reads in exactly the order writeToParcel writes: the id, then the five values, then the flag
     * array. Changing the order on either side would shift every later field. Restoring the flags
     * means a record passed to another component still saves only what was changed.
     */
    ChargingConnectorRecord(Parcel in){
        super(CDCommContract.ChargingConnector.CONTENT_URI);

        setId(in.readLong());

        mCharginstationId = in.readLong();
        mType = in.readString();
        mTotalCount = in.readLong();
        mAvailableCount = in.readLong();
        mLabel = in.readString();

        // The length must equal the five flags written in writeToParcel.
        boolean[] dirtyFlags = new boolean[5];
        in.readBooleanArray(dirtyFlags);

        mCharginstationIdDirty = dirtyFlags[0];
        mTypeDirty = dirtyFlags[1];
        mTotalCountDirty = dirtyFlags[2];
        mAvailableCountDirty = dirtyFlags[3];
        mLabelDirty = dirtyFlags[4];

    }

    @Override
    public int describeContents(){
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags){
        dest.writeLong(getId());

        dest.writeLong(mCharginstationId);
        dest.writeString(mType);
        dest.writeLong(mTotalCount);
        dest.writeLong(mAvailableCount);
        dest.writeString(mLabel);

        dest.writeBooleanArray(new boolean[] {
            mCharginstationIdDirty,
            mTypeDirty,
            mTotalCountDirty,
            mAvailableCountDirty,
            mLabelDirty
            }
        );
    }

    /**
     * Android looks up this public static field by the name CREATOR when it rebuilds a record from
     * a Parcel.
     */
    public static final Creator<ChargingConnectorRecord> CREATOR =
        new ChargingConnectorRecordParcelCreator();

    /**
     * The column order here defines the constants in Indices, and get queries with this array.
     */
    public static String[] PROJECTION = new String[] {
        "_id",
        "charginstationId",
        "type",
        "totalCount",
        "availableCount",
        "label"
    };

    @Override
    protected String[] _getProjection() {
        return PROJECTION;
    }

    @Override
    protected com.robotoworks.mechanoid.db.AbstractValuesBuilder createBuilder() {
        CDCommContract.ChargingConnector.Builder builder = CDCommContract.ChargingConnector
            .newBuilder();

        // A value that is not dirty is left out of the builder entirely rather than written as its
        // default.
        if (mCharginstationIdDirty) builder.setCharginstationId(mCharginstationId);
        if (mTypeDirty) builder.setType(mType);
        if (mTotalCountDirty) builder.setTotalCount(mTotalCount);
        if (mAvailableCountDirty) builder.setAvailableCount(mAvailableCount);
        if (mLabelDirty) builder.setLabel(mLabel);

        return builder;
    }

    @Override
    public void makeDirty(boolean dirty) {
        mCharginstationIdDirty = dirty;
        mTypeDirty = dirty;
        mTotalCountDirty = dirty;
        mAvailableCountDirty = dirty;
        mLabelDirty = dirty;

    }

    @Override
    protected void setPropertiesFromCursor(Cursor cursor) {
        // The values go through the setters, so every field ends up marked dirty. fromCursor
        // clears the flags afterwards.
        setId(cursor.getLong(Indices._ID));

        setCharginstationId(cursor.getLong(Indices.CHARGINSTATION_ID));
        setType(cursor.getString(Indices.TYPE));
        setTotalCount(cursor.getLong(Indices.TOTAL_COUNT));
        setAvailableCount(cursor.getLong(Indices.AVAILABLE_COUNT));
        setLabel(cursor.getString(Indices.LABEL));
    }

    public static ChargingConnectorRecord fromCursor(Cursor cursor) {
        ChargingConnectorRecord record = new ChargingConnectorRecord();
        record.setPropertiesFromCursor(cursor);
        // Without clearing the flags, saving a loaded record that was never changed would rewrite
        // all five columns.
        record.makeDirty(false);

        return record;
    }

    public static ChargingConnectorRecord fromBundle(Bundle bundle, String key) {
        // Sets the class loader so the Bundle can find this class when it unparcels. The result is
        // null if the key has no entry.
        bundle.setClassLoader(ChargingConnectorRecord.class.getClassLoader());
        return bundle.getParcelable(key);
    }

    /**
     * Appends the id as a path segment, so id 42 queries CONTENT_URI/42. Returns the first
     * matching row with clean flags, or null when no row matches.
     */
    public static ChargingConnectorRecord get(long id) {
        ContentResolver resolver = Mechanoid.b();

        Cursor c = null;
        try {
            c = resolver.query(CDCommContract.ChargingConnector.CONTENT_URI.buildUpon()
                .appendPath(String.valueOf(id)).build(), PROJECTION, null, null, null);

            if(c.moveToFirst()){
                return fromCursor(c);
            }
        } finally {
            // Runs from the finally block, so it also runs after the early return inside the try.
            com.robotoworks.mechanoid.util.Closeables.a(c);
        }

        return null;
    }

}
