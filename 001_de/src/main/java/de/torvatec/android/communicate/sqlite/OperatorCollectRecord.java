/*
 * Mirrors one row of the operator collect table, holding a text server id and a label, as an
 * object that can be read by id, changed, and parcelled. Setters raise per-field dirty flags, and
 * createBuilder copies only the flagged fields into a values builder. fromCursor fills the fields
 * and then clears the flags, so a freshly loaded record has nothing pending. Parcelling carries
 * the id, both values and both flags.
 */
package de.torvatec.android.communicate.sqlite;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.robotoworks.mechanoid.Mechanoid;

public class OperatorCollectRecord extends com.robotoworks.mechanoid.db.ActiveRecord implements Parcelable {

    private static com.robotoworks.mechanoid.db.ActiveRecordFactory<OperatorCollectRecord> sFactory = new OperatorCollectRecordFactory();
    public static final Parcelable.Creator<OperatorCollectRecord> CREATOR = new OperatorCollectRecordCreator();
    /**
     * Indices depends on this order: "_id" at 0, "serverId" at 1, "label" at 2.
     */
    public static String[] PROJECTION = new String[] { "_id", "serverId", "label" };

    public interface Indices {

        int _ID = 0;
        int SERVER_ID = 1;
        int LABEL = 2;
    }

    public static com.robotoworks.mechanoid.db.ActiveRecordFactory<OperatorCollectRecord> getFactory() 
    {
        return sFactory;
    }

    @Override
    protected String[] _getProjection() 
    {
        return PROJECTION;
    }

    // private fields
    private String mServerId;
    private String mLabel;

    // private dirty flag fields
    private boolean mServerIdDirty;
    private boolean mLabelDirty;

    /**
     * The column is marked dirty on every call, whatever the value, so setting the same text again
     * still includes it in the builder.
     */
    public void setServerId(String value) {
        mServerId = value;
        mServerIdDirty = true;
    }

    public String getServerId() {
        return mServerId;
    }
    public void setLabel(String value) {
        mLabel = value;
        mLabelDirty = true;
    }

    public String getLabel() {
        return mLabel;
    }

    /**
     * A new record points at the operator collect URI with null fields and both flags false.
     */
    public OperatorCollectRecord() {
        super(CDCommContract.OperatorCollect.CONTENT_URI);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads back in the order writeToParcel writes: id, server id, label, then a two-element flag
     * array with the server id flag first.
     */
    OperatorCollectRecord(Parcel source) {
        super(CDCommContract.OperatorCollect.CONTENT_URI);

        setId(source.readLong());
        mServerId = source.readString();
        mLabel = source.readString();

        // Sized to the two flags written; the length must match the written array for the values
        // to line up.
        boolean[] dirtyFlags = new boolean[2];
        source.readBooleanArray(dirtyFlags);

        mServerIdDirty = dirtyFlags[0];
        mLabelDirty = dirtyFlags[1];
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) 
    {
        // The id is parcelled separately from the flags, since it is kept by the base class.
        dest.writeLong(getId());
        dest.writeString(mServerId);
        dest.writeString(mLabel);
        dest.writeBooleanArray(new boolean[] {mServerIdDirty, mLabelDirty});
    }

    @Override
    protected com.robotoworks.mechanoid.db.AbstractValuesBuilder createBuilder() 
    {
        // If only setLabel was called after loading, the builder gets the label alone and serverId
        // is left out.
        CDCommContract.OperatorCollect.Builder builder = CDCommContract.OperatorCollect.newBuilder();

        if(mServerIdDirty) 
        {
            builder.setServerId(mServerId);
        }
        if(mLabelDirty) 
        {
            builder.setLabel(mLabel);
        }
        return builder;
    }

    @Override
    public void makeDirty(boolean dirty) 
    {
        // With true, both columns go into the next builder; with false, the record counts as
        // unchanged.
        mServerIdDirty = dirty;
        mLabelDirty = dirty;
    }

    @Override
    protected void setPropertiesFromCursor(Cursor c) 
    {

        // The setters below raise both flags, which fromCursor then lowers again.
        setId(c.getLong(Indices._ID));

        setServerId(c.getString(Indices.SERVER_ID));
        setLabel(c.getString(Indices.LABEL));
    }

    public static OperatorCollectRecord fromCursor(Cursor c) 
    {
        OperatorCollectRecord r = new OperatorCollectRecord();
        r.setPropertiesFromCursor(c);
        r.makeDirty(false);

        return r;
    }

    public static OperatorCollectRecord fromBundle(Bundle bundle, String key) 
    {
        OperatorCollectRecord r = null;
        // The bundle is given a class loader that can find this type before it unparcels; a
        // missing key yields null.
        bundle.setClassLoader(OperatorCollectRecord.class.getClassLoader());
        r = bundle.getParcelable(key);

        return r;
    }

    public static OperatorCollectRecord get(long id) 
    {
        OperatorCollectRecord r;
        ContentResolver resolver = Mechanoid.getContentResolver();

        Cursor c = null;
        try 
        {
            // For id 7 this queries CONTENT_URI/7. A cursor with no row leads to a null return,
            // and the finally block closes the cursor on every path.
            c = resolver.query(CDCommContract.OperatorCollect.CONTENT_URI.buildUpon()
                . appendPath(String.valueOf(id)).build(), PROJECTION, null, null, null);

            if (!c.moveToFirst()) 
            {
                return null;
            }

            r = fromCursor(c);
        } 
        finally 
        {
            com.robotoworks.mechanoid.util.Closeables.closeSilently(c);
        }

        return r;
    }
}
