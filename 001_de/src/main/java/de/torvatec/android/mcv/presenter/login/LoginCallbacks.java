/*
 * Implemented by LoginActivity: starts a credential login, jumps to vehicle selection, or resets
 * the flow to the login page.
 */
package de.torvatec.android.mcv.presenter.login;

import de.torvatec.android.remote.model.dto.VehicleList;

public interface LoginCallbacks {
    void loginWithCredentials(String username, String password);

    void showVehicleSelection(VehicleList.Vehicle selectedVehicle);

    void resetToLogin();
}
