/*
 * Decides whether the wearable side must ask for a login. It looks for a stored OAuth token
 * through the handler's service; when one exists and the handler's loggedOut flag is not true, it
 * refreshes the profile. Otherwise it marks login as required, clears the vehicle and its status,
 * and pushes that state. Any error is only logged.
 */
package de.torvatec.android.mcv.wearable.handlers;

import de.torvatec.android.common.util.L;
import de.torvatec.android.remote.communication.oauth2.OAuthTokenClient;
import de.torvatec.android.remote.model.dto.OAuthAccessData;

import java.io.IOException;

class UpdateStatusTask implements Runnable {

    final WearableRemoteHandler handler;

    UpdateStatusTask(WearableRemoteHandler handler) {
        super();
        this.handler = handler;
    }

    @Override
    public void run()
    {

        try {

            // Stays false if the lookup returns null or throws IOException, which leads to the
            // login-required branch.
            boolean hasToken = false;
            try {
                OAuthAccessData oauthToken = OAuthTokenClient.getAccessData(handler.getService(), false);
                if (oauthToken != null) {
                    hasToken = true;
                } else {
                    L.e("no OauthToken found");
                }
            } catch (IOException ex) {
                L.e("IOException during OAuthClient.getOauthToken()");
            }

            // a token only counts while the user has not logged out
            boolean logged_out = hasToken;
            // A null loggedOut counts the same as false, so the token is kept.
            if (hasToken && handler.loggedOut != null && handler.loggedOut) {
                logged_out = false;
            }
   
            if (logged_out) {
                handler.vehicleInfo.setLoginRequired(false);
                handler.profileClient.refresh(false);
            } else {
                handler.vehicleInfo.setLoginRequired(true);
                handler.vehicleInfo.setVehicle(null);
                handler.vehicleInfo.setVehicleStatus(null);
                // Pushes the cleared info so the receiver sees the login request with no vehicle
                // and no status.
                handler.pushVehicleInfo(handler.vehicleInfo);
            }

        } catch (Throwable error) {
            // Catches every Throwable, errors included, so run never throws; only the message is
            // logged.
            L.e("updateStatus error", error.getMessage());
        }
    }

}
