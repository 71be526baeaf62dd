/*
 * Holds one row of the AuthCollect content source, _id plus serverId and label, and records which
 * of the two values were set. Setters raise a flag and createBuilder writes only flagged values.
 * fromCursor and get load rows with the flags cleared, and the Parcel pair carries values and
 * flags together.
 */
package de.torvatec.android.communicate.sqlite;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.robotoworks.mechanoid.Mechanoid;

public class AuthCollectRecord extends com.robotoworks.mechanoid.db.ActiveRecord implements Parcelable {

    //region Strongly typed content source columns
    public static String[] PROJECTION = new String[]{"_id","serverId","label"};

    /**
     * serverId is read as a string at position 1 and label at position 2; both positions must move
     * together with PROJECTION.
     */
    public interface Indices {
        int _ID = 0;
        int SERVER_ID = 1;
        int LABEL = 2;

    }
    //endregion

    private static com.robotoworks.mechanoid.db.ActiveRecordFactory<AuthCollectRecord> sFactory = new AuthCollectRecordFactory();

    public static com.robotoworks.mechanoid.db.ActiveRecordFactory<AuthCollectRecord> getFactory(){
        return sFactory;
    }

    @Override
    protected String[] _getProjection() {
        return PROJECTION;
    }

    //region fields

    private String mServerId;

    /**
     * True once setServerId runs and until makeDirty(false); it decides whether serverId goes into
     * the builder.
     */
    private boolean mServerIdDirty;

    private String mLabel;

    private boolean mLabelDirty;

    //endregion

    //region Contructors
    public  AuthCollectRecord(){
        super(CDCommContract.AuthCollect.CONTENT_URI);
    }


    /**
     * Reads id, serverId, label and then a two-flag array, the same order writeToParcel uses.
     */
    AuthCollectRecord(Parcel parcel){
        super(CDCommContract.AuthCollect.CONTENT_URI);
        setId(parcel.readLong());
        mServerId = parcel.readString();
        mLabel = parcel.readString();
        // Length 2 must match the flag array written by writeToParcel.
        boolean[] dirtyFlags = new boolean[2];
        parcel.readBooleanArray(dirtyFlags);
        mServerIdDirty = dirtyFlags[0];
        mLabelDirty = dirtyFlags[1];
    }
    //endregion

    //region Getters and Setters

    public void setServerId(String serverId){

        mServerId = serverId;
        mServerIdDirty = true;

    }

    public String getServerId(){
        return mServerId;
    }

    public void setLabel(String label){

        mLabel = label;
        mLabelDirty = true;

    }

    public String getLabel(){
        return mLabel;
    }

    //endregion


    //region Parcelable
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(getId());
        parcel.writeString(mServerId);
        parcel.writeString(mLabel);
        boolean[] dirtyFlags = new boolean[]{mServerIdDirty,mLabelDirty};
        parcel.writeBooleanArray(dirtyFlags);
    }

    public static final Parcelable.Creator<AuthCollectRecord> CREATOR = new Creator<AuthCollectRecord>() {
        @Override
        public AuthCollectRecord createFromParcel(Parcel parcel) {
            return new AuthCollectRecord(parcel);
        }

        @Override
        public AuthCollectRecord[] newArray(int i) {
            return new AuthCollectRecord[i];
        }
    };

    //endregion

    @Override
    protected com.robotoworks.mechanoid.db.AbstractValuesBuilder createBuilder() {
        // For example, a record loaded by get followed by setLabel("x") produces a builder with
        // only label; serverId is left out because its flag stayed false.
        CDCommContract.AuthCollect.Builder b = CDCommContract.AuthCollect.newBuilder();
        if(mServerIdDirty)
        {

            b.setServerId(mServerId);

        }
        if(mLabelDirty)
        {

            b.setLabel(mLabel);

        }
        return b;
    }

    @Override
    public void makeDirty(boolean isDirty) {
        mServerIdDirty = isDirty;
        mLabelDirty = isDirty;
    }

    @Override
    protected void setPropertiesFromCursor(Cursor cursor) {
            // Goes through the setters, so both flags end up true; fromCursor clears them next.
            setId(cursor.getLong(Indices._ID));
    	setServerId(cursor.getString(Indices.SERVER_ID));
    	setLabel(cursor.getString(Indices.LABEL));

    }

    public static AuthCollectRecord fromCursor(Cursor cursor) {
        AuthCollectRecord record = new AuthCollectRecord();
        record.setPropertiesFromCursor(cursor);
	    // Make sure all the properties are marked as not dirty
	    record.makeDirty(false);
        return record;
    }

    public static AuthCollectRecord fromBundle(Bundle bundle, String key){
         // Set so the Bundle can resolve this class when unparcelling; a missing key gives null.
         bundle.setClassLoader(AuthCollectRecord.class.getClassLoader());
        return bundle.getParcelable(key);
    }

   


    /**
     * Looks up one row by appending the id to the AuthCollect URI and returns null if no row comes
     * back. The cursor goes to Closeables.a in the finally block on every path.
     */
    public static AuthCollectRecord get(long id) {

        ContentResolver cr = Mechanoid.b();
        Cursor cursor = null;

        try {
            cursor = cr.query(CDCommContract.AuthCollect.CONTENT_URI.buildUpon()
                    .appendPath(String.valueOf(id))
                    .build(), PROJECTION, null, null, null);

            if(!cursor.moveToFirst()){
                return null;
            }

            return fromCursor(cursor);

        } finally {
            com.robotoworks.mechanoid.util.Closeables.a(cursor);
        }
    }
}
