/*
 * Holds one row of the ReceivePushMsg table (id, created, silent, content) and tracks which fields
 * have changed. Each setter marks its field dirty, and createBuilder copies only the dirty fields
 * into the contract builder. fromCursor loads a row and then clears every flag, so a freshly read
 * record has nothing pending. The record can also travel as a Parcel together with its dirty
 * flags, and get looks up a single row by id.
 */
package de.torvatec.android.communicate.sqlite;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.robotoworks.mechanoid.Mechanoid;

public class ReceivePushMsgRecord extends com.robotoworks.mechanoid.db.ActiveRecord implements Parcelable {

	private static com.robotoworks.mechanoid.db.ActiveRecordFactory<ReceivePushMsgRecord> sFactory = new ReceivePushMsgRecordFactory();

	public static com.robotoworks.mechanoid.db.ActiveRecordFactory<ReceivePushMsgRecord> getFactory() {
        return sFactory;
    }

    public static final Creator<ReceivePushMsgRecord> CREATOR =
            new ReceivePushMsgRecordCreator();

    @Override
    protected String[] _getProjection() {
        return PROJECTION;
    }

    /**
     * The column order fixes the cursor positions read in setPropertiesFromCursor and the values
     * in Indices, so all three must change together.
     */
    public static String[] PROJECTION = {
            "_id",
            "created",
            "silent",
            "content"
        };

    private long mCreated;
    /**
     * Each dirty flag is raised by its setter and decides whether createBuilder includes that
     * field.
     */
    private boolean mCreatedDirty;
    private boolean mSilent;
    private boolean mSilentDirty;
    private String mContent;
    private boolean mContentDirty;

	public void setCreated(long created) {
        mCreated = created;
        mCreatedDirty = true;
    }
    public long getCreated() {
        return mCreated;
    }
	public void setSilent(boolean silent) {
        mSilent = silent;
        mSilentDirty = true;
    }
    public boolean getSilent() {
        return mSilent;
    }
	public void setContent(String content) {
        mContent = content;
        mContentDirty = true;
    }
    public String getContent() {
        return mContent;
    }

	public ReceivePushMsgRecord() {
        super(CDCommContract.ReceivePushMsg.CONTENT_URI);
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them, so any change to one side
     * must be mirrored on the other.
     */
    ReceivePushMsgRecord(Parcel in) {
        super(CDCommContract.ReceivePushMsg.CONTENT_URI);
        setId(in.readLong());
        mCreated = in.readLong();
        // silent is carried as an int (1 for true, 0 for false), so any positive value reads back
        // as true.
        mSilent = in.readInt() > 0;
        mContent = in.readString();
    	// The length must equal the three flags that writeToParcel writes, taken in the same
    	// order: created, silent, content.
    	boolean[] dirty = new boolean[3];

        in.readBooleanArray(dirty);
        mCreatedDirty = dirty[0];
        mSilentDirty = dirty[1];
        mContentDirty = dirty[2];
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeLong(getId());
        out.writeLong(mCreated);
	    out.writeInt(mSilent?1:0);
	    out.writeString(mContent);
        boolean[] dirty = new boolean[]{
            mCreatedDirty,
            mSilentDirty,
            mContentDirty
        };
        out.writeBooleanArray(dirty);
    }

    @Override
    protected com.robotoworks.mechanoid.db.AbstractValuesBuilder createBuilder() {
        // Fields left unset since loading are omitted; after fromCursor followed only by
        // setSilent(true), the builder carries silent alone.
        CDCommContract.ReceivePushMsg.Builder builder = CDCommContract.ReceivePushMsg.newBuilder();

        if (mCreatedDirty) {
            builder.setCreated(mCreated);
        }
        if (mSilentDirty) {
            builder.setSilent(mSilent);
        }
        if (mContentDirty) {
            builder.setContent(mContent);
        }
        return builder;
    }

    @Override
    public void makeDirty(boolean isDirty) {
          mCreatedDirty = isDirty;
          mSilentDirty = isDirty;
          mContentDirty = isDirty;
    }

    @Override
    protected void setPropertiesFromCursor(Cursor cursor) {
        // Reading through the setters raises every dirty flag, which is why fromCursor clears them
        // afterwards; column 2 becomes true when its int is positive.
        setId(cursor.getLong(0));
        setCreated(cursor.getLong(1));
        setSilent(cursor.getInt(2) > 0);
        setContent(cursor.getString(3));
    }

    public interface Indices {
        int _ID = 0;
        int CREATED = 1;
        int SILENT = 2;
        int CONTENT = 3;
    }

    public static ReceivePushMsgRecord fromCursor(Cursor c) {
        ReceivePushMsgRecord record = new ReceivePushMsgRecord();

        record.setPropertiesFromCursor(c);
        // Without this step, an unchanged row would look fully modified to createBuilder.
        record.makeDirty(false);

        return record;
    }

    public static ReceivePushMsgRecord fromBundle(Bundle bundle, String key) {
        // The class loader is set first so the Bundle can resolve this class when it unmarshals
        // the stored record.
        bundle.setClassLoader(ReceivePushMsgRecord.class.getClassLoader());
        return bundle.getParcelable(key);
    }

    public static ReceivePushMsgRecord get(long id) {
        Cursor c = null;
        ContentResolver cr = Mechanoid.b();
        try {
            // The id is appended as a path segment, so id 42 gives CONTENT_URI/42; the query has
            // no selection and no sort order.
            c = cr.query(CDCommContract.ReceivePushMsg.CONTENT_URI.buildUpon()
                    .appendPath(String.valueOf(id))
                    .build(), PROJECTION, null, null, null);

            // A missing row yields null; otherwise only the first row is read.
            if (!c.moveToFirst()) {
                return null;
            }

            return fromCursor(c);
        } finally {
            com.robotoworks.mechanoid.util.Closeables.a(c);
        }
    }
}
