/*
 * Maps a state string to a color by comparing it with localized text from the app's string
 * resources. Three specific labels give Blue02, and every other value, including the empty string,
 * gives Orange.
 */
package de.torvatec.android.mcv.wear.tools;

import android.content.Context;
import android.text.TextUtils;

import com.calvoto.remote.R;

public class ColorUtils {

        public static int getColorByVehicleState(Context context, String vehicleState) {
            // vehicleState must not be null: TextUtils.equals accepts null, but the equals calls
            // that follow do not.
            if (TextUtils.equals(vehicleState, "")) {
                return context.getResources().getColor(R.color.Orange);
            } else if (vehicleState.equals(context.getString(R.string.SID_CE_BMWIREMOTE_STATUS_VEHICLEINFO_LABEL_LIGHTS_STATE_OFF))
                    || vehicleState.equals(context.getString(R.string.SID_CE_BMWIREMOTE_STATUS_VEHICLEINFO_LABEL_STATE_CLOSED))
                    || vehicleState.equals(context.getString(R.string.SID_CE_BMWIREMOTE_STATUS_VEHICLEINFO_LABEL_STATE_LOCKED))) {
                return context.getResources().getColor(R.color.Blue02);
            } else if (vehicleState.equals(context.getString(R.string.SID_CE_BMWIREMOTE_STATUS_VEHICLEINFO_SECTIONDEVIDER_SERVICE))) {
                return context.getResources().getColor(R.color.Orange);
            }

            return context.getResources().getColor(R.color.Orange);
        }
}
