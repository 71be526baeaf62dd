/*
 * Declares how vehicle lists are loaded, stored and filtered, how the selected vehicle is set and
 * reported, and how listeners are registered for the results.
 */
package de.torvatec.android.remote.communication.vehicle;

import de.torvatec.android.remote.model.dto.VehicleList;

import java.util.List;

public interface VehicleCommunication {
    void requestAllVehicles();

    /**
     * forceReload asks for a server fetch even when stored data would otherwise be enough.
     */
    void requestAllVehicles(boolean forceReload);

    void registerListener(VehicleListener listener);

    void unregisterListener(VehicleListener listener);

    void reset();

    void updateVehicleList(List<VehicleList.Vehicle> vehiclelist);

    void updateVehicle(VehicleList.Vehicle vehicle);

    void updateVehicleStatisticsAttribute(VehicleList.Vehicle vehicle);

    void setSelectedVehicle(VehicleList.Vehicle vehicle);

    void requestSelectedVehicle();

    void setVehicleFilter(VehicleFilter vehicleFilter);

}
