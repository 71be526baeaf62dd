/*
 * Shows the user's all-trips averages and totals beside the community averages. onCreate sets the
 * community section from the stored setting, asks for the all-trips data and starts a progress
 * animation. onReceivedAllTripsData stops that animation and fills six text views through
 * setValue. The community button opens a dialog, and onCommunityAccepted turns the statistics
 * community flag on for the selected vehicle and sends its attributes.
 */
package de.torvatec.android.mcv.presenter.hero.efficiency.subhero;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import de.torvatec.android.mcv.R;
import de.torvatec.android.mcv.presenter.McvBaseActivity;
import de.torvatec.android.mcv.presenter.hero.efficiency.subhero.views.CommunityDialog;
import de.torvatec.android.mcv.presenter.settings.SettingsActivity;
import de.torvatec.android.mcv.presenter.util.AppHelper;
import de.torvatec.android.remote.model.dto.AllTripsContainer;
import de.torvatec.android.remote.model.dto.VehicleList;

import java.util.Locale;

/**
 * Sub Hero statistics screen: the figures of all trips, the user's beside the community's.
 */
public class SubHeroStatisticsActivity extends McvBaseActivity {

	private SharedPreferences preferences;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.subhero_efficiency_statistics);
		preferences = getSharedPreferences("mcvAppPrefs", MODE_PRIVATE);
		// The preferences file is private to the app; with no stored value the community section
		// starts hidden.
		setCommunityEnabled(preferences.getBoolean(SettingsActivity.COMMUNITY_MODE_KEY, false));
		getStatisticCommunication().fetchAllTrips(true);
		// The animation runs until onReceivedAllTripsData stops it.
		startProgressAnimation();
	}

	public void onStatisticsInfo(View view) {
		startActivity(new Intent(this, StatisticsInfoActivity.class));
	}

	public void onCommunity(View view) {
		VehicleList.Vehicle vehicle = getDataManager().getSelectedVehicle();
		new CommunityDialog(this, AppHelper.getInstance().getVehicleName(vehicle)).show(getSupportFragmentManager(), "community");
	}

	/**
	 * Shows either the community values or the button to join, never both: enabled shows the
	 * values and hides the button.
	 */
	public void setCommunityEnabled(boolean enabled) {
		int visibility = enabled ? View.VISIBLE : View.GONE;
		findViewById(R.id.communityValues).setVisibility(visibility);
		findViewById(R.id.communityButton).setVisibility(enabled ? View.GONE : View.VISIBLE);
	}

	public void onCommunityAccepted() {
		VehicleList.Vehicle vehicle = getDataManager().getSelectedVehicle();
		// With no selected vehicle nothing is changed or sent.
		if (vehicle != null) {
			vehicle.setStatisticsCommunityEnabled(true);
			getVehicleCommunication().updateVehicleAttributes(vehicle);
		}
	}

	@Override
	public void onReceivedAllTripsData(AllTripsContainer.StatisticsDataAllTrips data, boolean fromCache) {
		super.onReceivedAllTripsData(data, fromCache);
		// Stopped before the null check so the progress animation also ends when the data is
		// empty.
		stopProgressAnimation();
		// Only data and its consumption block are checked for null; if either is null, all six
		// fields keep their current text.
		if (data == null || data.getAvgElectricConsumption() == null) {
			return;
		}
		setValue(R.id.consumptionValue, data.getAvgElectricConsumption().getUserAverage());
		setValue(R.id.recuperationValue, data.getAvgRecuperation().getUserAverage());
		setValue(R.id.distanceValue, data.getTotalElectricalDistance().getUserTotal());
		setValue(R.id.savedCo2Value, data.getSavedCO2());
		setValue(R.id.communityConsumptionValue, data.getAvgElectricConsumption().getCommunityAverage());
		setValue(R.id.communityRecuperationValue, data.getAvgRecuperation().getCommunityAverage());
	}

	/**
	 * One decimal in the device locale, e.g. 12.34 shows as 12.3, or as 12,3 where the locale uses
	 * a decimal comma.
	 */
	private void setValue(int id, double value) {
		((TextView) findViewById(id)).setText(String.format(Locale.getDefault(), "%.1f", value));
	}
}
