/*
 * Keeps the charging-station filter in one private SharedPreferences file, reached through a
 * single shared instance that is created lazily and bound to Mechanoid's application context on
 * first use. Reads go through typed getters. Writes go through a fluent Editor from edit(), whose
 * puts reach the file only on commit(), and listeners registered here hear about those committed
 * changes. A key never written reads as false for the switches and as an empty string for the text
 * and id lists. So a fresh install starts with every switch off and every list empty.
 */
package de.torvatec.android.communicate.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.robotoworks.mechanoid.Mechanoid;

/**
 * Preferences of the charging station filter: switches, and the comma separated server ids of the chosen
 * connectors, authentications, payments and operators.
 */
public class CSFilterPreferences {
    /**
     * Name of the file on disk; changing it starts from an empty file and abandons the saved
     * filter.
     */
    public static final String PREFERENCES_NAME = "CSFilterPreferences";

    /**
     * Key names as stored in the file; renaming one makes values saved under the old name
     * unreachable, and listeners receive these names as the changed key.
     */
    public static final String FILTER24 = "FILTER24";
    public static final String FILTER_ACTIV = "FILTER_ACTIV";
    public static final String FILTER_AVAILABLE = "FILTER_AVAILABLE";
    public static final String FILTER_FREE = "FILTER_FREE";
    public static final String FILTER_RENEWABLE = "FILTER_RENEWABLE";
    public static final String FILTER_PARTNER = "FILTER_PARTNER";
    public static final String FILTER_ACCESS = "FILTER_ACCESS";
    public static final String FILTER_LOCATION = "FILTER_LOCATION";
    public static final String FILTER_SERVICE = "FILTER_SERVICE";
    public static final String FILTER_CONNECTORS = "FILTER_CONNECTORS";
    public static final String FILTER_AUTHENTICATIONS = "FILTER_AUTHENTICATIONS";
    public static final String FILTER_PAYMENTS = "FILTER_PAYMENTS";
    public static final String FILTER_OPERATORS = "FILTER_OPERATORS";

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static CSFilterPreferences sInstance;

    private final SharedPreferences mPreferences;

    /**
     * synchronized so that concurrent first calls still create a single instance.
     */
    public static synchronized CSFilterPreferences getInstance() {
        if (sInstance == null) {
            sInstance = new CSFilterPreferences();
        }
        return sInstance;
    }

    /**
     * Private so that getInstance is the only way in; Mechanoid's application context must be set
     * by the time of the first call.
     */
    private CSFilterPreferences() {
        mPreferences = Mechanoid.getApplicationContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Android holds these listeners only weakly, so the caller must keep its own reference for
     * callbacks to go on arriving; they fire after a commit changes a key in this file.
     */
    public void registerOnSharedPreferenceChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        mPreferences.registerOnSharedPreferenceChangeListener(listener);
    }

    /**
     * Must be given the very listener object that was registered; any other object leaves that
     * registration in place.
     */
    public void unregisterOnSharedPreferenceChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        mPreferences.unregisterOnSharedPreferenceChangeListener(listener);
    }

    /**
     * Every call wraps a new framework editor, so puts made on separate editors are committed
     * separately.
     */
    public Editor edit() {
        return new Editor(mPreferences.edit());
    }

    /**
     * Example: on a fresh install FILTER24 was never stored, so this returns false.
     */
    public boolean getFilter24() {
        return mPreferences.getBoolean(FILTER24, false);
    }

    public boolean getFilterActiv() {
        return mPreferences.getBoolean(FILTER_ACTIV, false);
    }

    public boolean getFilterAvailable() {
        return mPreferences.getBoolean(FILTER_AVAILABLE, false);
    }

    public boolean getFilterFree() {
        return mPreferences.getBoolean(FILTER_FREE, false);
    }

    public boolean getFilterRenewable() {
        return mPreferences.getBoolean(FILTER_RENEWABLE, false);
    }

    public boolean getFilterPartner() {
        return mPreferences.getBoolean(FILTER_PARTNER, false);
    }

    /**
     * Returns an empty string both for a key never written and for a stored empty value.
     */
    public String getFilterAccess() {
        return mPreferences.getString(FILTER_ACCESS, "");
    }

    public String getFilterLocation() {
        return mPreferences.getString(FILTER_LOCATION, "");
    }

    public String getFilterService() {
        return mPreferences.getString(FILTER_SERVICE, "");
    }

    /**
     * Returns the stored text exactly as written; splitting it into ids is left to callers.
     */
    public String getFilterConnectors() {
        return mPreferences.getString(FILTER_CONNECTORS, "");
    }

    public String getFilterAuthentications() {
        return mPreferences.getString(FILTER_AUTHENTICATIONS, "");
    }

    public String getFilterPayments() {
        return mPreferences.getString(FILTER_PAYMENTS, "");
    }

    public String getFilterOperators() {
        return mPreferences.getString(FILTER_OPERATORS, "");
    }

    /**
     * Each put returns this same Editor, so calls can be chained before a single commit.
     */
    public static class Editor {
        private final SharedPreferences.Editor mEditor;

        Editor(SharedPreferences.Editor editor) {
            mEditor = editor;
        }

        public Editor putFilter24(boolean value) {
            mEditor.putBoolean(FILTER24, value);
            return this;
        }

        public Editor putFilterActiv(boolean value) {
            mEditor.putBoolean(FILTER_ACTIV, value);
            return this;
        }

        public Editor putFilterAvailable(boolean value) {
            mEditor.putBoolean(FILTER_AVAILABLE, value);
            return this;
        }

        public Editor putFilterFree(boolean value) {
            mEditor.putBoolean(FILTER_FREE, value);
            return this;
        }

        public Editor putFilterRenewable(boolean value) {
            mEditor.putBoolean(FILTER_RENEWABLE, value);
            return this;
        }

        public Editor putFilterPartner(boolean value) {
            mEditor.putBoolean(FILTER_PARTNER, value);
            return this;
        }

        public Editor putFilterAccess(String value) {
            mEditor.putString(FILTER_ACCESS, value);
            return this;
        }

        public Editor putFilterLocation(String value) {
            mEditor.putString(FILTER_LOCATION, value);
            return this;
        }

        public Editor putFilterService(String value) {
            mEditor.putString(FILTER_SERVICE, value);
            return this;
        }

        /**
         * Stores the text as given, with no check that it forms a well-formed id list.
         */
        public Editor putFilterConnectors(String value) {
            mEditor.putString(FILTER_CONNECTORS, value);
            return this;
        }

        public Editor putFilterAuthentications(String value) {
            mEditor.putString(FILTER_AUTHENTICATIONS, value);
            return this;
        }

        public Editor putFilterPayments(String value) {
            mEditor.putString(FILTER_PAYMENTS, value);
            return this;
        }

        public Editor putFilterOperators(String value) {
            mEditor.putString(FILTER_OPERATORS, value);
            return this;
        }

        /**
         * Writes every pending put synchronously and returns false if the write to storage failed;
         * listeners registered on the preferences are then told about each changed key.
         */
        public boolean commit() {
            return mEditor.commit();
        }
    }
}
