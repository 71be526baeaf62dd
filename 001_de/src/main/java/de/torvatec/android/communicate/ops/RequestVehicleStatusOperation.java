/*
 * Fetches the status of one vehicle and replaces its local snapshot. The VehicleStatusRecord is
 * updated in place or created, while the position, CBS data and check-control message rows for the
 * VIN are cleared and rebuilt from the response. The VIN comes from the arguments or from the
 * vehicle whose selected column is 1. Steps run in order inside one try block, so a failure such
 * as an unparseable update time ends the run before the dependent rows are touched. A later
 * failure can leave those rows cleared but not refilled. Any exception is passed to L.e and
 * returned through OperationResult.b.
 */
package de.torvatec.android.communicate.ops;

import android.annotation.SuppressLint;
import android.os.Bundle;

import com.robotoworks.mechanoid.db.SQuery;
import com.robotoworks.mechanoid.net.j;
import com.robotoworks.mechanoid.ops.OperationResult;
import com.robotoworks.mechanoid.ops.e;

import de.torvatec.android.common.util.L;
import de.torvatec.android.communicate.common.BuildEnvironmentUtils;
import de.torvatec.android.communicate.rest.CDComm;
import de.torvatec.android.communicate.rest.CbsDataNet;
import de.torvatec.android.communicate.rest.CheckControlMessageNet;
import de.torvatec.android.communicate.rest.GetVehicleStatusRequest;
import de.torvatec.android.communicate.rest.GetVehicleStatusResult;
import de.torvatec.android.communicate.rest.RequestHelper;
import de.torvatec.android.communicate.rest.VehicleStatusNet;
import de.torvatec.android.communicate.sqlite.CDCommContract;
import de.torvatec.android.communicate.sqlite.CbsDataRecord;
import de.torvatec.android.communicate.sqlite.CheckControlMessagesRecord;
import de.torvatec.android.communicate.sqlite.PositionRecord;
import de.torvatec.android.communicate.sqlite.VehicleStatusRecord;

import java.text.SimpleDateFormat;

public class RequestVehicleStatusOperation extends AbstractRequestVehicleStatusOperation
{
	/**
	 * The lint suppression covers creating SimpleDateFormat without an explicit Locale; building a
	 * new formatter per call also keeps it from being shared between runs.
	 */
	@SuppressLint("SimpleDateFormat")
	@Override
	protected OperationResult onExecute(e context, Args args)
	{
		final Bundle returnValue = new Bundle();

		// The Z field expects a numeric offset such as +0100; text that does not match makes parse
		// throw, which aborts the operation before the status is saved.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");

		try
		{
			String vin = args.vin;

			if (vin == null || vin.equals(""))
			{
				// fall back to the currently selected vehicle
				vin = SQuery.c()
						.a("selected", " = ", 1)
						.d(CDCommContract.Vehicle.CONTENT_URI, "vin");
			}
			// Repeated after the fallback, which itself finds no VIN when no vehicle row is
			// selected.
			if (vin == null || vin.equals(""))
			{
				throw new Exception("no vehicle selected");
			}

			final CDComm restClient = BuildEnvironmentUtils.getBuildEnvironment(
					context.d()).getRestClient();

			GetVehicleStatusRequest request = new GetVehicleStatusRequest(vin);

			RequestHelper.prepareRequest(context.d(), request);

			// Start the request
			j<GetVehicleStatusResult> result = restClient
					.getVehicleStatus(request);

			result.b();

			final GetVehicleStatusResult requestAllVehiclesResults = result
					.d();

			VehicleStatusRecord vrecord = (VehicleStatusRecord) SQuery.c()
					.a("vin", " = ", vin)
					.b(CDCommContract.VehicleStatus.CONTENT_URI);

			// The record found for this VIN is overwritten field by field; when none exists a
			// fresh one is filled, and setVin below covers both cases.
			if (vrecord == null)
			{
				vrecord = new VehicleStatusRecord();
			}

			// Neither getVehicleStatusTop nor getVehicleStatus is null-checked, so a response
			// without them throws before anything for this VIN is written.
			VehicleStatusNet vehicleStatusNet = requestAllVehiclesResults
					.getVehicleStatusTop().getVehicleStatus();

			vrecord.setVin(vin);
			vrecord.setDoorDriverFront(vehicleStatusNet.getDoorDriverFront());
			vrecord.setDoorDriverRear(vehicleStatusNet.getDoorDriverRear());
			vrecord.setDoorPassengerFront(vehicleStatusNet
					.getDoorPassengerFront());
			vrecord.setDoorPassengerRear(vehicleStatusNet.getDoorPassengerRear());
			vrecord.setHood(vehicleStatusNet.getHood());
			vrecord.setTrunk(vehicleStatusNet.getTrunk());
			vrecord.setWindowDriverFront(vehicleStatusNet
					.getWindowDriverFront());
			vrecord.setWindowDriverRear(vehicleStatusNet.getWindowDriverRear());
			vrecord.setWindowPassengerFront(vehicleStatusNet
					.getWindowPassengerFront());
			vrecord.setWindowPassengerRear(vehicleStatusNet
					.getWindowPassengerRear());
			vrecord.setSunroof(vehicleStatusNet.getSunroof());
			vrecord.setDoorLockState(vehicleStatusNet.getDoorLockState());
			vrecord.setParkingLight(vehicleStatusNet.getParkingLight());
			vrecord.setPositionLight(vehicleStatusNet.getPositionLight());
			vrecord.setMileage(vehicleStatusNet.getMileage());
			vrecord.setRemainingFuel(vehicleStatusNet.getRemainingFuel());
			vrecord.setMaxFuel(vehicleStatusNet.getMaxFuel());
			vrecord.setRemainingRangeFuel(vehicleStatusNet.getRemainingRangeFuel());
			vrecord.setRemainingRangeFuelMls(vehicleStatusNet.getRemainingRangeFuelMls());
			vrecord.setMaxRangeFuel(vehicleStatusNet.getMaxRangeFuel());
			vrecord.setMaxRangeFuelMls(vehicleStatusNet.getMaxRangeFuelMls());
			vrecord.setRemainingRangeElectric(vehicleStatusNet
					.getRemainingRangeElectric());
			vrecord.setRemainingRangeElectricMls(vehicleStatusNet
					.getRemainingRangeElectricMls());
			vrecord.setMaxRangeElectric(vehicleStatusNet.getMaxRangeElectric());
			vrecord.setMaxRangeElectricMls(vehicleStatusNet
					.getMaxRangeElectricMls());
			vrecord.setConnectionStatus(vehicleStatusNet.getConnectionStatus());
			vrecord.setChargingStatus(vehicleStatusNet.getChargingStatus());
			vrecord.setChargingTimeRemaining(vehicleStatusNet
					.getChargingTimeRemaining());
			vrecord.setChargingLevelHv(vehicleStatusNet.getChargingLevelHv());
			vrecord.setLastChargingEndReason(vehicleStatusNet
					.getLastChargingEndReason());
			vrecord.setLastChargingEndResult(vehicleStatusNet
					.getLastChargingEndResult());
			// Parsed into epoch milliseconds with sdf, so the offset is applied: a reading of
			// 12:00 at +0100 is stored as 11:00 UTC.
			vrecord.setUpdateTime(sdf.parse(
					vehicleStatusNet.getUpdateTime()).getTime());
			vrecord.setUpdateReason(vehicleStatusNet.getUpdateReason());
			vrecord.setBatteryTemperature(vehicleStatusNet.getBatteryTemperature());
			vrecord.setInsideTemperature(vehicleStatusNet.getInsideTemperature());
			vrecord.setOutsideTemperature(vehicleStatusNet.getOutsideTemperature());
			vrecord.setRearWindow(vehicleStatusNet.getRearWindow());
			vrecord.setConvertibleRoofState(vehicleStatusNet.getConvertibleRoofState());
			// Saved before the dependent tables are touched, so a later failure still leaves the
			// new status stored.
			vrecord.save();

			// delete all old data
			SQuery.c().a("vin", " = ", vin)
					.c(CDCommContract.Position.CONTENT_URI);
			// CBS data and check-control messages for this VIN are removed like the positions
			// above and rebuilt from the response, so entries the server no longer reports do not
			// remain.
			SQuery.c().a("vin", " = ", vin)
					.c(CDCommContract.CbsData.CONTENT_URI);
			SQuery.c().a("vin", " = ", vin)
					.c(CDCommContract.CheckControlMessages.CONTENT_URI);

			// A position row is written only when both the position and its status are present;
			// otherwise the VIN has no position row, since the old one was removed above.
			if (vehicleStatusNet.getPosition() != null
					&& vehicleStatusNet.getPosition().getStatus() != null)
			{
				PositionRecord precord = new PositionRecord();
				precord.setVin(vin);
				precord.setHeading(vehicleStatusNet.getPosition().getHeading());
				precord.setLat(vehicleStatusNet.getPosition().getLat());
				precord.setLon(vehicleStatusNet.getPosition().getLon());
				precord.setStatus(vehicleStatusNet.getPosition().getStatus());
				precord.save();
			}

			// Each CBS entry becomes a new record. The list is not null-checked, so a missing list
			// throws after the position row is saved and before any message is written.
			for (CbsDataNet cbsDataNet : vehicleStatusNet.getCbsData())
			{
				CbsDataRecord crecord = new CbsDataRecord();
				crecord.setVin(vin);
				crecord.setCbsDescription(cbsDataNet.getCbsDescription());
				crecord.setCbsDueDate(cbsDataNet.getCbsDueDate());
				crecord.setCbsRemainingMileage(cbsDataNet
						.getCbsRemainingMileage());
				crecord.setCbsState(cbsDataNet.getCbsState());
				crecord.setCbsType(cbsDataNet.getCbsType());
				crecord.save();
			}

			// Check-control messages are inserted the same way, one new record per entry, with no
			// merging of repeated entries.
			for (CheckControlMessageNet checkControlMessageNet : vehicleStatusNet
					.getCheckControlMessages())
			{
				CheckControlMessagesRecord crecord = new CheckControlMessagesRecord();
				crecord.setVin(vin);
				crecord.setCcmDescriptionLong(checkControlMessageNet
						.getCcmDescriptionLong());
				crecord.setCcmDescriptionShort(checkControlMessageNet
						.getCcmDescriptionShort());
				crecord.setCcmMileage(checkControlMessageNet.getCcmMileage());
				crecord.save();
			}
		}
		catch (Exception e)
		{
			// A null exception message is replaced by the text "null" before it reaches L.e.
			L.e(e.getMessage() == null ? "null" : e.getMessage());
			return OperationResult.b(e);
		}

		return OperationResult.b(returnValue);
	}
}
