package de.torvatec.android.remote.communication.vehicle;

import de.torvatec.android.remote.communication.common.CommunicationErrorListener;
import de.torvatec.android.remote.model.dto.VehicleList;

import java.util.List;

/**
 * Callbacks from VehicleCommunication. Vehicle lists, selections and errors reach all listeners,
 * while the other events reach only the most recently registered one.
 */
public interface VehicleListener extends CommunicationErrorListener {
    /**
     * @param vehicles the list of vehicles
     * @param localData true if the list comes from local storage
     */
    void onReceivedVehicles(List<VehicleList.Vehicle> vehicles, boolean localData);

    void onSetSelectedVehicle(VehicleList.Vehicle selectedVehicle,boolean vehiclechanged);

    void onNoBmwiVehicleAvailable();

    void onUpdateNotNecessary();
    void onUpdatedVehicleAttributes(VehicleList.Vehicle selectedVehicle);

    void onSelectedVehicleNotAvailable(boolean othersAvailable, VehicleList newVehicleList);
}
