/*
 * Holds one row of the Wearables table (id, name, sentToMixPanel) and records which fields have
 * changed since loading. Setters mark fields dirty, and createBuilder copies only those fields
 * into the contract builder. fromCursor reads a row and then clears the flags. Parcel support
 * carries the dirty flags with the values, and get fetches a single row by id.
 */
package de.torvatec.android.communicate.sqlite;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.robotoworks.mechanoid.Mechanoid;

public class WearablesRecord extends com.robotoworks.mechanoid.db.ActiveRecord implements Parcelable {

	private static com.robotoworks.mechanoid.db.ActiveRecordFactory<WearablesRecord> sFactory = new WearablesRecordFactory();

	public static com.robotoworks.mechanoid.db.ActiveRecordFactory<WearablesRecord> getFactory() {
        return sFactory;
    }

    public static final Creator<WearablesRecord> CREATOR =
            new WearablesRecordCreator();

    @Override
    protected String[] _getProjection() {
        return PROJECTION;
    }

    /**
     * Positions in this array are the cursor indices used by setPropertiesFromCursor and by
     * Indices; reordering it breaks both.
     */
    public static String[] PROJECTION = {
            "_id",
            "name",
            "sentToMixPanel"
        };

    private String mName;
    /**
     * Dirty flags are set by the setters and cleared by makeDirty(false); createBuilder writes a
     * field only when its flag is true.
     */
    private boolean mNameDirty;
    private long mSentToMixPanel;
    private boolean mSentToMixPanelDirty;

	public void setName(String name) {
        mName = name;
        mNameDirty = true;
    }
    public String getName() {
        return mName;
    }
	public void setSentToMixPanel(long sentToMixPanel) {
        mSentToMixPanel = sentToMixPanel;
        mSentToMixPanelDirty = true;
    }
    public long getSentToMixPanel() {
        return mSentToMixPanel;
    }

	public WearablesRecord() {
        super(CDCommContract.Wearables.CONTENT_URI);
    }

    /**
     * Must read the fields in the same order that writeToParcel writes them: id, name,
     * sentToMixPanel, then the flag array.
     */
    WearablesRecord(Parcel in) {
        super(CDCommContract.Wearables.CONTENT_URI);
        setId(in.readLong());
        mName = in.readString();
        mSentToMixPanel = in.readLong();
    	// The size must match the two flags written by writeToParcel, name first and
    	// sentToMixPanel second.
    	boolean[] dirty = new boolean[2];

        in.readBooleanArray(dirty);
        mNameDirty = dirty[0];
        mSentToMixPanelDirty = dirty[1];
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeLong(getId());
        out.writeString(mName);
        out.writeLong(mSentToMixPanel);
        boolean[] dirty = new boolean[]{
            mNameDirty,
            mSentToMixPanelDirty
        };
        out.writeBooleanArray(dirty);
    }

    /**
     * Only fields changed since loading reach the builder; calling setName alone leaves
     * sentToMixPanel out of it.
     */
    @Override
    protected com.robotoworks.mechanoid.db.AbstractValuesBuilder createBuilder() {
        CDCommContract.Wearables.Builder builder = CDCommContract.Wearables.newBuilder();

        if (mNameDirty) {
            builder.setName(mName);
        }
        if (mSentToMixPanelDirty) {
            builder.setSentToMixPanel(mSentToMixPanel);
        }
        return builder;
    }

    @Override
    public void makeDirty(boolean isDirty) {
          mNameDirty = isDirty;
          mSentToMixPanelDirty = isDirty;
    }

    @Override
    protected void setPropertiesFromCursor(Cursor cursor) {
        // Goes through the setters, so every flag ends up true until fromCursor resets them.
        setId(cursor.getLong(0));
        setName(cursor.getString(1));
        setSentToMixPanel(cursor.getLong(2));
    }

    public interface Indices {
        int _ID = 0;
        int NAME = 1;
        int SENT_TO_MIX_PANEL = 2;
    }

    public static WearablesRecord fromCursor(Cursor c) {
        WearablesRecord record = new WearablesRecord();

        record.setPropertiesFromCursor(c);
        // Clears the flags that the cursor load raised, so the record starts with no pending
        // changes.
        record.makeDirty(false);

        return record;
    }

    public static WearablesRecord fromBundle(Bundle bundle, String key) {
        // Setting the class loader lets the Bundle locate this class when it unparcels the value
        // stored under key.
        bundle.setClassLoader(WearablesRecord.class.getClassLoader());
        return bundle.getParcelable(key);
    }

    public static WearablesRecord get(long id) {
        Cursor c = null;
        ContentResolver cr = Mechanoid.b();
        try {
            // Builds CONTENT_URI/<id> (for example, id 7 gives CONTENT_URI/7) and requests the
            // PROJECTION columns.
            c = cr.query(CDCommContract.Wearables.CONTENT_URI.buildUpon()
                    .appendPath(String.valueOf(id))
                    .build(), PROJECTION, null, null, null);

            // Returns null when no row matches; otherwise the first row is converted.
            if (!c.moveToFirst()) {
                return null;
            }

            return fromCursor(c);
        } finally {
            com.robotoworks.mechanoid.util.Closeables.a(c);
        }
    }
}
