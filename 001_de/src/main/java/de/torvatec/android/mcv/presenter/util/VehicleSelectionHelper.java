/*
 * Holds one shared VehicleFilter that rejects null vehicles, vehicles without a drivetrain and
 * conventional ones.
 */
package de.torvatec.android.mcv.presenter.util;

import de.torvatec.android.remote.communication.vehicles.VehicleFilter;
import de.torvatec.android.remote.model.dto.VehicleList;

/**
 * The vehicles this app serves: the electrified ones (no conventional drivetrain).
 */
public final class VehicleSelectionHelper {
    private static final VehicleFilter FILTER = new VehicleFilter() {
        @Override
        public boolean matches(VehicleList.Vehicle vehicle) {
            // A vehicle with no drivetrain is rejected before isConventional is asked.
            return vehicle != null && vehicle.getDriveTrain() != null && !vehicle.isConventional();
        }
    };

    private VehicleSelectionHelper() {
    }

    public static VehicleFilter getVehicleFilter() {
        return FILTER;
    }
}
