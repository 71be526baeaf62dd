/*
 * Asks the backend to reset the selected vehicle's trip statistics, then blanks the locally cached
 * statistics to match. It sends a GET to the vehicle's statistics/reset path and treats status 204
 * as success. It then zeroes or empties each cached all-trips and last-trip field and persists the
 * vehicle. Finally it posts the outcome to listeners before shutting the request down.
 */
package de.torvatec.android.remote.communication.statistics;

import de.torvatec.android.common.util.L;
import de.torvatec.android.remote.communication.common.SslBaseHttpCommunication;
import de.torvatec.android.remote.model.dto.AllTripsContainer.StatisticsDataAllTrips;
import de.torvatec.android.remote.model.dto.VehicleList;

class ResetHttpStatisticsTask implements Runnable {
	final HttpStatisticsCommunication owner;

	ResetHttpStatisticsTask(HttpStatisticsCommunication owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// Stays false unless a response with code 204 arrives. A null response or a thrown
		// exception also ends as false.
		boolean resetResult = false;
		VehicleList.Vehicle selectedVehicle = owner.getDataManager2().getSelectedVehicle();
		// The VIN falls back to empty when no vehicle is selected.
		String vin = "";
		if (selectedVehicle != null) {
			vin = selectedVehicle.getVin();
		}
		try {
			// The reset is requested with GET and no body, on vehicles/<vin>/statistics/reset
			// under the user base resource path.
			SslBaseHttpCommunication.RemoteHttpResponse result = owner.send(SslBaseHttpCommunication.HttpVerb.GET,
					owner.getEndpoints().getBaseResourcePathUser() + "vehicles/" + vin + "/statistics/reset",
					null);
			if (result != null) {
				// 204 is the only code counted as success: 204 gives true and 200 gives false. The
				// cache below is blanked in either case once any response arrives.
				resetResult = result.getCode2() == 204;
				// The vehicle to blank comes from getSelectedVehicle3, not from selectedVehicle
				// read above.
				VehicleList.Vehicle selectedVehicle4Reset = owner.getSelectedVehicle3();
				// Nested all-trips values are replaced with newly constructed objects, plain
				// numbers are set to 0.0, and text fields are set to "".
				selectedVehicle4Reset.getStatisticAllTripsData().setAvgCombinedConsumption(
						new StatisticsDataAllTrips.CommunityData());
				selectedVehicle4Reset.getStatisticAllTripsData().setAvgElectricConsumption(
						new StatisticsDataAllTrips.CommunityData());
				selectedVehicle4Reset.getStatisticAllTripsData().setAvgRecuperation(
						new StatisticsDataAllTrips.CommunityData());
				selectedVehicle4Reset.getStatisticAllTripsData().setChargeCycleRange(
						new StatisticsDataAllTrips.ChargeCycleRange());
				selectedVehicle4Reset.getStatisticAllTripsData().setDate("");
				selectedVehicle4Reset.getStatisticAllTripsData().setElectricalDistance(
						new StatisticsDataAllTrips.TotalElectricDistance());
				selectedVehicle4Reset.getStatisticAllTripsData().setRangeUnit("");
				selectedVehicle4Reset.getStatisticAllTripsData().setSavedCO2(0.0);
				selectedVehicle4Reset.getStatisticAllTripsData().setSavedCO2greenEnergy(0.0);
				selectedVehicle4Reset.getStatisticAllTripsData().setTotalDistance(0.0);
				selectedVehicle4Reset.getStatisticAllTripsData().setTotalElectricalDistance(
						new StatisticsDataAllTrips.TotalElectricDistance());
				selectedVehicle4Reset.getStatisticAllTripsData().setUserAverage(0.0);
				selectedVehicle4Reset.getStatisticAllTripsData().setUserCurrentChargeCycle(0.0);
				selectedVehicle4Reset.getStatisticAllTripsData().setUserTotal(0.0);

				// The last-trip fields are all flat values. Each is set to 0.0, except date and
				// rangeUnit, which are set to "".
				selectedVehicle4Reset.getStatisticLastTripData().setAccelerationValue(0.0);
				selectedVehicle4Reset.getStatisticLastTripData().setAnticipationValue(0.0);
				selectedVehicle4Reset.getStatisticLastTripData().setAuxiliaryConsumptionValue(0.0);
				selectedVehicle4Reset.getStatisticLastTripData().setAvgCombinedConsumption(0.0);
				selectedVehicle4Reset.getStatisticLastTripData().setAvgElectricConsumption(0.0);
				selectedVehicle4Reset.getStatisticLastTripData().setAvgRecuperation(0.0);
				selectedVehicle4Reset.getStatisticLastTripData().setDate("");
				selectedVehicle4Reset.getStatisticLastTripData().setDrivingModeValue(0.0);
				selectedVehicle4Reset.getStatisticLastTripData().setEfficiencyValue(0.0);
				selectedVehicle4Reset.getStatisticLastTripData().setElectricDistance(0.0);
				selectedVehicle4Reset.getStatisticLastTripData().setRangeUnit("");
				selectedVehicle4Reset.getStatisticLastTripData().setSavedCO2(0.0);
				selectedVehicle4Reset.getStatisticLastTripData().setSavedCO2greenEnergy(0.0);
				selectedVehicle4Reset.getStatisticLastTripData().setTotalConsumptionValue(0.0);
				selectedVehicle4Reset.getStatisticLastTripData().setTotalDistance(0.0);
				selectedVehicle4Reset.getStatisticLastTripData().setTotalElectricDistance(0.0);
				selectedVehicle4Reset.getStatisticLastTripData().setUserAverage(0.0);
				selectedVehicle4Reset.getStatisticLastTripData().setUserCurrentChargeCycle(0.0);
				selectedVehicle4Reset.getStatisticLastTripData().setUserTotal(0.0);

				// Persisting means that later fetch tasks read these blanked values as their
				// cached data and report them with fromCache true.
				owner.getDataManager2().createOrUpdateVehicle(selectedVehicle4Reset);

			}
		} catch (Exception e) {
			// Exceptions, including any raised while blanking the cache, are caught here so that
			// the result below is still posted.
			owner.onRequestException("get", e);
			L.logException(e);
		}
		// Posted after the try/catch, so listeners hear a result whether the request succeeded,
		// failed or threw an Exception.
		owner.notifyResetResult(resetResult);
		owner.shutdown();
	}
}
