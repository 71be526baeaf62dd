/*
 * Runs a static charging-station search for the selected vehicle through
 * OpsHelper.internCS_searchStatic, passing the vehicle's supported charging modes as a comma list.
 * The search is skipped when operation.c() returns true or CountryUtils.isKorea matches the
 * vehicle; a Bundle holding operation.b() under abort_reason is returned instead. In both cases,
 * queued GET_CHARGINGSTATIONS_STATIC operations older than this request are cleared afterwards.
 * resetCache empties the charging web-call records and the station table.
 */
package de.torvatec.android.communicate.ops;

import android.content.Context;
import android.os.Bundle;

import com.robotoworks.mechanoid.db.SQuery;
import com.robotoworks.mechanoid.ops.OperationResult;
import com.robotoworks.mechanoid.ops.e;

import de.torvatec.android.common.util.L;
import de.torvatec.android.communicate.sqlite.CDCommContract;
import de.torvatec.android.communicate.utils.CountryUtils;
import de.torvatec.android.remote.communication.CommunicationFactory2;
import de.torvatec.android.remote.model.dto.VehicleList;

/**
 * Get static data of all charging-stations in a position circle
 */
public class GetChargingstationsStaticOperation extends AbstractGetChargingstationsStaticOperation {

	private static final String ABORT_REASON = "abort_reason";

	@Override
	protected OperationResult onExecute(e operation, Params params) {

		OperationResult result = null;

		Context context = operation.d();
		VehicleList.Vehicle selectedVehicle = CommunicationFactory2.getDataManager(context).getSelectedVehicle();
		if (!operation.c() && !CountryUtils.isKorea(selectedVehicle)) {
			VehicleList.Vehicle.SupportedChargingMode[] chargingModes = selectedVehicle.getSupportedChargingModes();
			String supportedChargingModes = "";
			// Each mode name gets a leading comma, so modes A and B give ",A,B", and cutting the
			// first character leaves "A,B". Strings of two characters or fewer are kept as built.
			for (VehicleList.Vehicle.SupportedChargingMode mode : selectedVehicle.getSupportedChargingModes()) {
				supportedChargingModes += "," + mode.name();
			}
			// remove ","
			if (supportedChargingModes.length() > 2) {
				supportedChargingModes = supportedChargingModes.substring(1);
			}
			params.supportedChargingModes = supportedChargingModes;
			// with an empty DB search once with the default radius first
			if(SQuery.c().d(CDCommContract.Chargingstation.CONTENT_URI) == 0) {
				result = OpsHelper.internCS_searchStatic(operation, params);
			}

			// params is changed in place, so the passed params object ends with radius 300.
			params.radius = 300;
			result = OpsHelper.internCS_searchStatic(operation, params);
		} else {
			Bundle data = new Bundle();
			data.putLong(ABORT_REASON, operation.b());
			result = OperationResult.b(data);
		}

		// cleanup queue
		final String action = "de.torvatec.android.communicate.ops.CDCommChargingStaticService.actions.GET_CHARGINGSTATIONS_STATIC";
		// Runs after both branches, so the abort case also clears older queued operations.
		final int reqId = operation.e().getIntExtra("com.robotoworks.mechanoid.op.extras.REQUEST_ID", -1);
		final int size = OpsHelper.cleanQueueFromOlderOperations(action, reqId);
		L.info("ChargingstationsStaticOperation: size:" + size);
		return result;
	}

	public static void resetCache() {
		// Deletes WebCallLatLng rows whose callType is CHARGING, then all charging stations, and
		// logs both counts.
		L.debug("Cache WebCall deleted:" + CDCommContract.WebCallLatLng.delete("callType = ?", new String[] { OpsHelper.WebCallLatLnt.CHARGING.name() }) + " chargingstations:" + CDCommContract.Chargingstation.delete());

	}
}
