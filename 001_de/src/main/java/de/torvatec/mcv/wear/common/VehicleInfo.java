package de.torvatec.mcv.wear.common;

import de.torvatec.android.common.util.L;
import de.torvatec.android.remote.model.dto.ChargingProfileData;
import de.torvatec.android.remote.model.dto.VehicleList;
import de.torvatec.android.remote.model.dto.VehicleStatus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * The Class VehicleInfo.
 */
public class VehicleInfo {

  /** The vehicle status. */
  private VehicleStatus vehicleStatus;

  /** The charging profile. */
  private ChargingProfileData.ChargingProfile chargingProfile;

  /** The vehicle. */
  private VehicleList.Vehicle vehicle;

  /** The not connected to phone. */
  private boolean notConnectedToPhone;

  /** The using metric. */
  private boolean usingMetric;

  /** The login required. */
  private boolean loginRequired;

  /** The offline. */
  private boolean offline;

  /** The cache. */
  private boolean cache;

  /** The long offline. */
  private boolean longOffline;

  /**
   * Gets the vehicle status.
   *
   * @return the vehicle status
   */
  public VehicleStatus getVehicleStatus() {
    return this.vehicleStatus;
  }

  /**
   * Sets the vehicle status.
   *
   * @param vehicleStatus the new vehicle status
   */
  public void setVehicleStatus(VehicleStatus vehicleStatus) {
    this.vehicleStatus = vehicleStatus;
  }

  /**
   * Gets the charging profile.
   *
   * @return the charging profile
   */
  public ChargingProfileData.ChargingProfile getChargingProfile() {
    return this.chargingProfile;
  }

  /**
   * Sets the charging profile.
   *
   * @param chargingProfile the new charging profile
   */
  public void setChargingProfile(ChargingProfileData.ChargingProfile chargingProfile) {
    this.chargingProfile = chargingProfile;
  }

  /**
   * Gets the vehicle.
   *
   * @return the vehicle
   */
  public VehicleList.Vehicle getVehicle() {
    return this.vehicle;
  }

  /**
   * Sets the vehicle.
   *
   * @param vehicle the new vehicle
   */
  public void setVehicle(VehicleList.Vehicle vehicle) {
    this.vehicle = vehicle;
  }

  /**
   * Gets the vehicle status update time.
   *
   * @return the vehicle status update time
   */
  public String getVehicleStatusUpdateTime() {
    // No status means no time. getVehicleStatusUpdateTimestamp turns this null into 0.
    if (this.vehicleStatus == null) {
      return null;
    }
    String dateString = this.vehicleStatus.getUpdateTime();
    // While charging, or after a charge has finished, and only if the vehicle is connected, the
    // arrival time replaces the update time. In every other case the update time is returned, and
    // it may itself be null.
    if (this.vehicleStatus.getChargingStatus() == VehicleStatus.ChargingStatus.CHARGING
        || this.vehicleStatus.getChargingStatus() == VehicleStatus.ChargingStatus.FINISHED_FULLY_CHARGED
        || this.vehicleStatus.getChargingStatus() == VehicleStatus.ChargingStatus.FINISHED_NOT_FULL) {
      if (this.vehicleStatus.getConnectionStatus() != null
          && this.vehicleStatus.getConnectionStatus() == VehicleStatus.ConnectionStatus.CONNECTED) {
        dateString = this.vehicleStatus.getArrivalTime();
      }
    }
    return dateString;
  }

  /**
   * Gets the vehicle status update timestamp.
   *
   * @return the vehicle status update timestamp
   */
  public long getVehicleStatusUpdateTimestamp() {
    String dateString = this.getVehicleStatusUpdateTime();
    if (dateString != null) {
      // A new formatter is built on each call because SimpleDateFormat instances must not be
      // shared between threads. Locale.ROOT keeps parsing the same whatever the device locale is.
      // ZZZ expects a numeric offset such as +0100.
      SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ssZZZ", Locale.ROOT);
      try {
        // The incoming form separates date and time with a 'T'. Turning it into a space makes it
        // match the pattern above.
        return dateFormat.parse(dateString.replace("T", " ")).getTime();
      } catch (ParseException e) {
        // A parse failure is not rethrown; execution falls through to the return of 0 below.
        L.logException(e);
      }
    }
    // 0 stands for "no time known": no vehicle status, no date string, or an unparseable one.
    return 0;
  }

  /**
   * Checks if is not connected to phone.
   *
   * @return true, if is not connected to phone
   */
  public boolean isNotConnectedToPhone() {
    return this.notConnectedToPhone;
  }

  /**
   * Sets the not connected to phone.
   *
   * @param notConnectedToPhone the new not connected to phone
   */
  public void setNotConnectedToPhone(boolean notConnectedToPhone) {
    this.notConnectedToPhone = notConnectedToPhone;
  }

  /**
   * Checks if is using metric.
   *
   * @return true, if is using metric
   */
  public boolean isUsingMetric() {
    return this.usingMetric;
  }

  /**
   * Sets the using metric.
   *
   * @param usingMetric the new using metric
   */
  public void setUsingMetric(boolean usingMetric) {
    this.usingMetric = usingMetric;
  }

  /**
   * Checks if is login required.
   *
   * @return true, if is login required
   */
  public boolean isLoginRequired() {
    return this.loginRequired;
  }

  /**
   * Sets the login required.
   *
   * @param loginRequired the new login required
   */
  public void setLoginRequired(boolean loginRequired) {
    this.loginRequired = loginRequired;
  }

  /**
   * Checks if is offline.
   *
   * @return true, if is offline
   */
  public boolean isOffline() {
    return this.offline;
  }

  /**
   * Sets the offline.
   *
   * @param offline the new offline
   */
  public void setOffline(boolean offline) {
    this.offline = offline;
  }

  /**
   * Checks if is cache.
   *
   * @return true, if is cache
   */
  public boolean isCache() {
    return this.cache;
  }

  /**
   * Sets the cache.
   *
   * @param cache the new cache
   */
  public void setCache(boolean cache) {
    this.cache = cache;
  }

  /**
   * Checks if is long offline.
   *
   * @return true, if is long offline
   */
  public boolean isLongOffline() {
    return this.longOffline;
  }

  public void setLongOffline(boolean longOffline) {
    this.longOffline = longOffline;
  }
}
