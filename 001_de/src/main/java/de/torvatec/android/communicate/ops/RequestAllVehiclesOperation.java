/*
 * Fetches the full vehicle list through the REST client of the current build environment and
 * copies every returned vehicle into a local VehicleRecord. It reuses the record found for that
 * VIN or creates a new one. onExecute prepares and sends the request, hands the list to
 * deleteRemovedVehicles, then walks the same list. For each vehicle it copies the fields, stamps a
 * change time and links a dealer POI before saving. Any exception has its message passed to L.e
 * under TAG and is returned through OperationResult.b in place of the empty result Bundle.
 */
package de.torvatec.android.communicate.ops;

import android.os.Bundle;

import com.robotoworks.mechanoid.db.SQuery;
import com.robotoworks.mechanoid.net.j;
import com.robotoworks.mechanoid.ops.OperationResult;
import com.robotoworks.mechanoid.ops.e;

import de.torvatec.android.common.util.L;
import de.torvatec.android.communicate.common.BuildEnvironmentUtils;
import de.torvatec.android.communicate.common.PoiHelper;
import de.torvatec.android.communicate.rest.CDComm;
import de.torvatec.android.communicate.rest.RequestAllVehiclesRequest;
import de.torvatec.android.communicate.rest.RequestAllVehiclesResult;
import de.torvatec.android.communicate.rest.RequestHelper;
import de.torvatec.android.communicate.rest.VehicleNet;
import de.torvatec.android.communicate.sqlite.CDCommContract;
import de.torvatec.android.communicate.sqlite.VehicleRecord;

import java.util.List;

public class RequestAllVehiclesOperation extends AbstractRequestAllVehiclesOperation
{

	/**
	 * Tag passed to L.e when onExecute catches an exception.
	 */
	private static final String TAG = "RequestAllVehicles";

	@Override
	protected OperationResult onExecute(e context, Extras args)
	{
		final Bundle returnValue = new Bundle();
		try
		{
			final CDComm restClient = BuildEnvironmentUtils.getBuildEnvironment(
					context.d()).getRestClient();

			RequestAllVehiclesRequest request = new RequestAllVehiclesRequest();

			// The request goes through RequestHelper.prepareRequest with the context before
			// requestAllVehicles is called, so any shared setup that helper applies is in place
			// when it is sent.
			RequestHelper.prepareRequest(context.d(), request);

			// Start the request
			j<RequestAllVehiclesResult> result = restClient
					.requestAllVehicles(request);

			result.b();
			final RequestAllVehiclesResult requestAllVehiclesResults = result
					.d();


			// Called before any record is written, so the stored rows it reads are still those
			// from before this update.
			deleteRemovedVehicles(requestAllVehiclesResults.getVehicles().getVehicles());

			// count starts at 1 so it equals the list size on the last vehicle, and only that save
			// receives true. With three vehicles the saves get false, false, true.
			int count = 1;
			for (VehicleNet vehicleNet : requestAllVehiclesResults.getVehicles().getVehicles())
			{
				// A null result means no record with this VIN exists yet, so a new one is created;
				// otherwise the stored record is overwritten field by field.
				VehicleRecord vehicleRecord = (VehicleRecord) SQuery.c()
						.a("vin", " = ",
								vehicleNet.getVin()).b(CDCommContract.Vehicle.CONTENT_URI);

				if (vehicleRecord == null)
				{
					vehicleRecord = new VehicleRecord();
				}

				vehicleRecord.setVin(vehicleNet.getVin());
				vehicleRecord.setModel(vehicleNet.getModel());
				vehicleRecord.setBodytype(vehicleNet.getBodytype());
				vehicleRecord.setDriveTrain(vehicleNet.getDriveTrain());
				vehicleRecord.setColor(vehicleNet.getColor());
				vehicleRecord.setColorCode(vehicleNet.getColorCode());
				vehicleRecord.setBrand(vehicleNet.getBrand());
				vehicleRecord
						.setLicensePlate(vehicleNet.getLicensePlate());
				vehicleRecord.setYearOfConstruction(vehicleNet
						.getYearOfConstruction());
				vehicleRecord.setStatisticsCommunityEnabled(vehicleNet
						.isStatisticsCommunityEnabled());
				vehicleRecord.setStatisticsAvailable(vehicleNet
						.isStatisticsAvailable());
				vehicleRecord.setDcPossible(vehicleNet.isDcPossible());
				vehicleRecord.setHub(vehicleNet.getHub());
				vehicleRecord.setHasAlarmSystem(vehicleNet.hasAlarmSystem());
				vehicleRecord.setVehicleFinder(vehicleNet
						.getVehicleFinder());
				vehicleRecord.setHornBlow(vehicleNet.getHornBlow());
				vehicleRecord
						.setLightFlash(vehicleNet.getLightFlash());
				vehicleRecord.setDoorLock(vehicleNet.getDoorLock());
				vehicleRecord
						.setDoorUnlock(vehicleNet.getDoorUnlock());
				vehicleRecord.setClimateControl(vehicleNet
						.getClimateControl());
				vehicleRecord.setClimateNow(vehicleNet.getClimateNow());
				vehicleRecord.setChargingControl(vehicleNet
						.getChargingControl());
				vehicleRecord.setChargeNow(vehicleNet.getChargeNow());
				vehicleRecord.setSendPoi(vehicleNet.getSendPoi());
				vehicleRecord.setRangeMap(vehicleNet.getRangeMap());
				vehicleRecord.setLastDestinations(vehicleNet
						.getLastDestinations());
				vehicleRecord.setIntermodalRouting(vehicleNet
						.getIntermodalRouting());
				vehicleRecord.setClimateFunction(vehicleNet
						.getClimateFunction());
				vehicleRecord.setOnlineSearchMode(vehicleNet
						.getOnlineSearchMode());
				// The change time is the device clock in milliseconds at copy time, not a value
				// from the server response.
				vehicleRecord.setChangedRESTVehicle(System
						.currentTimeMillis());
				// PoiHelper.checkDealerExistOrCreate receives the vehicle's dealer, and the id it
				// returns is stored, tying the vehicle to a dealer POI.
				vehicleRecord.setDealerPoiId(PoiHelper
						.checkDealerExistOrCreate(context.d(),
								vehicleNet.getDealer(), false));
				vehicleRecord.save(count == requestAllVehiclesResults.getVehicles().getVehicles()
						.size());
				++count;
			}
		}
		catch (Exception e)
		{
			L.e(TAG, e.getMessage());
			// Vehicles saved before the failure stay written; this code does not undo them.
			return OperationResult.b(e);
		}

		return OperationResult.b(returnValue);
	}

	/**
	 * Reads all stored vehicle records and, for each, hands L.b its VIN joined with the result of
	 * contains on the received list for that VIN. This method writes no rows.
	 */
	private void deleteRemovedVehicles(List<VehicleNet> vehicles) {
		List<VehicleRecord> vehicleRecords = SQuery.c().a(CDCommContract.Vehicle.CONTENT_URI);

		for (int i = 0; i < vehicleRecords.size(); i++) {
            L.b(vehicleRecords.get(i).getVin() + " contains " + vehicles.contains(vehicleRecords.get(i).getVin()));
        }
	}
}
