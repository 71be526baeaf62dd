/*
 * Shows a checklist of the selected vehicle's status, laid out for round or rectangular watch
 * screens. onCreate fills the list from the last VehicleStatusMessage stored in ObjectDatabase,
 * and closes the screen if there is none to show. Later messages are handled on the UI thread: an
 * error status closes the screen, while a valid one sets the vehicle first and then the status.
 * The adapter is redrawn only when the status timestamps change or the unit system switches.
 */
package de.torvatec.android.mcv.wear.app.vehiclestatus;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.torvatec.wearable.common.AbstractMessage;
import com.torvatec.wearable.common.AbstractTransport;
import com.calvoto.remote.R;

import de.torvatec.android.common.util.L;
import de.torvatec.android.mcv.wear.app.AbstractActivityWithService;
import de.torvatec.android.mcv.wear.app.IRemoteHomeActivity;
import de.torvatec.android.mcv.wear.storage.ObjectDatabase;
import de.torvatec.android.mcv.wear.tools.ShapeWear;
import de.torvatec.android.remote.model.dto.VehicleList;
import de.torvatec.android.remote.model.dto.VehicleStatus;
import de.torvatec.mcv.wear.common.messages.VehicleStatusMessage;
import de.torvatec.mcv.wear.common.util.CarStatusUtils;

public class ActivityCarChecklist extends AbstractActivityWithService {

	private AdapterCheckList checkListAdapter;
	private VehicleStatus mVehicleStatus;
	private VehicleList.Vehicle mVehicle = null;
	/**
	 * Static, so the unit choice is shared by every instance of this activity; it starts metric
	 * until a message reports otherwise.
	 */
	private static boolean usingMetric = true;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		int flash_activity = R.layout.activity_status_checklist_round;

		if (ShapeWear.useRect()) {
			flash_activity = R.layout.activity_status_checklist_rect;
		}
		// Inflate the layout
		View view = getLayoutInflater().inflate(flash_activity, null);

		setContentView(view);

		ListView carCheckList = (ListView) findViewById(R.id.checklist);

		checkListAdapter = new AdapterCheckList(this, isUsingMetric());
		carCheckList.setAdapter(checkListAdapter);
		carCheckList.setEnabled(true);
		carCheckList.setClickable(false);

		final VehicleStatusMessage vehicleStatusCached = (VehicleStatusMessage) ObjectDatabase.getInstance(this).getData(VehicleStatusMessage.class);
		// Any missing link in the chain, or a status flagged isCache, closes the screen instead of
		// showing stale data.
		if (vehicleStatusCached != null && vehicleStatusCached.getStatus() != null && vehicleStatusCached.getStatus().getVehicleStatus() != null &&
			!vehicleStatusCached.getStatus().isCache()) {

			// localData is true here, so a stored status that yields an empty checklist also
			// closes the screen.
			onReceivedVehicleStatus(vehicleStatusCached.getStatus().getVehicleStatus(), true, false);
		} else {
			finish();
		}
	}

	public static boolean isUsingMetric() {
		return usingMetric;
	}

	public void onReceivedVehicleStatus(VehicleStatus vehicleStatus, boolean localData, boolean forceUpdate) {
		try {
			if (vehicleStatus == null) {
				finish();
			} else {
				// A repeated status with the same arrival and update times leaves the adapter
				// untouched unless forceUpdate is set; a null previous status or time always
				// redraws.
				if (forceUpdate || mVehicleStatus == null || mVehicleStatus.getArrivalTime() == null || mVehicleStatus.getUpdateTime() == null || 
					!mVehicleStatus.getArrivalTime().equals(vehicleStatus.getArrivalTime()) || !mVehicleStatus.getUpdateTime().equals(vehicleStatus.getUpdateTime())) {
					mVehicleStatus = vehicleStatus;

					checkListAdapter.setVehicleStatus(vehicleStatus);
					setCcms(vehicleStatus);
				}

				// Only stored data closes the screen when the list is empty; live messages keep it
				// open.
				if (localData && checkListAdapter.getCount() == 0) {
					finish();
				}
			}
		} catch (Exception e) {
			L.e(e);
		}
	}

	public void onSetSelectedVehicle(VehicleList.Vehicle vehicle, boolean carChanged) {
		if (checkListAdapter != null) {
			// A null vehicle is ignored and the previous one stays in the adapter.
			if (vehicle != null) {
				mVehicle = vehicle;
				checkListAdapter.setVehicle(vehicle);
			}
		}
	}

	public void onMessageReceived(AbstractTransport transport, String from, AbstractMessage message) {
		super.onMessageReceived(transport, from, message);

		if (message instanceof VehicleStatusMessage) {
			final VehicleStatusMessage vehicleStatusMessage = (VehicleStatusMessage)message;
			if (vehicleStatusMessage.getStatus() != null && vehicleStatusMessage.getStatus().getVehicleStatus() != null) {
				// The adapter changes and finish() are posted to run on the UI thread.
				runOnUiThread(new Runnable() {
					public void run() {
						try {
							if (IRemoteHomeActivity.isErrorCase(vehicleStatusMessage.getStatus())) {
								finish();
							} else {
								boolean forceUpdate = false;
								// A unit switch forces a redraw even when the timestamps match.
								if (usingMetric != vehicleStatusMessage.getStatus().isUsingMetric()) {
									usingMetric = vehicleStatusMessage.getStatus().isUsingMetric();
									forceUpdate = true;
								}

								// The vehicle is set before the status, so the adapter already has
								// the current vehicle when the status arrives.
								ActivityCarChecklist.this.onSetSelectedVehicle(vehicleStatusMessage.getStatus().getVehicle(), false);
								ActivityCarChecklist.this.onReceivedVehicleStatus(vehicleStatusMessage.getStatus().getVehicleStatus(), false, forceUpdate);
							}
						} catch (Exception e) {
							L.e(e);
						}
					}
				});
			}
		}
	}

	private void setCcms(VehicleStatus vehicleStatus) {
		// A warning is raised whenever isVehicleOk reports a problem; service comes from the base
		// activity.
		boolean hasWarning = !CarStatusUtils.isVehicleOk(vehicleStatus);
		checkListAdapter.setHasWarning(hasWarning, service);
	}
}
