/*
 * Wraps a single VehicleStatus under the JSON key "vehicleStatus", so a response of that shape can
 * be read with Gson and then unwrapped.
 */
package de.torvatec.android.remote.model.dto;

import com.google.gson.annotations.SerializedName;

public class VehicleStatusContainer
{
	@SerializedName("vehicleStatus")
	private VehicleStatus vehicleStatus;

	public VehicleStatusContainer(VehicleStatus vehicleStatus)
	{
		this.vehicleStatus = vehicleStatus;
	}

	public VehicleStatus getVehicleStatus()
	{
		return vehicleStatus;
	}

	public void setVehicleStatus(VehicleStatus vehicleStatus)
	{
		this.vehicleStatus = vehicleStatus;
	}
}
