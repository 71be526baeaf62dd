/*
 * Base for helpers that reduce a VehicleStatus to simple display states. The shared methods derive
 * light and trunk state from the status passed to the constructor, while subclasses decide doors
 * and windows. The nested enums are the values these methods return.
 */
package de.torvatec.android.mcv.presenter.hero.status.subhero.vehiclestatus.adapter;

import de.torvatec.android.remote.model.dto.VehicleStatus;

public abstract class BaseVehicleStatusHelper {

	public enum TrunkState {
		UNKNOWN, OPEN, CLOSED
	}

	public enum LightState {
		OFF, PARKING_LIGHT_ON, POSITION_LIGHT_ON, UNKNOWN
	}

	public enum DoorsState {
		UNKNOWN, OPEN, LOCKED, UNLOCKED
	}

	public enum WindowsState {
		UNKNOWN, OPEN, CLOSED
	}

	public enum SunroofState {
		UNLOCKED, LOCKED, UNKNOWN, NONE
	}

	public abstract DoorsState getDoorsState();

	public abstract WindowsState getWindowsState();

	/**
	 * Both getLightState and getTrunkState read this on every call and dereference it, so it must
	 * not be null.
	 */
	protected VehicleStatus vehicleStatus;

	public BaseVehicleStatusHelper(final VehicleStatus vehicleStatus) {
		this.vehicleStatus = vehicleStatus;
	}

	/**
	 * @return the light state derived from the parking and position lights of the VehicleStatus
	 */
	public LightState getLightState() {
		final VehicleStatus.LightStatus positionLight = this.vehicleStatus.getPositionLight();
		final VehicleStatus.LightStatus parkingLight = this.vehicleStatus.getParkinglights();

		if (parkingLight == VehicleStatus.LightStatus.OFF && positionLight == VehicleStatus.LightStatus.OFF) {
			return LightState.OFF;
		}
		else if (parkingLight == VehicleStatus.LightStatus.LEFT || parkingLight == VehicleStatus.LightStatus.RIGHT) {
			return LightState.PARKING_LIGHT_ON;
		}
		else if (positionLight == VehicleStatus.LightStatus.ON) {
			return LightState.POSITION_LIGHT_ON;
		}
		else {
			// Reached for any other mix, for example parking OFF with a null position light.
			return LightState.UNKNOWN;
		}
	}

	public TrunkState getTrunkState() {
		// A null trunk, or any OpeningState other than CLOSED or OPEN, maps to UNKNOWN.
		if (this.vehicleStatus.getTrunk() == null) {
			return TrunkState.UNKNOWN;
		}
		else if (this.vehicleStatus.getTrunk() == VehicleStatus.OpeningState.CLOSED) {
			return TrunkState.CLOSED;
		}
		else if (this.vehicleStatus.getTrunk() == VehicleStatus.OpeningState.OPEN) {
			return TrunkState.OPEN;
		}
		else {
			return TrunkState.UNKNOWN;
		}
	}
}
