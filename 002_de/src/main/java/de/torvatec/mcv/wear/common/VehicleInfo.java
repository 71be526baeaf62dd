/*
 * Holds a vehicle snapshot for the watch: its status, charging profile and list entry, plus flags
 * for phone connection, units, login, offline state and cache. Besides plain accessors, it picks
 * which time to show from the status. It prefers the arrival time while a connected vehicle is
 * charging, and converts that time to epoch milliseconds.
 */
package de.torvatec.mcv.wear.common;

import de.torvatec.android.common.util.L;
import de.torvatec.android.remote.model.dto.ChargingProfileData;
import de.torvatec.android.remote.model.dto.VehicleList;
import de.torvatec.android.remote.model.dto.VehicleStatus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class VehicleInfo {

    private VehicleStatus vehicleStatus;
    private ChargingProfileData.ChargingProfile chargingProfile;
    private VehicleList.Vehicle vehicle;

    /**
     * Each flag is an independent boolean that starts false. No method here keeps the flags
     * consistent with each other or with the status objects.
     */
    private boolean notConnectedToPhone;
    private boolean usingMetric;

    private boolean loginRequired;
    private boolean offline;

    private boolean cache;
    private boolean longOffline;

    public VehicleStatus getVehicleStatus() {
        return vehicleStatus;
    }

    public void setVehicleStatus(VehicleStatus vehicleStatus) {
        this.vehicleStatus = vehicleStatus;
    }

    public ChargingProfileData.ChargingProfile getChargingProfile() {
        return chargingProfile;
    }

    public void setChargingProfile(ChargingProfileData.ChargingProfile chargingProfile) {
        this.chargingProfile = chargingProfile;
    }

    public VehicleList.Vehicle getVehicle() {
        return vehicle;
    }

    public void setVehicle(VehicleList.Vehicle vehicle) {
        this.vehicle = vehicle;
    }

    /**
     * Returns null when no status is set. Otherwise it returns the update time, unless the
     * charging status is CHARGING, FINISHED_FULLY_CHARGED or FINISHED_NOT_FULL and the connection
     * status is CONNECTED; in that case the arrival time, which may itself be null, replaces it.
     * For example, CHARGING with any connection other than CONNECTED still yields the update time.
     */
    public String getVehicleStatusUpdateTime() {
        String result;

        if (vehicleStatus == null) {
            result = null;
        } else {
            result = vehicleStatus.getUpdateTime();

            if (vehicleStatus.getChargingStatus() != null && (vehicleStatus.getChargingStatus() == VehicleStatus.ChargingStatus.CHARGING ||
                    vehicleStatus.getChargingStatus() == VehicleStatus.ChargingStatus.FINISHED_FULLY_CHARGED || vehicleStatus.getChargingStatus() ==
                    VehicleStatus.ChargingStatus.FINISHED_NOT_FULL) && vehicleStatus.getConnectionStatus() != null &&
                    vehicleStatus.getConnectionStatus() == VehicleStatus.ConnectionStatus.CONNECTED) {
                result = vehicleStatus.getArrivalTime();
            }
        }

        return result;
    }

    /**
     * Returns 0 when there is no time to show or it fails to parse. A parse failure is only
     * logged, so callers see 0 rather than an exception.
     */
    public long getVehicleStatusUpdateTimestamp() {
        String updateTime = getVehicleStatusUpdateTime();
        long result = 0;

        if (updateTime != null) {
            // The pattern expects a space between date and time and a trailing zone offset such as
            // +0100. Locale.ROOT keeps parsing independent of the device locale. A new formatter
            // per call means no SimpleDateFormat instance is shared between threads.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ssZZZ", Locale.ROOT);

            try {
                // Turns the "T" separator into the space the pattern expects; replace changes
                // every "T" in the string.
                updateTime = updateTime.replace("T", " ");
                Date date = format.parse(updateTime);
                result = date.getTime();
            } catch (ParseException e) {
                L.e(e);
            }
        }

        return result;
    }

    public boolean isNotConnectedToPhone() {
        return notConnectedToPhone;
    }

    public void setNotConnectedToPhone(boolean notConnectedToPhone) {
        this.notConnectedToPhone = notConnectedToPhone;
    }

    public boolean isUsingMetric() {
        return usingMetric;
    }

    public void setUsingMetric(boolean usingMetric) {
        this.usingMetric = usingMetric;
    }

    public boolean isLoginRequired() {
        return loginRequired;
    }

    public void setLoginRequired(boolean loginRequired) {
        this.loginRequired = loginRequired;
    }

    public boolean isOffline() {
        return offline;
    }

    public void setOffline(boolean offline) {
        this.offline = offline;
    }

    public boolean isCache() {
        return cache;
    }

    public void setCache(boolean cache) {
        this.cache = cache;
    }

    public boolean isLongOffline() {
        return longOffline;
    }

    public void setLongOffline(boolean longOffline) {
        this.longOffline = longOffline;
    }
}
