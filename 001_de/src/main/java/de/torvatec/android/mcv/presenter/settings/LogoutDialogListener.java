/*
 * Dialog button handler that runs the logout sequence. It unregisters push for the selected
 * vehicle, resets the PIN state to CREATE_PIN and clears the intermodal routing flags. It then
 * logs out through the activity's login communication and resets the reachability calculator.
 */
package de.torvatec.android.mcv.presenter.settings;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

import com.robotoworks.mechanoid.ops.Ops;

import de.torvatec.android.communicate.ops.gcm.Unregister4PushOperation;
import de.torvatec.android.mcv.AppSettings;
import de.torvatec.android.mcv.Constants;
import de.torvatec.android.mcv.presenter.hero.mobility.ReachabilityCalculator;
import de.torvatec.android.remote.communication.CommunicationFactory2;
import de.torvatec.android.remote.model.dto.VehicleList;

class LogoutDialogListener implements DialogInterface.OnClickListener {
	final SettingsActivity activity;

	LogoutDialogListener(SettingsActivity settingsActivity) {
		this.activity = settingsActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		VehicleList.Vehicle selVehicle = CommunicationFactory2
				.getDataManager(this.activity).getSelectedVehicle();
		// With no selected vehicle there is no VIN to unregister, so the push step is skipped and
		// the rest of the logout still runs.
		if (selVehicle != null) {
			Intent intent = Unregister4PushOperation.newIntent(selVehicle
					.getVin());
			Ops.execute(intent);
		}
		// The enum's ordinal is stored, not its name, so reordering the PIN_STATE constants would
		// change what stored values mean.
		AppSettings.getInstance().edit().putPinState(
				Constants.PIN_STATE.CREATE_PIN.ordinal()).commit();
		// Both routing keys go into mcvAppPrefs in private mode (0) and are written together by a
		// single commit.
		SharedPreferences.Editor edit = this.activity.getSharedPreferences(
				"mcvAppPrefs", 0).edit();
		edit.putBoolean(
				SettingsActivity.INTERMODAL_ROUTING_CHANGED_KEY, false);
		edit.putBoolean(
				SettingsActivity.INTERMODAL_ROUTING_KEY, false);
		edit.commit();
		this.activity.getLoginCommunication().logout();
		ReachabilityCalculator.getInstance().reset();
	}
}
