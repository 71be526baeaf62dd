/*
 * Chooses which door-count helper summarizes a vehicle's status, based on its body type. Only the
 * I12 check selects the two-door helper, and all other body types get the four-door one.
 */
package de.torvatec.android.mcv.presenter.hero.status.subhero.vehiclestatus.adapter;

import de.torvatec.android.communicate.utils.CarTools;
import de.torvatec.android.remote.model.dto.VehicleList;
import de.torvatec.android.remote.model.dto.VehicleStatus;

public class VehicleStatusHelperFactory {
    public static BaseVehicleStatusHelper createHelper(VehicleList.Vehicle vehicle, VehicleStatus vehicleStatus) {
        // A null vehicle or body type gives a null helper, which callers must handle.
        if (vehicle == null || vehicle.getBodyType() == null) {
            return null;
        } else {
            if (CarTools.isBodyTypeI12(vehicle.getBodyType())) {
                return new TwoDoorVehicleStatusHelper(vehicleStatus);
            } else {
                return new FourDoorVehicleStatusHelper(vehicleStatus);
            }
        }
    }
}
