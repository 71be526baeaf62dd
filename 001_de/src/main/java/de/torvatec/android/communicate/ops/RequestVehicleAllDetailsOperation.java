/*
 * Resolves a VIN, falling back to the vehicle whose selected column is 1, and passes six operation
 * intents for that vehicle's details to Ops.a. Only a missing VIN makes it return an exception;
 * the empty Bundle it returns otherwise says nothing about how those six operations fare.
 */
package de.torvatec.android.communicate.ops;

import android.os.Bundle;

import com.robotoworks.mechanoid.db.SQuery;
import com.robotoworks.mechanoid.ops.OperationResult;
import com.robotoworks.mechanoid.ops.e;
import com.robotoworks.mechanoid.ops.Ops;

import de.torvatec.android.communicate.sqlite.CDCommContract;

public class RequestVehicleAllDetailsOperation extends AbstractRequestVehicleAllDetailsOperation {
    @Override
    protected OperationResult onExecute(e context, Extras args) {
        String vin = args.vin;
        try {

            if (vin == null || vin.equals("")) {
                // fall back to the currently selected vehicle
                vin = SQuery.c()
                        .a("selected", " = ", 1)
                        .d(CDCommContract.Vehicle.CONTENT_URI, "vin");
            }
            if (vin == null || vin.equals("")) {
                throw new Exception("no vehicle selected");
            }

            // status
            Ops.a(RequestVehicleStatusOperation.newIntent(vin));
            // trips
            Ops.a(RequestAllTripsDataOperation.newIntent(vin));
            // last trip
            Ops.a(RequestLastTripDataOperation.newIntent(vin));
            // range spider
            Ops.a(RequestRangeSpiderOperation.newIntent(vin));

            // last destinations
            Ops.a(GetLastDestinationsOperation.newIntent(true));
            // The charging profile is requested for the same VIN, while
            // GetLastDestinationsOperation above takes a boolean rather than a VIN.
            Ops.a(RequestChargingProfileOperation.newIntent(vin));

        } catch (Exception e) {
            return OperationResult.b(e);
        }

        return OperationResult.b(new Bundle());
    }
}
