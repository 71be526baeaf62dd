/*
 * Callback for charging profiles and errors; cached marks stored data posted ahead of a fetch's
 * final result.
 */
package de.torvatec.android.remote.communication.charging;

import de.torvatec.android.remote.communication.common.ErrorListener;
import de.torvatec.android.remote.model.dto.ChargingProfileData.ChargingProfile;

public interface ChargingProfileListener extends ErrorListener {

    void onReceivedChargingProfile(ChargingProfile profile, boolean cached);
}
