/*
 * Copies a vehicle's VIN and community-statistics flag into a small object that Gson writes under
 * the keys "vin" and "statisticsCommunityEnabled".
 */
package de.torvatec.android.remote.model.dto;

import com.google.gson.annotations.SerializedName;

public class VehicleAttribute {
    @SerializedName("vin")
    private String mVin;
    @SerializedName("statisticsCommunityEnabled")
    private boolean mStatisticsCommunityEnabled;

    public VehicleAttribute(VehicleList.Vehicle vehicle) {
        this.mVin = vehicle.getVin();
        this.mStatisticsCommunityEnabled = vehicle.isStatisticsCommunityEnabled();
    }


}
