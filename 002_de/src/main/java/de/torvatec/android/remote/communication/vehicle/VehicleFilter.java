package de.torvatec.android.remote.communication.vehicle;

import de.torvatec.android.remote.model.dto.VehicleList;

/**
 * Interface for Vehicle Filter
 */
public interface VehicleFilter {
    /**
     * Decides whether a vehicle is kept in the list.
     *
     * @param vehicle     the candidate to be added
     * @return true if vehicle can be added to the list
     */
    boolean onVehicleFilter(VehicleList.Vehicle vehicle);
}
