/*
 * Caches the app's stored data: vehicles, saved places, charging stations, filter options, service
 * history and vehicle images. One shared instance, built by the first getInstance call with that
 * call's context, keeps each item in memory and loads it from FileDatabase as Gson JSON only while
 * the memory copy is null. Each save serializes the value with Gson and overwrites the matching
 * file. The selected VIN is kept in default SharedPreferences, and the selected vehicle, range
 * data, images and history are all resolved through it and the cached vehicle list.
 */
package de.torvatec.android.remote.model.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.torvatec.android.common.util.L;
import de.torvatec.android.remote.model.dto.ChargingStationFilterOptions;
import de.torvatec.android.remote.model.dto.ChargingStationsContainer;
import de.torvatec.android.remote.model.dto.LocalSearchResultList;
import de.torvatec.android.remote.model.dto.Poi;
import de.torvatec.android.remote.model.dto.RangeSpiderData;
import de.torvatec.android.remote.model.dto.VehicleList;
import de.torvatec.android.remote.model.dto.VehicleList.Vehicle;
import de.torvatec.android.remote.model.history.RemoteServicesHistoryRecords;
import de.torvatec.android.remote.model.security.SecuredSharedPreferences;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class DataManager implements IDataManager {

  private static final String TAG = "DataManager";

  /**
   * These keys are file names in internal storage; FileDatabase.resetFileDataBase empties the
   * package-visible ones it names.
   */
  static final String EFFICIENCY_DATA = "efficency";
  static final String CHARGING_PROFILE = "profile";
  static final String USER_PROFILE = "userprofile";
  static final String VEHICLE = "vehicle";

  private static final String CHARGING_STATIONS = "CHARGING_STATIONS";
  private static final String CHARGING_STATION_LIST = "charging_stations";
  private static final String CHARGING_STATION_FILTER_OPTIONS = "charging_station_filter_options";


  static final String VEHICLE_STATUS = "vehiclestatus";
  public static final String VEHICLE_LIST = "vehiclelist";
  static final String RANGESPIDER = "rangespider";
  static final String AVAILABLE_SERVICES = "availableservices";
  public static final String HISTORY = "history";
  public static final String POI = "poi";
  public static final String SELECTED_VIN = "selected_vin";


  private static DataManager mInstance;
  private final FileDatabase mFileDatabase;
  private ChargingStationsContainer mChargingStationList;
  private ChargingStationFilterOptions mChargingStationFilterOptions;
  private LocalSearchResultList localSearchResult;
  private VehicleList mVehicleList;

  /**
   * Null means not yet loaded; getPois hands out clones of this list, and createOrUpdatePois
   * replaces it.
   */
  private List<Poi> mPois;
  private final Gson mGson;
  private final Context mContext;
  private String mSelectedVin;

  public static DataManager getInstance(Context context) {
    if(mInstance == null) {
      mInstance = new DataManager(context);
    }
    return mInstance;
  }

  private DataManager(Context context) {
    mFileDatabase = new FileDatabase(context);
    mGson = new Gson();
    mContext = context;
  }

  public LocalSearchResultList getLocalSearchResult() {
    return localSearchResult;
  }

  public void setLocalSearchResult(LocalSearchResultList result) {
    localSearchResult = result;
  }

  public void createOrUpdateChargingStations(List<Poi> pois) {
    mFileDatabase.createOrUpdateData(CHARGING_STATIONS, mGson.toJson(pois));
  }

  /**
   * Works on the cloned list from getPois, removes only the first entry with the same id and
   * saves, which also replaces the cache. Nothing happens when no places are stored or no id
   * matches.
   */
  public void deletePoi(Poi poi) {
    List<Poi> pois = getPois();
    if(pois != null) {
      for(int i = 0; i < pois.size(); i++) {
        Poi iPoi = pois.get(i);
        if(iPoi.getId() == poi.getId()) {
          pois.remove(i);
          L.i(TAG, "Poi deleted:" + poi.getId());
          createOrUpdatePois(pois);
          break;
        }
      }
    }
  }

  /**
   * Replaces every stored entry that mostLikelyEqual matches, or appends the place when none does;
   * saving then gives it a new id if its id is still 0.
   */
  public void createOrUpdatePoi(Poi poi) {
    poi.setFavorite(true);
    List<Poi> pois = getPois();
    boolean found = false;
    if(pois != null) {
      for(int i = 0; i < pois.size(); i++) {
        Poi iPoi = pois.get(i);
        if(mostLikelyEqual(poi, iPoi)) {
          pois.set(i, poi);
          found = true;
        }
      }
    } else {
      pois = new ArrayList<Poi>();
    }
    if(!found) {
      pois.add(poi);
    }
    createOrUpdatePois(pois);
  }

  /**
   * Places match on equal ids, or when name, street and street number all match ignoring case, a
   * null field matching only null. Example: names equal, "Main St" against "main st", both numbers
   * null: a match.
   */
  private boolean mostLikelyEqual(Poi poi1, Poi poi2) {
    if(poi1.getId() == poi2.getId()) {
      return true;
    }
    boolean result = true;
    if((poi1.getName() == null) ? poi2.getName() == null : poi1.getName().equalsIgnoreCase(
        poi2.getName())) {
    } else {
      return false;
    }
    if((poi1.getStreet() == null) ? poi2.getStreet() == null : poi1.getStreet().equalsIgnoreCase(
        poi2.getStreet())) {
    } else {
      return false;
    }
    if((poi1.getStreetNumber() == null) ? poi2.getStreetNumber() == null : poi1.getStreetNumber()
        .equalsIgnoreCase(poi2.getStreetNumber())) {
    } else {
      return false;
    }
    return result;
  }

  public void createOrUpdatePois(List<Poi> pois) {
    setPoiIds(pois);
    mPois = pois;
    String json = mGson.toJson(pois);
    mFileDatabase.createOrUpdateData(POI, json);
  }

  /**
   * Ids are handed out in list order above the larger of 10 and the highest existing id. Example:
   * ids [0, 5, 0] become [11, 5, 12]; ids [20, 0] become [20, 21].
   */
  private void setPoiIds(List<Poi> pois) {
    long maxId = 10;
    // pois without an id get ids above the current maximum
    List<Poi> temp = new ArrayList<Poi>();
    for(Poi i : pois) {
      if(i.getId() == 0) {
        temp.add(i);
      } else {
        maxId = Math.max(maxId, i.getId());
      }
    }
    for(Poi i : temp) {
      i.setId(maxId + 1);
      maxId++;
    }
  }

  /**
   * Returns null when nothing is stored. Each call builds a new list of clones, so edits by the
   * caller reach the cache and file only through createOrUpdatePois.
   */
  public List<Poi> getPois() {
    if(mPois == null) {
      String data = mFileDatabase.getData(POI);
      if(data == null || data.equals("")) {
        return null;
      } else {
        Type collectionType = new TypeToken<List<Poi>>() {}.getType();
        mPois = mGson.fromJson(data, collectionType);
      }
    }
    List<Poi> newList = new ArrayList<Poi>();
    for(Poi i : mPois) {
      newList.add(i.clone());
    }
    return newList;
  }

  public void createOrUpdateSelectedVin(String selectedVin) {
    mSelectedVin = selectedVin;
    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mContext);
    // commit writes synchronously; the field copy lets later getSelectedVin calls skip the
    // preferences.
    preferences.edit().putString(SELECTED_VIN, selectedVin).commit();
  }

  public String getSelectedVin() {
    if(mSelectedVin == null) {
      SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mContext);
      mSelectedVin = preferences.getString(SELECTED_VIN, null);
    }
    return mSelectedVin;
  }

  /**
   * Replaces every entry whose VIN matches ignoring case, or appends the vehicle. The list from
   * getVehicles is the cached one and is changed in place. Passing false keeps the given vehicle's
   * own status and profiles.
   */
  public synchronized void createOrUpdateVehicle(Vehicle vehicle) {
    VehicleList listData = getVehicles();
    List<Vehicle> tmpList;
    if(listData == null || listData.getVehicleList() == null) {
      tmpList = new ArrayList<Vehicle>();
      tmpList.add(vehicle);
    } else {
      tmpList = listData.getVehicleList();
      L.i("DataManager", "save vehicle");
      boolean found = false;
      for(int i = 0; i < tmpList.size(); i++) {
        if(tmpList.get(i) != null && tmpList.get(i).getVin().equalsIgnoreCase(vehicle.getVin())) {
          tmpList.set(i, vehicle);
          found = true;
        }
      }
      if(!found) {
        tmpList.add(vehicle);
      }
    }
    createOrUpdateVehicleList(new VehicleList(tmpList), false);
  }

  @Override
  public synchronized VehicleList.Vehicle getSelectedVehicle() {
    if(getSelectedVin() == null) {
      return null;
    }
    return getVehicleByVin(getSelectedVin());
  }

  /**
   * 
   * @param vehicleList
   * @param withoutSubData will the data in this list be updated with data from the current storage
   */
  public void createOrUpdateVehicleList(VehicleList vehicleList, boolean withoutSubData) {
    // Lookups use the list held before this call, since mVehicleList is replaced only after the
    // loop. With true, each incoming vehicle whose stored copy has a status takes that copy's
    // status, charging profile, range data, last destinations and trip statistics.
    for(Vehicle vServer : vehicleList.getVehicleList()) {
      Vehicle localVehicle = getVehicleByVin(vServer.getVin());
      if(withoutSubData && localVehicle != null && localVehicle.getVehicleStatus() != null) {
        copyWebApiData(localVehicle, vServer);
      }
    }
    mVehicleList = vehicleList;
    saveVehiclesToDatabase();
  }

  private void copyWebApiData(Vehicle localVehicle, Vehicle vServer) {
    vServer.setVehicleStatus(localVehicle.getVehicleStatus());
    vServer.setChargingProfile(localVehicle.getChargingProfile());
    vServer.setRangeSpider(localVehicle.getRangeSpider());
    vServer.setLastDestinations(localVehicle.getLastDestinations());
    vServer.setStatisticLastTripData(localVehicle.getStatisticLastTripData());
    vServer.setStatisticAllTripsData(localVehicle.getStatisticAllTripsData());
  }

  /**
   * Requires a non-null cached list, as set by createOrUpdateVehicleList; a clone of it is
   * serialized.
   */
  public void saveVehiclesToDatabase() {
    VehicleList newList = mVehicleList.clone();
    String json = mGson.toJson(newList);
    mFileDatabase.createOrUpdateData(VEHICLE_LIST, json);
  }

  /**
   * Matches the VIN ignoring case and returns the cached object itself; null when no list is
   * stored or nothing matches.
   */
  private Vehicle getVehicleByVin(String vin) {
    if(getVehicles() != null) {
      List<Vehicle> list = getVehicles().getVehicleList();
      for(Vehicle vehicle : list) {
        if(vehicle.getVin().equalsIgnoreCase(vin)) {
          return vehicle;
        }
      }
    } else {
      L.i("Vehicle list is null");
    }

    return null;
  }

  public RangeSpiderData.RangeSpider getRangeSpider() {
    Vehicle selectedVehicle = getSelectedVehicle();
    if(selectedVehicle != null) {
      return selectedVehicle.getRangeSpider();
    } else {
      return null;
    }
  }

  /**
   * Reads the file only while the cache is null; null when the stored entry is missing or empty,
   * as after resetAll.
   */
  public VehicleList getVehicles() {
    if(mVehicleList == null) {
      if(mFileDatabase != null) {
        String json = mFileDatabase.getData(VEHICLE_LIST);
        if(json != null && !json.equals("")) {
          mVehicleList = mGson.fromJson(json, VehicleList.class);
          return mVehicleList;
        }
      }
      return null;
    }
    return mVehicleList;
  }

  /**
   * The next getPois returns null because the entry is emptied and the cache dropped.
   */
  public void resetPois() {
    mPois = null;
    mFileDatabase.createOrUpdateData(POI, "");
  }

  /**
   * The vehicle list is read before the cache is cleared so FileDatabase can empty each vehicle's
   * history and delete its image. Default preferences, which hold the selected VIN, and the
   * secured preferences are cleared as well.
   */
  @Override
  public void resetAll() {
    localSearchResult = null;
    PreferenceManager.getDefaultSharedPreferences(mContext).edit().clear().commit();
    PreferenceManager.getDefaultSharedPreferences(mContext).edit().clear().commit();

    SecuredSharedPreferences.getInstance(mContext).reset();

    VehicleList vehicleList = getVehicles();
    mFileDatabase.resetFileDataBase(vehicleList);
    mSelectedVin = null;
    mVehicleList = null;
    mPois = null;
    mChargingStationFilterOptions = null;

  }

  public void createOrUpdateChargingStationList(ChargingStationsContainer list,
      boolean isFilteredResult) {
    mChargingStationList = list;
    String json = mGson.toJson(list);
    mFileDatabase.createOrUpdateData(CHARGING_STATION_LIST, json);

  }

  /**
   * Same lazy loading as getVehicles; returns the container's station list, or null when nothing
   * is stored.
   */
  public List<Poi> getChargingStations() {
    if(mChargingStationList == null) {
      String json = mFileDatabase.getData(CHARGING_STATION_LIST);
      if(json != null && !json.equals("")) {
        mChargingStationList = mGson.fromJson(json, ChargingStationsContainer.class);
        if(mChargingStationList != null) {
          return mChargingStationList.getChargingStations();
        }
      }
      return null;
    }
    return mChargingStationList.getChargingStations();
  }

  public synchronized void createOrUpdateChargingStationFilterOptions(ChargingStationFilterOptions chargingStationFilterOptions) {
    mChargingStationFilterOptions = chargingStationFilterOptions;
    mFileDatabase.createOrUpdateData(CHARGING_STATION_FILTER_OPTIONS,
        mGson.toJson(chargingStationFilterOptions));
  }

  public ChargingStationFilterOptions getChargingStationFilterOptions() {
    if(mChargingStationFilterOptions == null) {
      String json = mFileDatabase.getData(CHARGING_STATION_FILTER_OPTIONS);
      if(json != null && !json.equals("")) {
        mChargingStationFilterOptions = mGson.fromJson(json, ChargingStationFilterOptions.class);
        return mChargingStationFilterOptions;
      } else {
        return null;
      }
    }
    return mChargingStationFilterOptions;
  }

  public void saveVehicleImage(Bitmap saveImg, String vin) {
    mFileDatabase.createOrUpdateBitmap(saveImg, vin);
  }

  /**
   * Requires a selected vehicle.
   */
  public Bitmap getVehicleImage() {
    return getVehicleImage(getSelectedVehicle().getVin());
  }

  public Bitmap getVehicleImage(String vin) {
    return mFileDatabase.getBitmap(vin);
  }

  /**
   * Failures, such as no selected vehicle, are logged, and a missing or empty entry gives null
   * from Gson; either way an empty record set is returned.
   */
  public RemoteServicesHistoryRecords getHistoryForCurrentVehicle() {
    RemoteServicesHistoryRecords history = null;
    try {
      Vehicle vehicle = getSelectedVehicle();
      String dataString = mFileDatabase.getData(getHistoryFileName(vehicle.getVin()));
      history = mGson.fromJson(dataString, RemoteServicesHistoryRecords.class);
    } catch (Exception e) {
      L.e(e);
    }
    if(history == null) {
      history = new RemoteServicesHistoryRecords();
    }
    return history;
  }

  /**
   * Requires a selected vehicle, whose VIN picks the file through getHistoryFileName.
   */
  public void saveHistoryForCurrentVehicle(RemoteServicesHistoryRecords history) {
    Vehicle vehicle = getSelectedVehicle();
    String json = mGson.toJson(history);
    mFileDatabase.createOrUpdateData(getHistoryFileName(vehicle.getVin()), json);
  }

  public static String getHistoryFileName(String vin) {
    // Example: VIN "W1" gives the file name "W1history".
    return vin + HISTORY;
  }

}
