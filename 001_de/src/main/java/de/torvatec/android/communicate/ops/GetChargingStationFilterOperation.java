/*
 * Requests charging-station filter data for a position and fills in missing plug labels in the
 * returned plug types through OpsHelper. Nothing runs when operation.c() returns true. Only the
 * REST part is skipped when latitude is exactly 0, and queued GET_CHARGING_STATION_FILTER
 * operations older than this request are then still cleared, unless an exception comes first.
 */
package de.torvatec.android.communicate.ops;

import android.os.Bundle;

import com.robotoworks.mechanoid.net.j;
import com.robotoworks.mechanoid.ops.OperationResult;
import com.robotoworks.mechanoid.ops.e;

import de.torvatec.android.common.util.L;
import de.torvatec.android.communicate.common.BuildEnvironmentUtils;
import de.torvatec.android.communicate.rest.CDComm;
import de.torvatec.android.communicate.rest.GetChargingstationFilterRequest;
import de.torvatec.android.communicate.rest.GetChargingstationFilterResult;
import de.torvatec.android.communicate.rest.RequestHelper;

public class GetChargingStationFilterOperation extends
	AbstractGetChargingStationFilterOperation {

    @Override
    protected OperationResult onExecute(e operation,
	    Params params) {
    	final Bundle data = new Bundle();

    	if (!operation.c()) {
        	try {
        		// Latitude 0 is treated as no position: no request is sent, but the queue cleanup
        		// below still runs.
        		if(params.latitude != 0){
	        		CDComm cdComm = BuildEnvironmentUtils.getBuildEnvironment(operation.d()).getRestClient();
	        		GetChargingstationFilterRequest request = new GetChargingstationFilterRequest();
					RequestHelper.prepareRequest(operation.d(), request);
					request.setLatParam(params.latitude);
					request.setLonParam(params.longitude);
					request.setRadiusParam(params.radius);
					// Charging modes are sent only when non-null and non-empty; otherwise the
					// parameter is left unset.
					if(params.supportedChargingModes != null && !params.supportedChargingModes.equals("")){
						request.setSupportedChargingModesParam(params.supportedChargingModes);
					}
					
					j<GetChargingstationFilterResult> chargingstationFilterResponse = cdComm.getChargingstationFilter(request );
					chargingstationFilterResponse.b();
					
					final GetChargingstationFilterResult chargingstationFilterResult = chargingstationFilterResponse.d();
						
					// The result is neither stored nor returned by this method; only its plug
					// types are handed on for label filling.
					OpsHelper.fillMissingPlugLabels(chargingstationFilterResult.getChargingstationFilterContainer().getChargingstationFilter().getPlugTypes());
        		}
	        	// cleanup queue
	        	final String action = "de.torvatec.android.communicate.ops.CDCommChargingFilterService.actions.GET_CHARGING_STATION_FILTER";
				final int reqId = operation.e().getIntExtra("com.robotoworks.mechanoid.op.extras.REQUEST_ID", -1);
				final int size = OpsHelper.cleanQueueFromOlderOperations(action, reqId);
				L.debug("GetChargingStationFilterOperation: size:" + size);
			} catch (Exception e) {
				L.error(e.getMessage());
				String actionname = "de.torvatec.android.communicate.ops.CDCommChargingFilterService.actions.GET_CHARGING_STATION_FILTER";
				// Keeps the text after the last dot, GET_CHARGING_STATION_FILTER. The error
				// message then reads that name, a newline, "lat:" with latitude/longitude such as
				// 48.1/11.5, another newline and the original message.
				actionname = actionname.substring(actionname.lastIndexOf(".")+1);
				return OperationResult.b( new Exception(actionname + " \nlat:" + params.latitude + "/" + params.longitude + "\n" + e.getMessage() ));
			}
    	}
		// Data is never filled, so success and skip both return an empty Bundle.
		return OperationResult.b(data);
    }
}
