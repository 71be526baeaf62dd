/*
 * Wraps one SharedPreferences file behind a process-wide instance. Getters read values with
 * built-in defaults, and edit returns an Editor whose chained setters queue writes until commit,
 * apply or save is called. Several methods are aliases of one another and share keys. The PIN is
 * stored only as a SHA-256 hex hash, and isPinValid compares hashes rather than PINs.
 */
package de.torvatec.android.mcv;

import android.content.Context;
import android.content.SharedPreferences;

import com.robotoworks.mechanoid.Mechanoid;

import org.apache.commons.codec.digest.DigestUtils;

/**
 * The app's preferences (file "mcvAppPrefs"): PIN state and PIN, map layers and camera, the HockeyApp switch.
 */
public class AppSettings {
    public static final String PREFERENCES_NAME = "mcvAppPrefs";

    /**
     * The key strings are the stored identifiers; renaming one leaves values saved under the old
     * name unread.
     */
    public static final String PIN_STATE = "PIN_STATE";
    public static final String PIN_HASH = "PIN_HASH";
    public static final String HOCKEY_APP_ENABLED = "HOCKEY_APP_ENABLED";
    public static final String MAP_SHOW_CHARGING_STATION = "MAP_SHOW_CHARGING_STATION";
    public static final String MAP_SHOW_FAVORITES = "MAP_SHOW_FAVORITES";
    public static final String MAP_SHOW_BIKES = "MAP_SHOW_BIKES";
    public static final String MAP_SHOW_DESTINATIONS = "MAP_SHOW_DESTINATIONS";
    public static final String MAP_SHOW_RANGE_SPIDER = "MAP_SHOW_RANGE_SPIDER";
    public static final String MAP_HYBRID = "MAP_HYBRID";
    public static final String MAP_ZOOM = "MAP_ZOOM";
    public static final String MAP_LATITUDE = "MAP_LATITUDE";
    public static final String MAP_LONGITUDE = "MAP_LONGITUDE";
    /** the settings screen's keys (SettingsActivity has them too; the car selection reads them here) */
    public static final String INTERMODAL_ROUTING_KEY = "intermodal_routing";
    public static final String INTERMODAL_ROUTING_CHANGED_KEY = "intermodal_routing_changed_manually";
    public static final String COMMUNITY_MODE_KEY = "community_mode";

    private static AppSettings sInstance;

    private final SharedPreferences mPreferences;

    /**
     * Rebuilds the instance on first use and whenever the application context returns a different
     * SharedPreferences object than the one held. Being synchronized keeps two threads from
     * creating it at once.
     */
    public static synchronized AppSettings getInstance() {
        if (sInstance == null || sInstance.mPreferences != prefs(Mechanoid.getApplicationContext())) {
            sInstance = new AppSettings(prefs(Mechanoid.getApplicationContext()));
        }
        return sInstance;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    private AppSettings(SharedPreferences preferences) {
        mPreferences = preferences;
    }

    /**
     * Each call wraps a fresh SharedPreferences.Editor, and nothing is stored until commit, apply
     * or save.
     */
    public Editor edit() {
        return new Editor(mPreferences.edit());
    }

    public Editor getPinManager() {
        return edit();
    }

    /**
     * Stores an enum ordinal, with CREATE_PIN's ordinal when nothing is saved, so reordering
     * Constants.PIN_STATE changes the meaning of values already saved.
     */
    public int getPinState() {
        return mPreferences.getInt(PIN_STATE, Constants.PIN_STATE.CREATE_PIN.ordinal());
    }

    /**
     * Returns false when no hash is saved; otherwise the candidate's hash must equal the saved
     * one.
     */
    public boolean isPinValid(String pin) {
        return mPreferences.contains(PIN_HASH) && hash(pin).equals(mPreferences.getString(PIN_HASH, null));
    }

    /**
     * Returns the lowercase hex of a SHA-256 digest, 64 characters for any input.
     */
    static String hash(String pin) {
        return DigestUtils.sha256Hex(pin);
    }

    public boolean isHockeyAppEnabled() {
        return mPreferences.getBoolean(HOCKEY_APP_ENABLED, false);
    }

    /**
     * Layer defaults: charging stations, favorites, destinations and the range spider start shown;
     * bikes and the hybrid map start off.
     */
    public boolean isChargingStationsShown() {
        return mPreferences.getBoolean(MAP_SHOW_CHARGING_STATION, true);
    }

    /**
     * Alias of isChargingStationsShown; the other isShow... and ...Visible pairs below work the
     * same way.
     */
    public boolean isShowChargingStations() {
        return isChargingStationsShown();
    }

    public boolean isFavoritesShown() {
        return mPreferences.getBoolean(MAP_SHOW_FAVORITES, true);
    }

    public boolean isShowFavorites() {
        return isFavoritesShown();
    }

    public boolean isBikesShown() {
        return mPreferences.getBoolean(MAP_SHOW_BIKES, false);
    }

    public boolean isShowBikes() {
        return isBikesShown();
    }

    public boolean isDestinationsShown() {
        return mPreferences.getBoolean(MAP_SHOW_DESTINATIONS, true);
    }

    public boolean isShowDestinations() {
        return isDestinationsShown();
    }

    public boolean isRangeMapShown() {
        return mPreferences.getBoolean(MAP_SHOW_RANGE_SPIDER, true);
    }

    public boolean isRangeSpiderVisible() {
        return isRangeMapShown();
    }

    public boolean isHybridMap() {
        return mPreferences.getBoolean(MAP_HYBRID, false);
    }

    /**
     * Zoom is saved as an int and widened to float, so nothing saved gives 12.0. The key must hold
     * an int, since getInt throws ClassCastException for any other type.
     */
    public float getZoom() {
        return mPreferences.getInt(MAP_ZOOM, 12);
    }

    /**
     * Latitude and longitude both return 0 when nothing is saved.
     */
    public float getLatitude() {
        return mPreferences.getFloat(MAP_LATITUDE, 0);
    }

    public float getLongitude() {
        return mPreferences.getFloat(MAP_LONGITUDE, 0);
    }

    /**
     * SharedPreferences keeps listeners only weakly, so the caller must hold its own reference.
     * registerListener and registerPreferenceListener both lead here.
     */
    public void registerOnSharedPreferenceChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        mPreferences.registerOnSharedPreferenceChangeListener(listener);
    }

    public void registerListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        registerOnSharedPreferenceChangeListener(listener);
    }

    public void registerPreferenceListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        registerOnSharedPreferenceChangeListener(listener);
    }

    public void unregisterListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        mPreferences.unregisterOnSharedPreferenceChangeListener(listener);
    }

    public void unregisterPreferenceListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        unregisterListener(listener);
    }

    /**
     * Setters queue values on the wrapped editor and return this for chaining.
     */
    public static class Editor {
        private final SharedPreferences.Editor mEditor;

        Editor(SharedPreferences.Editor editor) {
            mEditor = editor;
        }

        public Editor setPinState(int value) {
            mEditor.putInt(PIN_STATE, value);
            return this;
        }

        public Editor putPinState(int value) {
            return setPinState(value);
        }

        /**
         * Only the hash is written, so the PIN can be checked through isPinValid but never read
         * back.
         */
        public Editor setPin(String pin) {
            mEditor.putString(PIN_HASH, hash(pin));
            return this;
        }

        /** The HockeyApp switch: crash reports, update checks and usage tracking. */
        public Editor setFlag(boolean hockeyAppEnabled) {
            mEditor.putBoolean(HOCKEY_APP_ENABLED, hockeyAppEnabled);
            return this;
        }

        public Editor setChargingStationsShown(boolean value) {
            mEditor.putBoolean(MAP_SHOW_CHARGING_STATION, value);
            return this;
        }

        public Editor setShowChargingStations(boolean value) {
            return setChargingStationsShown(value);
        }

        public Editor setFavoritesShown(boolean value) {
            mEditor.putBoolean(MAP_SHOW_FAVORITES, value);
            return this;
        }

        public Editor setBikesShown(boolean value) {
            mEditor.putBoolean(MAP_SHOW_BIKES, value);
            return this;
        }

        public Editor setDestinationsShown(boolean value) {
            mEditor.putBoolean(MAP_SHOW_DESTINATIONS, value);
            return this;
        }

        public Editor setRangeMapShown(boolean value) {
            mEditor.putBoolean(MAP_SHOW_RANGE_SPIDER, value);
            return this;
        }

        public Editor setHybridMap(boolean value) {
            mEditor.putBoolean(MAP_HYBRID, value);
            return this;
        }

        /**
         * Takes an int to match the getInt read in getZoom.
         */
        public Editor setZoom(int value) {
            mEditor.putInt(MAP_ZOOM, value);
            return this;
        }

        public Editor setLatitude(float value) {
            mEditor.putFloat(MAP_LATITUDE, value);
            return this;
        }

        public Editor setLongitude(float value) {
            mEditor.putFloat(MAP_LONGITUDE, value);
            return this;
        }

        /**
         * Writes synchronously and returns whether the write succeeded.
         */
        public boolean commit() {
            return mEditor.commit();
        }

        /**
         * Queues the write in the background with no result; save does the same.
         */
        public void apply() {
            mEditor.apply();
        }

        public void save() {
            mEditor.apply();
        }
    }
}
