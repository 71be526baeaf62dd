/*
 * Builds the last-trip screen: on create it shows five rows with zero stars, loads the tutorial
 * content from JSON and requests the last-trip data while a progress animation runs. When the data
 * arrives, onReceivedLastTripData sets the efficiency percentage, turns each category value into a
 * 0–5 star rating through toRating, and replaces the adapter's items. Only then are the tutorial
 * content and the click listener given to the adapter, so rows cannot be tapped before the data
 * has loaded. Changes to the vehicle are passed on to the adapter.
 */
package de.torvatec.android.mcv.presenter.hero.efficiency.subhero.lasttrip;

import android.os.Bundle;
import android.widget.ListView;

import com.google.gson.Gson;

import de.torvatec.android.mcv.R;
import de.torvatec.android.mcv.presenter.McvBaseActivity;
import de.torvatec.android.mcv.presenter.hero.efficiency.subhero.lasttrip.view.StateOfEfficiencyView;
import de.torvatec.android.mcv.presenter.hero.efficiency.subhero.tutorials.TutorialContent;
import de.torvatec.android.mcv.presenter.util.AppHelper;
import de.torvatec.android.remote.model.dto.LastTripContainer;
import de.torvatec.android.remote.model.dto.VehicleList;

import java.util.ArrayList;
import java.util.List;

/**
 * Sub Hero Last Trip Overview screen
 */
public class SubHeroLastTripOverviewActivity extends McvBaseActivity {

	private ListView summaryList;
	private LastTripAdapter adapter;
	private StateOfEfficiencyView efficiencyView;
	private TutorialContent tutorialContent;


	/*
	 * (non-Javadoc)
	 * @see de.torvatec.android.mcv.presenter.McvBaseActivity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.subhero_efficiency_last_trip_performance);

		summaryList = (ListView) findViewById(R.id.summaryList);
		adapter = new LastTripAdapter(this);

		// Placeholder rows with rating 0 fill the adapter's fixed five-row count, so getView has
		// an item for each position before any data arrives.
		List<LastTripItem> items = new ArrayList<LastTripItem>();
		items.add(new LastTripItem(R.string.SID_CE_BMWIREMOTE_EFFICIENCY_LASTTRIP_BTN_CONSUMPTION_TOTAL, 0));
		items.add(new LastTripItem(R.string.SID_CE_BMWIREMOTE_EFFICIENCY_LASTTRIP_BTN_CONSUMPTION_ADD, 0));
		items.add(new LastTripItem(R.string.SID_CE_BMWIREMOTE_EFFICIENCY_LASTTRIP_BTN_MODUS, 0));
		items.add(new LastTripItem(R.string.SID_CE_BMWIREMOTE_EFFICIENCY_LASTTRIP_BTN_ACCELERATION, 0));
		items.add(new LastTripItem(R.string.SID_CE_BMWIREMOTE_EFFICIENCY_LASTTRIP_BTN_ANTICIPATION, 0));

		adapter.setItems(items);
		summaryList.setAdapter(adapter);

		getVehicleCommunication().reset2();
		efficiencyView = (StateOfEfficiencyView) findViewById(R.id.efficiency_view);

		// The parsed content is kept here and only passed to the adapter after the trip data
		// arrives.
		Gson gson = new Gson();
		String json = AppHelper.getInstance().readTutorialContent();
		tutorialContent = gson.fromJson(json, TutorialContent.class);

		// The request is made with false, and the animation started here is stopped in
		// onReceivedLastTripData.
		getStatisticCommunication().fetchLastTrip(false);
		startProgressAnimation();

	}

	/* (non-Javadoc)
	 * @see de.torvatec.android.mcv.presenter.McvBaseActivity#onSetSelectedVehicle(de.torvatec.android.remote.model.dto.VehicleList.Vehicle, boolean)
	 */
	@Override
	public void onSetSelectedVehicle(VehicleList.Vehicle vehicle, boolean aUserInteraction) {
		// The adapter uses the vehicle for the icon and tutorial chapter of row 0.
		super.onSetSelectedVehicle(vehicle, aUserInteraction);
		adapter.setSelectedVehicle(vehicle);
	}


	/*
	 * (non-Javadoc)
	 * @see de.torvatec.android.mcv.presenter.McvBaseActivity#onReceivedLastTripData(de.torvatec.android.remote.model.dto.LastTripContainer
	 * .StatisticsDataLastTrip, boolean)
	 */
	@Override
	public void onReceivedLastTripData(final LastTripContainer.StatisticsDataLastTrip aData, final boolean updateFromOtherScreen) {
		// The efficiency is scaled to a percentage and truncated by the cast, so 0.873 gives 87.
		int value = ((int) (aData.getEfficiencyValue() * 100.0));
		efficiencyView.setPercentage(value);

		toRating(aData.getTotalConsumptionValue());
		toRating(aData.getAccelerationValue());
		toRating(aData.getAnticipationValue());
		toRating(aData.getDrivingModeValue());
		toRating(aData.getAuxiliaryConsumptionValue());

		// The items are added in the position order that the adapter's icon and tutorial switches
		// expect.
		List<LastTripItem> items = new ArrayList<LastTripItem>();
		items.add(new LastTripItem(R.string.SID_CE_BMWIREMOTE_EFFICIENCY_LASTTRIP_BTN_CONSUMPTION_TOTAL,
				toRating(aData.getTotalConsumptionValue())));
		items.add(new LastTripItem(R.string.SID_CE_BMWIREMOTE_EFFICIENCY_LASTTRIP_BTN_CONSUMPTION_ADD,
				toRating(aData.getAuxiliaryConsumptionValue())));
		items.add(new LastTripItem(R.string.SID_CE_BMWIREMOTE_EFFICIENCY_LASTTRIP_BTN_MODUS,
				toRating(aData.getDrivingModeValue())));
		items.add(new LastTripItem(R.string.SID_CE_BMWIREMOTE_EFFICIENCY_LASTTRIP_BTN_ACCELERATION,
				toRating(aData.getAccelerationValue())));
		items.add(new LastTripItem(R.string.SID_CE_BMWIREMOTE_EFFICIENCY_LASTTRIP_BTN_ANTICIPATION,
				toRating(aData.getAnticipationValue())));

		adapter.setItems(items);
		// The tutorial content is set before the listener is registered, so any tap after this
		// point can build its filtered tutorial.
		adapter.setTutorialContent(tutorialContent);
		summaryList.setOnItemClickListener(adapter);

		// The progress animation is stopped only for the screen's own request and not for updates
		// from another screen.
		if (!updateFromOtherScreen) {
			stopProgressAnimation();
		}
	}

	/**
	 * Splits the value into steps of 0.2 wide starting at 0.15, and each lower bound is inclusive:
	 * 0.6 gives 3, 0.95 or more gives 5, and anything below 0.15 (negative values too) gives 0.
	 */
	private int toRating(final double aValue) {
		if (aValue >= 0.95) {
			return 5;
		}
		else if (aValue >= 0.75) {
			return 4;
		}
		else if (aValue >= 0.55) {
			return 3;
		}
		else if (aValue >= 0.35) {
			return 2;
		}
		else if (aValue >= 0.15) {
			return 1;
		}
		else {
			return 0;
		}
	}

}
