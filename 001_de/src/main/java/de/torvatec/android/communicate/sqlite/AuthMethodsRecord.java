/*
 * Maps one auth-methods row to an object that can be fetched by id, loaded from a cursor, sent
 * through parcels and bundles, and turned into a values builder for writing. Each setter raises
 * that column's dirty flag, and createBuilder copies only flagged columns, so a save carries just
 * what changed. fromCursor fills the fields through those setters and then clears every flag, so a
 * freshly loaded record starts with no pending changes.
 */
package de.torvatec.android.communicate.sqlite;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.BaseColumns;

import com.robotoworks.mechanoid.Mechanoid;

public class AuthMethodsRecord extends com.robotoworks.mechanoid.db.ActiveRecord implements Parcelable {

    private static com.robotoworks.mechanoid.db.ActiveRecordFactory<AuthMethodsRecord> sFactory = new AuthMethodsRecordCursorMapper();

    public static com.robotoworks.mechanoid.db.ActiveRecordFactory<AuthMethodsRecord> getFactory() {
        return sFactory;
    }

    public static final Parcelable.Creator<AuthMethodsRecord> CREATOR
            = new AuthMethodsRecordParcelCreator();

    /**
     * Cursor columns are read by position through Indices, so this order and Indices must change
     * together; for example LABEL = 3 selects "label", the fourth entry.
     */
    public static String[] PROJECTION = {
        BaseColumns._ID,
        "charginstationId",
        "serverId",
        "label"
    };

    @Override
    protected String[] _getProjection() {
        return PROJECTION;
    }

    public interface Indices {
        int _ID = 0;
        int CHARGINSTATION_ID = 1;
        int SERVER_ID = 2;
        int LABEL = 3;

    }

    private long mCharginstationId;

    public void setCharginstationId(long charginstationId) {
        this.mCharginstationId = charginstationId;
        this.mCharginstationIdDirty = true;
    }

    public long getCharginstationId() {
        return mCharginstationId;
    }
    private String mServerId;

    public void setServerId(String serverId) {
        this.mServerId = serverId;
        this.mServerIdDirty = true;
    }

    public String getServerId() {
        return mServerId;
    }
    private String mLabel;

    public void setLabel(String label) {
        this.mLabel = label;
        this.mLabelDirty = true;
    }

    public String getLabel() {
        return mLabel;
    }

    /**
     * These flags are checked by createBuilder; the id has no flag, so it is never put into the
     * builder.
     */
    private boolean mCharginstationIdDirty;

    private boolean mServerIdDirty;

    private boolean mLabelDirty;

    public AuthMethodsRecord() {
        super(CDCommContract.AuthMethods.CONTENT_URI);
    }

    /**
     * Must read in the order writeToParcel writes: id, station id, server id, label, then three
     * dirty flags; any mismatch shifts values into the wrong fields.
     */
    AuthMethodsRecord(Parcel in) {
        super(CDCommContract.AuthMethods.CONTENT_URI);
        this.setId(in.readLong());
        this.mCharginstationId = in.readLong();
        this.mServerId = in.readString();
        this.mLabel = in.readString();

        boolean[] dirtyFields = new boolean[3];
        in.readBooleanArray(dirtyFields);

        mCharginstationIdDirty = dirtyFields[0];
        mServerIdDirty = dirtyFields[1];
        mLabelDirty = dirtyFields[2];

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeLong(this.getId());
        parcel.writeLong(mCharginstationId);
        parcel.writeString(mServerId);
        parcel.writeString(mLabel);

        parcel.writeBooleanArray(new boolean[] {mCharginstationIdDirty,mServerIdDirty,mLabelDirty
        });
    }

    /**
     * An unflagged field is left out rather than written back with its current or default value.
     */
    protected com.robotoworks.mechanoid.db.AbstractValuesBuilder createBuilder() {
        CDCommContract.AuthMethods.Builder builder = CDCommContract.AuthMethods.newBuilder();
        if(this.mCharginstationIdDirty)
            builder.setCharginstationId(this.mCharginstationId);

        if(this.mServerIdDirty)
            builder.setServerId(this.mServerId);

        if(this.mLabelDirty)
            builder.setLabel(this.mLabel);

        return builder;
    }

    @Override
    public void makeDirty(boolean isDirty) {
        this.mCharginstationIdDirty = isDirty;
        this.mServerIdDirty = isDirty;
        this.mLabelDirty = isDirty;

    }

    protected void setPropertiesFromCursor(Cursor cursor) {
        this.setId(cursor.getLong(Indices._ID));
        this.setCharginstationId(cursor.getLong(Indices.CHARGINSTATION_ID));
        this.setServerId(cursor.getString(Indices.SERVER_ID));
        this.setLabel(cursor.getString(Indices.LABEL));

    }

    /**
     * setPropertiesFromCursor goes through the setters and so flags every column; makeDirty(false)
     * resets them so a loaded record reports no pending changes.
     */
    public static AuthMethodsRecord fromCursor(Cursor cursor) {
        AuthMethodsRecord entity = new AuthMethodsRecord();
        entity.setPropertiesFromCursor(cursor);
        entity.makeDirty(false);

        return entity;
    }

    /**
     * Setting the class loader lets the bundle resolve this class when it unparcels the value;
     * returns null when key is absent.
     */
    public static AuthMethodsRecord fromBundle(Bundle bundle, String key) {
        bundle.setClassLoader(AuthMethodsRecord.class.getClassLoader());
        return bundle.getParcelable(key);

    }

    /**
     * Appends the id as a path segment to the content URI and returns null when no row matches.
     */
    public static AuthMethodsRecord get(long id) {
        ContentResolver cr = Mechanoid.b();
        Cursor cursor = null;

        try {
            cursor = cr.query(CDCommContract.AuthMethods.CONTENT_URI.buildUpon().appendPath(String.valueOf(id)).build(),
                PROJECTION,
                null,
                null,
                null);

            if(!cursor.moveToFirst()){
                return null;
            }

            return AuthMethodsRecord.fromCursor(cursor);
        } finally {
            // Placed in finally so it runs on both return paths and also when the query throws.
            com.robotoworks.mechanoid.util.Closeables.a(cursor);
        }
    }

}
