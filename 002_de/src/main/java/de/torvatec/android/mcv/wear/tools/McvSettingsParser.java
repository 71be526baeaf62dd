/*
 * Reads settings stored as a JSON string under the key "Settings" in the shared preferences file
 * named after the app's package.
 */
package de.torvatec.android.mcv.wear.tools;

import android.content.Context;
import android.content.SharedPreferences;

import de.torvatec.android.common.util.L;

import org.json.JSONException;
import org.json.JSONObject;

public class McvSettingsParser {

    private Context mContext;
    private static final String STR_SETTINGS = "Settings";

    public McvSettingsParser(Context context) {
        this.mContext = context;
    }

    private Context getContext() {
        return mContext;
    }

    public JSONObject getDigitalClockSettingsPref() {
        JSONObject json = null;
        try {
            final SharedPreferences prefs = getContext().getSharedPreferences(
                    getContext().getPackageName(),
                    Context.MODE_PRIVATE);

            // A missing key falls back to "{}", which gives an empty JSONObject. Text that is not
            // valid JSON is logged, and null is returned.
            final String strDigitalClockSettings = prefs.getString(STR_SETTINGS, new JSONObject().toString());
            json = new JSONObject(strDigitalClockSettings);
        } catch (final JSONException e) {
            L.e(e);
        }

        return json;
    }
}
