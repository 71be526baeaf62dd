/*
 * Wraps one private SharedPreferences file behind a single shared instance, created lazily, with
 * one typed getter per key and a fluent Editor for writes. Readers call getInstance() and the
 * getters, which return an empty string or 0 for keys never written. Writers chain put calls on
 * edit() and must call commit(), or nothing is stored. The instance binds to Mechanoid's
 * application context on first use, so that context has to be set by then.
 */
package de.torvatec.android.communicate.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.robotoworks.mechanoid.Mechanoid;

/**
 * Preferences of the CDComm layer: the OAuth token of the login, the user hash and the newest synced contact.
 */
public class CDCommPreferences {
    /**
     * Name of the file on disk; changing it starts from an empty file and leaves the old values
     * behind.
     */
    public static final String PREFERENCES_NAME = "CDCommPreferences";

    /**
     * Key names as stored in the file; renaming one makes values already saved under the old name
     * unreachable.
     */
    public static final String AUTH_ACCESS_TOKEN = "AUTH_ACCESS_TOKEN";
    public static final String AUTH_EXPIRES_IN = "AUTH_EXPIRES_IN";
    public static final String AUTH_TOKEN_TYPE = "AUTH_TOKEN_TYPE";
    public static final String AUTH_REFRESH_TOKEN = "AUTH_REFRESH_TOKEN";
    public static final String AUTH_SCOPE = "AUTH_SCOPE";
    public static final String AUTH_GCID = "AUTH_GCID";
    public static final String USER_HASH = "USER_HASH";
    public static final String MOST_RECENT_CONTACT = "MOST_RECENT_CONTACT";

    /**
     * Created on the first getInstance call and kept for the rest of the process.
     */
    private static CDCommPreferences sInstance;

    private final SharedPreferences mPreferences;

    /**
     * synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized CDCommPreferences getInstance() {
        if (sInstance == null) {
            sInstance = new CDCommPreferences();
        }
        return sInstance;
    }

    /**
     * Private, so getInstance is the only way to obtain the object.
     */
    private CDCommPreferences() {
        mPreferences = Mechanoid.getApplicationContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Each call wraps a new framework editor; its puts take effect only through its own commit.
     */
    public Editor edit() {
        return new Editor(mPreferences.edit());
    }

    /**
     * Returns an empty string both when no token was stored and when an empty one was.
     */
    public String getAuthAccessToken() {
        return mPreferences.getString(AUTH_ACCESS_TOKEN, "");
    }

    /**
     * Example: before any login has stored an expiry, this returns 0.
     */
    public long getAuthExpiresIn() {
        return mPreferences.getLong(AUTH_EXPIRES_IN, 0);
    }

    public String getAuthTokenType() {
        return mPreferences.getString(AUTH_TOKEN_TYPE, "");
    }

    public String getAuthRefreshToken() {
        return mPreferences.getString(AUTH_REFRESH_TOKEN, "");
    }

    public String getAuthScope() {
        return mPreferences.getString(AUTH_SCOPE, "");
    }

    public String getAuthGcid() {
        return mPreferences.getString(AUTH_GCID, "");
    }

    /**
     * A stored hash of 0 cannot be told apart from no stored hash.
     */
    public int getUserHash() {
        return mPreferences.getInt(USER_HASH, 0);
    }

    /**
     * Returns 0 until putMostRecentContact has been committed at least once.
     */
    public long getMostRecentContact() {
        return mPreferences.getLong(MOST_RECENT_CONTACT, 0);
    }

    /**
     * Each put returns the same Editor, so several values can be chained and then written by one
     * commit.
     */
    public static class Editor {
        private final SharedPreferences.Editor mEditor;

        Editor(SharedPreferences.Editor editor) {
            mEditor = editor;
        }

        public Editor putAuthAccessToken(String value) {
            mEditor.putString(AUTH_ACCESS_TOKEN, value);
            return this;
        }

        public Editor putAuthExpiresIn(long value) {
            mEditor.putLong(AUTH_EXPIRES_IN, value);
            return this;
        }

        public Editor putAuthTokenType(String value) {
            mEditor.putString(AUTH_TOKEN_TYPE, value);
            return this;
        }

        public Editor putAuthRefreshToken(String value) {
            mEditor.putString(AUTH_REFRESH_TOKEN, value);
            return this;
        }

        public Editor putAuthScope(String value) {
            mEditor.putString(AUTH_SCOPE, value);
            return this;
        }

        public Editor putAuthGcid(String value) {
            mEditor.putString(AUTH_GCID, value);
            return this;
        }

        public Editor putUserHash(int value) {
            mEditor.putInt(USER_HASH, value);
            return this;
        }

        public Editor putMostRecentContact(long value) {
            mEditor.putLong(MOST_RECENT_CONTACT, value);
            return this;
        }

        /**
         * Writes all pending puts at once and synchronously, and returns false if the write to
         * storage failed.
         */
        public boolean commit() {
            return mEditor.commit();
        }
    }
}
