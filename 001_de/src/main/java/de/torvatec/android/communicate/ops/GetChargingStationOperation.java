/*
 * Loads one charging station by id from the REST client and stores it through
 * DatabaseHelper.saveChargingStation. The caller's range values, the calculation kind and the
 * selected vehicle's range spider are stored with it. Unlike the list operations, it does not
 * check operation.c() and does no queue cleanup.
 */
package de.torvatec.android.communicate.ops;

import android.os.Bundle;

import com.robotoworks.mechanoid.net.j;
import com.robotoworks.mechanoid.ops.OperationResult;
import com.robotoworks.mechanoid.ops.e;

import de.torvatec.android.common.util.L;
import de.torvatec.android.communicate.common.BuildEnvironmentUtils;
import de.torvatec.android.communicate.common.MobilityAlgorithm;
import de.torvatec.android.communicate.rest.CDComm;
import de.torvatec.android.communicate.rest.GetChargingstationRequest;
import de.torvatec.android.communicate.rest.GetChargingstationResult;
import de.torvatec.android.communicate.rest.RequestHelper;
import de.torvatec.android.communicate.sqlite.DatabaseHelper;
import de.torvatec.android.remote.communication.CommunicationFactory2;
import de.torvatec.android.remote.model.dto.RangeSpiderData;

public class GetChargingStationOperation extends AbstractGetChargingStationOperation {

	@Override
	protected OperationResult onExecute(e operation, Params params) {
		// The current thread's priority is lowered and not restored in this method.
		Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
		// params.calcKind holds an ordinal that is turned back into the enum.
		MobilityAlgorithm.ReachabilityCalculation calceKind = MobilityAlgorithm.ReachabilityCalculation.fromOrdinal(params.calcKind);
		final Bundle data = new Bundle();
		// Read before the try, so a failure while looking up the selected vehicle is not turned
		// into an error result by the catch below.
		final RangeSpiderData.RangeSpider rangeSpider = CommunicationFactory2.getDataManager(operation.d()).getSelectedVehicle().getRangeSpider();
		try {
			CDComm cdComm = BuildEnvironmentUtils.getBuildEnvironment(operation.d()).getRestClient();

			final GetChargingstationRequest request = new GetChargingstationRequest(params.stationId);
			RequestHelper.prepareRequest(operation.d(), request);

			j<GetChargingstationResult> chargingstationResponse = cdComm.getChargingstation(request);
			chargingstationResponse.b();

			final GetChargingstationResult result = chargingstationResponse.d();

			if (result.getChargingStationContainer().getChargingstation() != null) {

				// Coordinates are passed as 0d, 0d; the range values come straight from params.
				DatabaseHelper.saveChargingStation(result.getChargingStationContainer().getChargingstation(), true, 0d, 0d, params.rangeRemainingElectric, params.maxRangeElectric, calceKind, params.i8Enabled, rangeSpider);

			} else {
				// A response without a station is only logged; the run still returns the empty
				// Bundle.
				L.warn("missing Chargingstation " + params.stationId);
			}
		} catch (Exception e) {
			L.error(e.getMessage());
			return OperationResult.b(e);
		}
		return OperationResult.b(data);
	}
}
