/*
 * Mutable set of five Strings describing a push registration: device type, app id, push token,
 * push type and a uuid. Each is null until set, and none is validated.
 */
package de.torvatec.android.communicate.rest;

public class PushInformation {

	private String deviceType;
	private String appId;
	private String pushToken;
	private String pushType;
	/**
	 * uuid is a plain String, not java.util.UUID, so its format isn't checked.
	 */
	private String uuid;

	public String getDeviceType() {
		return deviceType;
	}
	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}
	
	public String getAppId() {
		return appId;
	}
	public void setAppId(String appId) {
		this.appId = appId;
	}
	
	public String getPushToken() {
		return pushToken;
	}
	public void setPushToken(String pushToken) {
		this.pushToken = pushToken;
	}
	
	public String getPushType() {
		return pushType;
	}
	public void setPushType(String pushType) {
		this.pushType = pushType;
	}
	
	public String getUuid() {
		return uuid;
	}
	public void setUuid(String uuid) {
		this.uuid = uuid;
	}
}
