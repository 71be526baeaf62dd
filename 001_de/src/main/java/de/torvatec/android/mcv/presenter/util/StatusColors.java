/*
 * Picks a display color for a localized vehicle status string by comparing it with status labels
 * loaded from string resources.
 */
package de.torvatec.android.mcv.presenter.util;

import android.content.Context;
import android.text.TextUtils;

import de.torvatec.android.mcv.R;

/**
 * Provides common methods to retrieve colors for several states
 */
@SuppressWarnings("UnusedDeclaration")
public class StatusColors {

    /*
     * Returns the color for the corresponding status.
     * Not all states are listet here
     */
    public static int getStatusColor(Context context, String state) {
        if (!TextUtils.equals(state, "")) {
            // Lights off, closed and locked labels map to Blue02; the match is exact, so a string
            // that differs in case or whitespace falls through to Orange.
            if (state.equals(context.getString(R.string.SID_CE_BMWIREMOTE_STATUS_VEHICLEINFO_LABEL_LIGHTS_STATE_OFF)) ||
                    state.equals(context.getString(R.string.SID_CE_BMWIREMOTE_STATUS_VEHICLEINFO_LABEL_STATE_CLOSED)) ||
                    state.equals(context.getString(R.string.SID_CE_BMWIREMOTE_STATUS_VEHICLEINFO_LABEL_STATE_LOCKED))) {
                return context.getResources().getColor(R.color.Blue02);
            } else if (state.equals(context.getString(R.string.SID_CE_BMWIREMOTE_STATUS_VEHICLEINFO_SECTIONDEVIDER_SERVICE))) {
                return context.getResources().getColor(R.color.Orange);
            }
        }
        // Empty and unlisted states also get Orange, the same color returned for the service
        // section label.
        return context.getResources().getColor(R.color.Orange);
    }
}
