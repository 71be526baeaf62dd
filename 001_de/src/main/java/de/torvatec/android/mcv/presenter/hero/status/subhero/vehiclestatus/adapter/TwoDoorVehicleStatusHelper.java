/*
 * Gives the same door and window summaries as the four-door variant, but reads only the front door
 * and front window on the driver and passenger sides. Rear readings never affect the result, even
 * when they are INVALID or OPEN.
 */
package de.torvatec.android.mcv.presenter.hero.status.subhero.vehiclestatus.adapter;

import de.torvatec.android.remote.model.dto.VehicleStatus;
import de.torvatec.android.remote.model.dto.VehicleStatus.DoorLockState;
import de.torvatec.android.remote.model.dto.VehicleStatus.OpeningState;

public class TwoDoorVehicleStatusHelper extends BaseVehicleStatusHelper {

    public TwoDoorVehicleStatusHelper(VehicleStatus vehicleStatus) {
        super(vehicleStatus);
    }

    @Override
    public DoorsState getDoorsState() {
        // Order matters here: an INVALID lock state or front door gives UNKNOWN even if the other
        // door is OPEN. Only after that check does an open door take precedence over the lock
        // state.
        if (vehicleStatus.getDoorLockState() == DoorLockState.INVALID ||
                vehicleStatus.getDoorDriverFront() == OpeningState.INVALID ||
                vehicleStatus.getDoorPassengerFront() == OpeningState.INVALID) {
            return DoorsState.UNKNOWN;
        } else if (vehicleStatus.getDoorDriverFront() == OpeningState.OPEN ||
                vehicleStatus.getDoorPassengerFront() == OpeningState.OPEN) {
            return DoorsState.OPEN;
        } else if (vehicleStatus.getDoorLockState() == DoorLockState.LOCKED ||
                vehicleStatus.getDoorLockState() == DoorLockState.SECURED) {
            // LOCKED and SECURED both map to LOCKED, and any other valid lock state gives
            // UNLOCKED.
            return DoorsState.LOCKED;
        } else {
            return DoorsState.UNLOCKED;
        }
    }

    @Override
    public WindowsState getWindowsState() {
        if (vehicleStatus.getWindowDriverFront() == OpeningState.INVALID ||
                vehicleStatus.getWindowPassengerFront() == OpeningState.INVALID) {
            return WindowsState.UNKNOWN;
        } else if (vehicleStatus.getWindowDriverFront() == OpeningState.OPEN ||
                vehicleStatus.getWindowPassengerFront() == OpeningState.OPEN ||
                vehicleStatus.getWindowDriverFront() == OpeningState.INTERMEDIATE ||
                vehicleStatus.getWindowPassengerFront() == OpeningState.INTERMEDIATE) {
            // INTERMEDIATE counts as open, so a single half-lowered front window gives OPEN.
            return WindowsState.OPEN;
        } else {
            return WindowsState.CLOSED;
        }
    }
}
