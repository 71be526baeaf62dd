package de.torvatec.android.remote.model.dto;

import com.google.gson.annotations.SerializedName;

/**
 * JSON data for a service execution status
 */
public class ServiceStatusData {
	/**
	 * Status for remote service
	 */
	public static enum Status {
		/**
		 * Gson maps constants by name, so renaming one breaks parsing of that value. Unknown names
		 * deserialize to null.
		 */
		INITIATED, PENDING, EXECUTED, NOT_EXECUTED, DELIVERED, TIMED_OUT
	}
	
	/**
	 * Service types for remote services and POI senders
	 */
	public static enum ServiceType {
		VEHICLE_FINDER,
		HORN_BLOW,
		LIGHT_FLASH,
		DOOR_LOCK,
		DOOR_UNLOCK,
		CLIMATE_CONTROL,
		CLIMATE_NOW,
		CHARGING_CONTROL,
		CHARGE_NOW,
		LOGIN,
		LOGOUT,
		GET_VEHICLES,
		GET_VEHICLE_STATUS,
		LOCAL_SEARCH,
		LOCAL_SEARCH_SUGGESTIONS,
		SEND_POI_TO_CAR,
		GET_VEHICLE_IMAGE,
		GET_ALL_IMAGES,
		GET_PASSWORD_RESET_INFO;
	}
	
	/**
	 * Result status of a service execution
	 */
	public static enum Result {
		STATUS_CHANGED, STATUS_NOT_CHANGED, STATUS_MAY_HAVE_CHANGED, STATUS_UNKNOWN
	}
	
	/**
	 * Data about execution status
	 */
	public static class ServiceStatus {
		@SerializedName("serviceType")
		private ServiceType serviceType;
		
		@SerializedName("status")
		private Status status;
		
		@SerializedName("result")
		private Result result;
		
		/**
		 * Result is not set here and stays null until setResult is called.
		 */
		public ServiceStatus(ServiceType serviceType, Status status) {
			super();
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
		
		/**
		 * @return the result
		 */
		public Result getResult() {
			return result;
		}
		
		/**
		 * @param result the result to set
		 */
		public void setResult(Result result) {
			this.result = result;
		}
	}
	
	/**
	 * The JSON key is "executionStatus", not the field name.
	 */
	@SerializedName("executionStatus")
	private ServiceStatus serviceStatus;
	
	/**
	 * Creates new data for the given execution status.
	 * @param serviceStatus
	 */
	public ServiceStatusData(ServiceStatus serviceStatus) {
		this.serviceStatus = serviceStatus;
	}

	/**
	 * Creates new data with INITIATED status.
	 * @param serviceType
	 */
	public ServiceStatusData(ServiceType serviceType) {
		// Shortcut for a fresh request: the status is INITIATED and the result is null.
		this.serviceStatus = new ServiceStatus(serviceType, Status.INITIATED);
	}
	
	public ServiceStatus getServiceStatus() {
		return serviceStatus;
	}

	public void setServiceStatus(ServiceStatus serviceStatus) {
		this.serviceStatus = serviceStatus;
	}
}
