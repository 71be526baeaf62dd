/*
 * Wraps one ServiceStatus under the JSON key "executionStatus", pairing a requested remote
 * function with its progress and outcome. A request usually starts from the ServiceType
 * constructor, which sets the status to INITIATED and leaves the result null. Later values arrive
 * through the setters or when Gson fills the fields from JSON.
 */
package de.torvatec.android.remote.model.dto;

import com.google.gson.annotations.SerializedName;

public class ServiceStatusData {
    @SerializedName("executionStatus")
    private ServiceStatus serviceStatus;

    /**
     * Keeps the given object itself, so changes made through its setters show up here too.
     */
    public ServiceStatusData(ServiceStatus serviceStatus) {
        this.serviceStatus = serviceStatus;
    }

    public ServiceStatusData(ServiceType serviceType) {
        // Only the service type and status are set, so getResult returns null until setResult is
        // called.
        this.serviceStatus = new ServiceStatus(serviceType, Status.INITIATED);
    }

    public enum ServiceType {
        VEHICLE_FINDER, HORN_BLOW, LIGHT_FLASH, DOOR_LOCK, DOOR_UNLOCK, CLIMATE_CONTROL, CLIMATE_NOW,
        CHARGING_CONTROL, CHARGE_NOW, LOGIN, LOGOUT, GET_VEHICLES, GET_VEHICLE_STATUS,
        LOCAL_SEARCH, LOCAL_SEARCH_SUGGESTIONS, SEND_POI_TO_CAR, GET_VEHICLE_IMAGE, GET_ALL_IMAGES,
        GET_PASSWORD_RESET_INFO
    }

    public enum Status {
        /**
         * INITIATED is the only value that code in this file assigns; the others come from
         * setStatus or from JSON.
         */
        INITIATED, PENDING, EXECUTED, NOT_EXECUTED, DELIVERED, TIMED_OUT
    }

    public enum Result {
        STATUS_CHANGED, STATUS_NOT_CHANGED, STATUS_MAY_HAVE_CHANGED, STATUS_UNKNOWN
    }

    public static class ServiceStatus {
        @SerializedName("serviceType")
        private ServiceType serviceType;
        @SerializedName("status")
        private Status status;
        /**
         * No constructor sets this field, so it stays null unless setResult or JSON fills it.
         */
        @SerializedName("result")
        private Result result;

        public ServiceStatus(ServiceType serviceType, Status status) {
            this.serviceType = serviceType;
            this.status = status;
        }

        public ServiceType getServiceType() {
            return serviceType;
        }

        public void setServiceType(ServiceType serviceType) {
            this.serviceType = serviceType;
        }

        public Status getStatus() {
            return status;
        }

        public void setStatus(Status status) {
            this.status = status;
        }

        public Result getResult() {
            return result;
        }

        public void setResult(Result result) {
            this.result = result;
        }

    }

    public ServiceStatus getServiceStatus() {
        return serviceStatus;
    }

    public void setServiceStatus(ServiceStatus serviceStatus) {
        this.serviceStatus = serviceStatus;
    }

}
