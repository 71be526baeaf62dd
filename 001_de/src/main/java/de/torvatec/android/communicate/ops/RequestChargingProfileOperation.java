/*
 * Fetches the charging profile of one vehicle and stores it as a ChargingprofileRecord plus one
 * ChargingtimerRecord per timer slot. The VIN comes from the arguments or, failing that, from the
 * vehicle row whose selected column is 1; with neither, an exception ends the run before any
 * request is sent. When the response carries a weekly planner, its climatization flag and optional
 * preferred window are copied, along with four timers under the keys 1, 2, 3 and R. The timers go
 * through saveTimer, and the profile record itself is saved after them.
 */
package de.torvatec.android.communicate.ops;

import android.os.Bundle;

import com.robotoworks.mechanoid.db.SQuery;
import com.robotoworks.mechanoid.net.j;
import com.robotoworks.mechanoid.ops.OperationResult;
import com.robotoworks.mechanoid.ops.e;

import de.torvatec.android.common.util.L;
import de.torvatec.android.communicate.common.BuildEnvironmentUtils;
import de.torvatec.android.communicate.rest.CDComm;
import de.torvatec.android.communicate.rest.ChargingProfile;
import de.torvatec.android.communicate.rest.GetChargingProfileRequest;
import de.torvatec.android.communicate.rest.GetChargingProfileResult;
import de.torvatec.android.communicate.rest.RequestHelper;
import de.torvatec.android.communicate.rest.TimerNet;
import de.torvatec.android.communicate.sqlite.CDCommContract;
import de.torvatec.android.communicate.sqlite.ChargingprofileRecord;
import de.torvatec.android.communicate.sqlite.ChargingtimerRecord;

public class RequestChargingProfileOperation extends AbstractRequestChargingProfileOperation
{

	@Override
	protected OperationResult onExecute(e context, Extras args)
	{
		final Bundle returnValue = new Bundle();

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
			// Checked again because the fallback lookup can also give null or an empty string when
			// no vehicle is selected.
			if (vin == null || vin.equals(""))
			{
				throw new Exception("no vehicle selected");
			}
			final CDComm restClient = BuildEnvironmentUtils.getBuildEnvironment(
					context.d()).getRestClient();

			GetChargingProfileRequest request = new GetChargingProfileRequest(
					vin);

			RequestHelper.prepareRequest(context.d(), request);

			// Start the request
			j<GetChargingProfileResult> result = restClient
					.getChargingProfile(request);

			result.b();

			final GetChargingProfileResult requestAllVehiclesResults = result.d();

			ChargingprofileRecord chargingprofileRecord = (ChargingprofileRecord) SQuery.c()
					.a("vin", " = ", vin)
					.b(CDCommContract.Chargingprofile.CONTENT_URI);

			// An existing profile for this VIN is updated in place; only a new record needs its
			// VIN set.
			if (chargingprofileRecord == null)
			{
				chargingprofileRecord = new ChargingprofileRecord();
				chargingprofileRecord.setVin(vin);
			}
			if (requestAllVehiclesResults.getChargingProfileTop() != null && requestAllVehiclesResults.getChargingProfileTop().getWeeklyPlanner() != null)
			{
				ChargingProfile chargingProfile = requestAllVehiclesResults.getChargingProfileTop().getWeeklyPlanner();

				chargingprofileRecord.setClimatizationEnabled(chargingProfile.isClimatizationEnabled());
				// The preferred window is optional: when it is absent, window values already on a
				// stored record are kept.
				if (chargingProfile.getPreferredChargingWindow() != null)
				{
					chargingprofileRecord.setPrefChargeWindowEnabled(chargingProfile.getPreferredChargingWindow().isEnabled());
					chargingprofileRecord.setPrefChargeWindowStartTime(chargingProfile.getPreferredChargingWindow().getStartTime());
					chargingprofileRecord.setPrefChargeWindowEndTime(chargingProfile.getPreferredChargingWindow().getEndTime());
				}
				saveTimer(vin, chargingProfile.getTimer1(), "1");
				saveTimer(vin, chargingProfile.getTimer2(), "2");
				saveTimer(vin, chargingProfile.getTimer3(), "3");
				saveTimer(vin, chargingProfile.getOverrideTimer(), "R");
			}
			else
			{
				// Without a weekly planner only climatization is reset; window fields and stored
				// timer rows keep their earlier values.
				chargingprofileRecord.setClimatizationEnabled(false);
			}

			chargingprofileRecord.save();
		}
		catch (Exception e)
		{
			L.e(e.getMessage() == null ? "null" : e.getMessage());
			return OperationResult.b(e);
		}

		return OperationResult.b(returnValue);
	}

	/**
	 * Updates or creates the timer row keyed by VIN and type. A null timer is stored with empty
	 * weekdays, an empty departure time and the timer disabled, so a slot the server omits reads
	 * as switched off.
	 */
	private void saveTimer(String vin, TimerNet timer, String type)
	{
		ChargingtimerRecord chargingtimerRecord = (ChargingtimerRecord) SQuery.c()
				.a("vin", " = ", vin)
				.a("type", " = ", type)
				.b(CDCommContract.Chargingtimer.CONTENT_URI);
		if (chargingtimerRecord == null)
		{
			chargingtimerRecord = new ChargingtimerRecord();
			chargingtimerRecord.setVin(vin);
			chargingtimerRecord.setType(type);
		}

		if (timer != null)
		{
			// Weekdays are joined with single spaces and the trailing space trimmed, so entries A
			// and B give "A B" and an empty list gives "".
			String weekdays = "";
			for (String weekday : timer.getWeekdays())
			{
				weekdays += weekday + " ";
			}
			chargingtimerRecord.setWeekdays(weekdays.trim());
			chargingtimerRecord.setDepartureTime(timer.getDepartureTime());
			chargingtimerRecord.setTimerEnabled(timer.isTimerEnabled());
		}
		else
		{
			chargingtimerRecord.setWeekdays("");
			chargingtimerRecord.setDepartureTime("");
			chargingtimerRecord.setTimerEnabled(false);
		}

		// the override timer is saved last and notifies observers
		chargingtimerRecord.save(type.equals("R"));
	}
}
