/*
 * Fetches dynamic data for a comma-separated list of station ids, saves each returned station
 * through DatabaseHelper and deletes requested ids that came back without data. Ids already
 * requested are first removed via OpsHelper. The call is skipped when one character or less
 * remains or when OpsHelper counts 111 or more. The save of the last returned station is told
 * whether this is the last queued operation, and finishDynamicBulkInsert runs after all saves and
 * deletes. The dynamic-station operation queue is cleaned at the end.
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
import de.torvatec.android.communicate.rest.ChargingStationDynV16;
import de.torvatec.android.communicate.rest.GetChargingstationsDynamicRequest;
import de.torvatec.android.communicate.rest.GetChargingstationsDynamicResult;
import de.torvatec.android.communicate.rest.RequestHelper;
import de.torvatec.android.communicate.sqlite.DatabaseHelper;
import de.torvatec.android.remote.communication.CommunicationFactory2;
import de.torvatec.android.remote.model.dto.RangeSpiderData;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Get data of sent station-ids
 */
public class GetChargingstationsDynamicOperation extends
	AbstractGetChargingstationsDynamicOperation {

	public static final boolean COLLECT_ALL_DYNAMIC_DATA = false;
	/**
	 * Constant false, so the synchronous insert block below always runs.
	 */
	private static final boolean PARALLEL_EXECUTION = false;

    @Override
    protected OperationResult onExecute(e operation,
	    Params params) {
		Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
		MobilityAlgorithm.ReachabilityCalculation calceKind =  MobilityAlgorithm.ReachabilityCalculation.fromOrdinal(params.calcKind);

    	final Bundle data = new Bundle();
    	// Formats seconds with two decimals for the timing log lines.
    	final DecimalFormat f = new DecimalFormat("0.00");
    	final RangeSpiderData.RangeSpider rangeSpider = CommunicationFactory2.getDataManager(operation.d()).getSelectedVehicle().getRangeSpider();
		try {
            // When operation.c() returns true, the method returns the empty Bundle before any id
            // handling.
            if( operation.c()){
				return OperationResult.b(data);
            }
            String ids = params.ids;
            // Id count for the logs only. The marker ">tm" is kept as is; otherwise the length
            // plus one trailing space is divided by 11, so "1234567890,1234567890" gives 22 / 11 =
            // 2. It is taken before the reduction below.
            String counter = params.ids.equals(">tm" ) ? ids : (ids + " ").length() / 11 + "" ;
            // reduce after requested
            ids = OpsHelper.reduceIdsWhenAlreadyRequested(ids);
            // Written back so params carries the reduced list.
            params.ids = ids;

            int idxc = OpsHelper.countDynChargingInOperation(ids );
	    	if(ids.length() > 1 && idxc < 111){

				/** set all to requested state [mark as pending request] */
	    		long ms = System.currentTimeMillis();
	    		// Kept for the total duration logged after the database work.
	    		final long startMs = ms;
	    		setRequested(ids, true);
	    		double s = (System.currentTimeMillis() - ms)/1000d;
	    		L.debug("setRequested " + f.format(s) + "s " + counter + "/" + idxc);

			ms = System.currentTimeMillis();
			final CDComm cdComm = BuildEnvironmentUtils.getBuildEnvironment(operation.d()).getRestClient();
				final GetChargingstationsDynamicRequest request = new GetChargingstationsDynamicRequest();

				RequestHelper.prepareRequest(operation.d(), request);
				request.setIdsParam(ids);

			final j<GetChargingstationsDynamicResult> chargingstationsResponse = cdComm.getChargingstationsDynamic(request);
			chargingstationsResponse.b();


			final GetChargingstationsDynamicResult result = chargingstationsResponse.d();
			s = (System.currentTimeMillis() - ms)/1000d;
			L.debug("REST " + f.format(s) + "s");
		if(! PARALLEL_EXECUTION) {
			//synchrone insert into DB
			ms = System.currentTimeMillis();
			// Starts as every requested id; ids present in the response are removed later, leaving
			// those without dynamic data.
			final List<String> missingStations = new ArrayList<>( Arrays.asList(ids.split(",")));
			final List<String> dbStations = new ArrayList<>( );
			int p = 1;
			for (final ChargingStationDynV16 dto : result.getChargingStationsDynContainer16().getChargingstations()) {
				// finish is true only for the last station of the response, and only if
				// OpsHelper.isLastOperation also confirms this request id for the
				// GET_CHARGINGSTATIONS_DYNAMIC action.
				boolean finish = p == result.getChargingStationsDynContainer16().getChargingstations().size();
				if( finish){
					finish = OpsHelper.isLastOperation("de.torvatec.android.communicate.ops.CDCommChargingDynamicService.actions.GET_CHARGINGSTATIONS_DYNAMIC",operation.e().getIntExtra("com.robotoworks.mechanoid.op.extras.REQUEST_ID", -1));
				}

				// Ids are compared as strings, so a returned id must print exactly as it appears
				// in the request list.
				dbStations.add(""+ dto.getId());

				DatabaseHelper.saveChargingStationDyn16(dto, 0d, 0d, 0, 0, finish, calceKind, params.i8Enabled, rangeSpider);
				p++;
			}
			// delete stations without dynamic data
			missingStations.removeAll(dbStations);
			// Example: ids "11,12,13" with stations 11 and 13 returned leave ["12"] to delete.
			DatabaseHelper.deleteMissingChargingStations(missingStations);

			// Runs after all saves and the delete of missing stations.
			DatabaseHelper.finishDynamicBulkInsert(operation.d());


			s = (System.currentTimeMillis() - ms)/1000d;
			L.debug("insert " + f.format(s) + "s count:" + result.getChargingStationsDynContainer16().getChargingstations().size());
		}

		setRequested(ids, false);
		s = (System.currentTimeMillis() - startMs)/1000d;
		L.debug("ges", f.format(s) + "s " + ids);
		// clean the operation queue
		OpsHelper.cleanQueueFromDynCSOperations();

        }else {
            // The counter comes from the unreduced ids, idxc from the reduced ones.
            L.info("too much/empty after reduceIdsWhenAlreadyRequested() " + counter + "/" + idxc );
        }

		} catch (Exception e) {
			// Failures from the REST call or the database writes are logged, and the exception
			// goes to OperationResult.b.
			L.error(e.getMessage());
			return OperationResult.b(e);
		}
		return OperationResult.b(data);
    }

	public void setRequested(String ids, boolean b) {
		// nothing to mark
	}
	
}
