/*
 * Stores one login/token row with thirteen columns (the row id plus token strings, expiry and
 * timing longs, error text, scope, gcid and a long pinHash) as a record that loads from a cursor,
 * passes through a Parcel, and builds a contract update from the changed columns. Each of the
 * twelve non-id columns has a value field and a dirty flag. Setters raise the flags, createBuilder
 * copies only flagged values, and makeDirty resets them all together. fromCursor and get fill
 * every column through the setters and then clear all twelve flags, so a loaded record starts with
 * no pending changes. The parcel layout puts the id first, then the twelve values in declaration
 * order, then a twelve-slot flag array.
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

public class LoginRecord extends ActiveRecord implements Parcelable {

    /**
     * One factory created at class load and shared through getFactory.
     */
    private static ActiveRecordFactory<LoginRecord> sFactory = new LoginRecordFactory();

    /**
     * Positions into PROJECTION. For example, PIN_HASH 10 is "pinHash" and VALID_TILL 12 is
     * "valid_till". The names mix underscore and camel case, so the match depends on position, not
     * on spelling.
     */
    public interface Indices {
        int _ID = 0;
        int ACCESS_TOKEN = 1;
        int TOKEN_TYPE = 2;
        int EXPIRES_IN = 3;
        int REFRESH_TOKEN = 4;
        int CODE = 5;
        int ERROR = 6;
        int ERROR_DESCRIPTION = 7;
        int SCOPE = 8;
        int GCID = 9;
        int PIN_HASH = 10;
        int REQUESTED = 11;
        int VALID_TILL = 12;
    }

    public static ActiveRecordFactory<LoginRecord> getFactory() {
        return sFactory;
    }

    /**
     * Thirteen names whose order is the contract with Indices; get queries with this array, so
     * inserting a column shifts every later index.
     */
    public static String[] PROJECTION = new String[] {
            "_id", "access_token", "token_type", "expires_in",
            "refresh_token", "code", "error",
            "error_description", "scope", "gcid",
            "pinHash", "requested", "valid_till"
    };

    @Override
    protected String[] _getProjection() {
        return PROJECTION;
    }

    /**
     * From here on, each value is paired with a flag that a setter raises; the id is held by the
     * base class and has no flag.
     */
    private String mAccessToken;
    private boolean mAccessTokenDirty;

    private String mTokenType;
    private boolean mTokenTypeDirty;

    private long mExpiresIn;
    private boolean mExpiresInDirty;

    private String mRefreshToken;
    private boolean mRefreshTokenDirty;

    /**
     * Code is held as a long, and setPropertiesFromCursor reads it with getLong.
     */
    private long mCode;
    private boolean mCodeDirty;

    private String mError;
    private boolean mErrorDirty;

    private String mErrorDescription;
    private boolean mErrorDescriptionDirty;

    private String mScope;
    private boolean mScopeDirty;

    private String mGcid;
    private boolean mGcidDirty;

    /**
     * Held as a long, not as text; it is read with getLong and parcelled with writeLong.
     */
    private long mPinHash;
    private boolean mPinHashDirty;

    private long mRequested;
    private boolean mRequestedDirty;

    private long mValidTill;
    private boolean mValidTillDirty;

    public void setAccessToken(String val) {
        this.mAccessToken = val;
        this.mAccessTokenDirty = true;
    }

    public String getAccessToken() {
        return this.mAccessToken;
    }

    public void setTokenType(String val) {
        this.mTokenType = val;
        this.mTokenTypeDirty = true;
    }

    public String getTokenType() {
        return this.mTokenType;
    }

    public void setExpiresIn(long val) {
        this.mExpiresIn = val;
        this.mExpiresInDirty = true;
    }

    public long getExpiresIn() {
        return this.mExpiresIn;
    }

    public void setRefreshToken(String val) {
        this.mRefreshToken = val;
        this.mRefreshTokenDirty = true;
    }

    public String getRefreshToken() {
        return this.mRefreshToken;
    }

    public void setCode(long val) {
        this.mCode = val;
        this.mCodeDirty = true;
    }

    public long getCode() {
        return this.mCode;
    }

    public void setError(String val) {
        this.mError = val;
        this.mErrorDirty = true;
    }

    public String getError() {
        return this.mError;
    }

    public void setErrorDescription(String val) {
        this.mErrorDescription = val;
        this.mErrorDescriptionDirty = true;
    }

    public String getErrorDescription() {
        return this.mErrorDescription;
    }

    public void setScope(String val) {
        this.mScope = val;
        this.mScopeDirty = true;
    }

    public String getScope() {
        return this.mScope;
    }

    public void setGcid(String val) {
        this.mGcid = val;
        this.mGcidDirty = true;
    }

    public String getGcid() {
        return this.mGcid;
    }

    public void setPinHash(long val) {
        this.mPinHash = val;
        this.mPinHashDirty = true;
    }

    public long getPinHash() {
        return this.mPinHash;
    }

    public void setRequested(long val) {
        this.mRequested = val;
        this.mRequestedDirty = true;
    }

    public long getRequested() {
        return this.mRequested;
    }

    public void setValidTill(long val) {
        this.mValidTill = val;
        this.mValidTillDirty = true;
    }

    public long getValidTill() {
        return this.mValidTill;
    }

    public LoginRecord() {
        super(CDCommContract.Login.CONTENT_URI);
    }

    /**
     * Reads the id, then the twelve values, in the exact sequence writeToParcel uses. The long and
     * string reads alternate irregularly, so reordering a single read shifts every value after it.
     */
    LoginRecord(Parcel parcel) {
        super(CDCommContract.Login.CONTENT_URI);
        setId(parcel.readLong());
        mAccessToken = parcel.readString();
        mTokenType = parcel.readString();
        mExpiresIn = parcel.readLong();
        mRefreshToken = parcel.readString();
        mCode = parcel.readLong();
        mError = parcel.readString();
        mErrorDescription = parcel.readString();
        mScope = parcel.readString();
        mGcid = parcel.readString();
        mPinHash = parcel.readLong();
        mRequested = parcel.readLong();
        mValidTill = parcel.readLong();
        // Twelve slots match the twelve flagged columns; index 0 is accessToken and index 11 is
        // validTill, the same mapping writeToParcel uses.
        boolean[] dirtyFlags = new boolean[12];
        parcel.readBooleanArray(dirtyFlags);
        mAccessTokenDirty = dirtyFlags[0];
        mTokenTypeDirty = dirtyFlags[1];
        mExpiresInDirty = dirtyFlags[2];
        mRefreshTokenDirty = dirtyFlags[3];
        mCodeDirty = dirtyFlags[4];
        mErrorDirty = dirtyFlags[5];
        mErrorDescriptionDirty = dirtyFlags[6];
        mScopeDirty = dirtyFlags[7];
        mGcidDirty = dirtyFlags[8];
        mPinHashDirty = dirtyFlags[9];
        mRequestedDirty = dirtyFlags[10];
        mValidTillDirty = dirtyFlags[11];
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The id is written first so the constructor can restore it through setId before reading
        // any column value.
        parcel.writeLong(getId());
        parcel.writeString(mAccessToken);
        parcel.writeString(mTokenType);
        parcel.writeLong(mExpiresIn);
        parcel.writeString(mRefreshToken);
        parcel.writeLong(mCode);
        parcel.writeString(mError);
        parcel.writeString(mErrorDescription);
        parcel.writeString(mScope);
        parcel.writeString(mGcid);
        parcel.writeLong(mPinHash);
        parcel.writeLong(mRequested);
        parcel.writeLong(mValidTill);
        // Written after all values; its length of twelve must stay equal to the array the
        // constructor allocates.
        boolean[] dirtyFlags = new boolean[12];
        dirtyFlags[0] = mAccessTokenDirty;
        dirtyFlags[1] = mTokenTypeDirty;
        dirtyFlags[2] = mExpiresInDirty;
        dirtyFlags[3] = mRefreshTokenDirty;
        dirtyFlags[4] = mCodeDirty;
        dirtyFlags[5] = mErrorDirty;
        dirtyFlags[6] = mErrorDescriptionDirty;
        dirtyFlags[7] = mScopeDirty;
        dirtyFlags[8] = mGcidDirty;
        dirtyFlags[9] = mPinHashDirty;
        dirtyFlags[10] = mRequestedDirty;
        dirtyFlags[11] = mValidTillDirty;
        parcel.writeBooleanArray(dirtyFlags);
    }

    public static final Parcelable.Creator<LoginRecord> CREATOR = new LoginRecordCreator();

    /**
     * Copies a column only when its flag is set. For example, after fromCursor followed by
     * setError("x"), the builder receives only the error column.
     */
    @Override
    protected AbstractValuesBuilder createBuilder() {
        CDCommContract.Login.Builder builder = CDCommContract.Login.newBuilder();
        if (mAccessTokenDirty) {
            builder.setAccessToken(mAccessToken);
        }
        if (mTokenTypeDirty) {
            builder.setTokenType(mTokenType);
        }
        if (mExpiresInDirty) {
            builder.setExpiresIn(mExpiresIn);
        }
        if (mRefreshTokenDirty) {
            builder.setRefreshToken(mRefreshToken);
        }
        if (mCodeDirty) {
            builder.setCode(mCode);
        }
        if (mErrorDirty) {
            builder.setError(mError);
        }
        if (mErrorDescriptionDirty) {
            builder.setErrorDescription(mErrorDescription);
        }
        if (mScopeDirty) {
            builder.setScope(mScope);
        }
        if (mGcidDirty) {
            builder.setGcid(mGcid);
        }
        if (mPinHashDirty) {
            builder.setPinHash(mPinHash);
        }
        if (mRequestedDirty) {
            builder.setRequested(mRequested);
        }
        if (mValidTillDirty) {
            builder.setValidTill(mValidTill);
        }
        return builder;
    }

    @Override
    public void makeDirty(boolean dirty) {
        this.mAccessTokenDirty = dirty;
        this.mTokenTypeDirty = dirty;
        this.mExpiresInDirty = dirty;
        this.mRefreshTokenDirty = dirty;
        this.mCodeDirty = dirty;
        this.mErrorDirty = dirty;
        this.mErrorDescriptionDirty = dirty;
        this.mScopeDirty = dirty;
        this.mGcidDirty = dirty;
        this.mPinHashDirty = dirty;
        this.mRequestedDirty = dirty;
        this.mValidTillDirty = dirty;
    }

    @Override
    protected void setPropertiesFromCursor(Cursor c) {
        setId(c.getLong(Indices._ID));
        setAccessToken(c.getString(Indices.ACCESS_TOKEN));
        setTokenType(c.getString(Indices.TOKEN_TYPE));
        setExpiresIn(c.getLong(Indices.EXPIRES_IN));
        setRefreshToken(c.getString(Indices.REFRESH_TOKEN));
        setCode(c.getLong(Indices.CODE));
        setError(c.getString(Indices.ERROR));
        setErrorDescription(c.getString(Indices.ERROR_DESCRIPTION));
        setScope(c.getString(Indices.SCOPE));
        setGcid(c.getString(Indices.GCID));
        setPinHash(c.getLong(Indices.PIN_HASH));
        setRequested(c.getLong(Indices.REQUESTED));
        setValidTill(c.getLong(Indices.VALID_TILL));
    }

    /**
     * Requires a cursor already positioned on a row. The trailing makeDirty(false) clears the
     * flags the setters raised, so the returned record has nothing to write back until it is
     * changed.
     */
    public static LoginRecord fromCursor(Cursor cursor) {
        LoginRecord result = new LoginRecord();
        result.setPropertiesFromCursor(cursor);
        result.makeDirty(false);
        return result;
    }

    public static LoginRecord fromBundle(Bundle b, String key) {
        // Points the Bundle at this class's loader so that unparcelling can find LoginRecord and
        // its CREATOR.
        b.setClassLoader(LoginRecord.class.getClassLoader());
        return (LoginRecord) b.getParcelable(key);
    }

    public static LoginRecord get(long _id) {
        Cursor c = null;
        ContentResolver cr = Mechanoid.getContentResolver();
        try {
            // Appends the id as a path segment to the login table URI to address one row, and
            // requests all thirteen columns in PROJECTION order.
            c = cr.query(CDCommContract.Login.CONTENT_URI.buildUpon()
                    .appendPath(String.valueOf(_id)).build(), PROJECTION, null, null, null);
            // A cursor with no first row means no login row has that id, and null is returned.
            if (!c.moveToFirst()) {
                return null;
            }
            return fromCursor(c);
        } finally {
            // Closes the cursor on the null return, the normal return and any exception alike.
            Closeables.closeSilently(c);
        }
    }
}
