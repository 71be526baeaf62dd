/*
 * Holds one process-wide cache of app data: points of interest, the vehicle list, the selected
 * VIN, charging stations and their filter options. Each item sits in a field and is stored as JSON
 * in FileDatabase under a key, except the VIN, which goes into default shared preferences. Getters
 * load lazily: the first call parses the stored text and later calls reuse the field. An empty
 * string in storage counts as nothing stored. Writers set the field and the store together.
 * resetAll wipes preferences, secured preferences, vehicle images and the cached lists.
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
import de.torvatec.android.remote.model.dto.RangeSpiderData.RangeSpider;
import de.torvatec.android.remote.model.dto.VehicleList;
import de.torvatec.android.remote.model.dto.VehicleList.Vehicle;
import de.torvatec.android.remote.model.history.RemoteServicesHistoryRecords;
import de.torvatec.android.remote.model.security.SecuredSharedPreferences;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Caches app data in memory and persists it in the file database and shared preferences
 */
public class DataManager implements IDataManager {

    private static final String CHARGING_STATION_FILTER_OPTIONS = "charging_station_filter_options";
    private static final String CHARGING_STATIONS = "CHARGING_STATIONS";
    public static final String POI = "poi";
    public static final String VEHICLE_LIST = "vehiclelist";
    public static final String HISTORY = "history";
    /**
     * This key lives in default shared preferences, not in FileDatabase, so resetAll clears it
     * along with the rest of the preferences.
     */
    public static final String SELECTED_VIN = "selected_vin";
    private static final String CHARGING_STATION_LIST = "charging_stations";
    static final String EFFICIENCY_DATA = "efficency";
    static final String CHARGING_PROFILE = "profile";
    static final String USER_PROFILE = "userprofile";
    static final String VEHICLE = "vehicle";
    static final String VEHICLE_STATUS = "vehiclestatus";
    static final String RANGESPIDER = "rangespider";
    static final String AVAILABLE_SERVICES = "availableservices";

    private final FileDatabase mFileDatabase;
    private final Gson mGson;
    private final Context mContext;

    /**
     * Parsed POI list; getPois hands out a new list of clones rather than this list itself.
     */
    private List<Poi> mPois;
    /**
     * Unlike mPois, getVehicles returns this object itself, so callers who edit it change the
     * cache directly.
     */
    private VehicleList mVehicleList;
    /**
     * Null means not yet loaded; if the preference is also null, each getSelectedVin call reads it
     * again.
     */
    private String mSelectedVin;
    private ChargingStationsContainer mChargingStationList;
    private ChargingStationFilterOptions mChargingStationFilterOptions;

    private static final String TAG = "DataManager";
    /**
     * Kept only in memory; resetAll sets it back to null.
     */
    private LocalSearchResultList localSearchResult;

    private DataManager(Context context) {
        mFileDatabase = new FileDatabase(context);
        mGson = new Gson();
        mContext = context;
    }

    private static DataManager mInstance;

    /**
     * The first context passed is kept for all later preference and file access.
     */
    public static DataManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new DataManager(context);
        }
        return mInstance;
    }

    /** the name the background operations call it by */
    public static DataManager getDataManager(Context context) {
        return getInstance(context);
    }

    public LocalSearchResultList getLocalSearchResult() {
        return localSearchResult;
    }

    public void setLocalSearchResult(LocalSearchResultList localSearchResult) {
        this.localSearchResult = localSearchResult;
    }

    public void createOrUpdateChargingStations(List<Poi> chargingStations) {
        // Keeps no copy in memory; only the serialized list is written.
        mFileDatabase.write(CHARGING_STATIONS, mGson.toJson(chargingStations));
    }

    /**
     * Matches by id only and removes the first hit, then saves the shorter list. If nothing is
     * stored or no id matches, storage is left unchanged.
     */
    public void deletePoi(Poi poi) {
        List<Poi> pois = getPois();
        if (pois != null) {
            for (int i = 0; i < pois.size(); i++) {
                if (pois.get(i).getId() == poi.getId()) {
                    pois.remove(i);
                    L.log(TAG, "Poi deleted:" + poi.getId());
                    createOrUpdatePois(pois);
                    return;
                }
            }
        }

    }

    /**
     * Replaces every stored entry that mostLikelyEqual matches, or appends the POI when none
     * matches, then saves. Example: the stored entries have ids 12 and 15, and an incoming POI
     * with id 0 matches entry 12 by name and street. It replaces that entry, and setPoiIds then
     * gives it id 16, because 12 is no longer in the list.
     */
    public void createOrUpdatePoi(Poi poi) {
        poi.setFavorite(true);
        List<Poi> pois = getPois();
        boolean existingPoiBeenUpdated = false;
        if (pois != null) {
            for (int i = 0; i < pois.size(); i++) {
                if (mostLikelyEqual(poi, pois.get(i))) {
                    pois.set(i, poi);
                    existingPoiBeenUpdated = true;
                }
            }
        } else {
            pois = new ArrayList<Poi>();
        }
        if (!existingPoiBeenUpdated) {
            pois.add(poi);
        }
        createOrUpdatePois(pois);
    }

    /**
     * Equal ids always count as equal. Otherwise the name, street and street number must each
     * match ignoring case, where two nulls match but a null against a non-null does not. Example:
     * ids 0 and 12 with names "Home" and "home", the same street and both numbers null count as
     * equal.
     */
    private boolean mostLikelyEqual(Poi poi, Poi poi2) {
        boolean result = true;
        if (poi.getId() != poi2.getId()) {
            if (poi.getName() == null ? poi2.getName() != null : !poi.getName().equalsIgnoreCase(poi2.getName())) {
                result = false;
            } else if (poi.getStreet() == null ? poi2.getStreet() != null : !poi.getStreet().equalsIgnoreCase(poi2.getStreet())) {
                result = false;
            } else if (poi.getStreetNumber() == null ? poi2.getStreetNumber() != null : !poi.getStreetNumber().equalsIgnoreCase(poi2.getStreetNumber())) {
                result = false;
            }
        }
        return result;
    }

    public void createOrUpdatePois(List<Poi> pois) {
        // Ids are assigned before caching and serializing, so the cache and the JSON both carry
        // them. The caller's list becomes the cache itself.
        setPoiIds(pois);
        mPois = pois;
        String value = mGson.toJson(pois);
        mFileDatabase.write(POI, value);
    }

    /**
     * Gives each POI with id 0 a new id above the highest existing id, and never below 11.
     * Example: ids 3, 15, 0, 0 turn the zeros into 16 and 17; if every id is 0, they become 11, 12
     * and so on.
     */
    private void setPoiIds(List<Poi> pois) {
        ArrayList<Poi> newPois = new ArrayList<Poi>();
        long currentHighestId = 10;
        for (Poi poi : pois) {
            if (poi.getId() == 0) {
                newPois.add(poi);
            } else {
                currentHighestId = Math.max(currentHighestId, poi.getId());
            }
        }

        for (Poi poi : newPois) {
            currentHighestId++;
            poi.setId(currentHighestId);
        }
    }

    /**
     * Returns null when nothing is stored or the stored text is empty, as after resetPois or
     * resetAll. Otherwise it returns a fresh list of clones, so edits take effect only once the
     * list is passed back to createOrUpdatePois.
     */
    public List<Poi> getPois() {
        if (mPois == null) {
            String json = mFileDatabase.read(POI);
            if (json != null && !json.equals("")) {
                Type listType = new TypeToken<List<Poi>>() {
                }.getType();
                mPois = mGson.fromJson(json, listType);
            } else {
                return null;
            }
        }
        List<Poi> pois = new ArrayList<Poi>();
        for (Poi poi : mPois) {
            pois.add(poi.clone());
        }
        return pois;
    }

    public void createOrUpdateSelectedVin(String vin) {
        mSelectedVin = vin;
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(mContext);
        // commit writes synchronously, so the value is stored by the time this returns.
        settings.edit().putString(SELECTED_VIN, vin).commit();
    }

    public String getSelectedVin() {
        if (mSelectedVin == null) {
            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(mContext);
            mSelectedVin = settings.getString(SELECTED_VIN, null);
        }
        return mSelectedVin;

    }

    /**
     * Replaces every entry whose VIN matches ignoring case, or appends the vehicle. The edited
     * list is wrapped in a new VehicleList and saved without migration, so data from the replaced
     * entry is not carried over.
     */
    public synchronized void createOrUpdateVehicle(Vehicle vehicle) {
        VehicleList vehicleListWrapper = getVehicles();
        List<Vehicle> vehicleList;
        if (vehicleListWrapper == null || vehicleListWrapper.getVehicleList() == null) {
            vehicleList = new ArrayList<Vehicle>();
            vehicleList.add(vehicle);
        } else {
            vehicleList = vehicleListWrapper.getVehicleList();
            L.log(TAG, "save vehicle");
            boolean found = false;
            for (int i = 0; i < vehicleList.size(); i++) {
                // Null entries in the stored list are skipped.
                if (vehicleList.get(i) != null
                        && vehicleList.get(i).getVin().equalsIgnoreCase(vehicle.getVin())) {
                    vehicleList.set(i, vehicle);
                    found = true;
                }
            }
            if (!found) {
                vehicleList.add(vehicle);
            }
        }
        createOrUpdateVehicleList(new VehicleList(vehicleList), false);
    }

    @Override
    public synchronized Vehicle getSelectedVehicle() {
        // Null when no VIN is selected or no stored vehicle has that VIN.
        return getSelectedVin() == null ? null : getVehicleByVin(getSelectedVin());
    }

    /**
     * Creates or updates a list of vehicles by overwriting previous list of vehicles. The
     * update can optionally migrate data from the old list to the new list.
     *
     * @param vehicleList    new vehicle list to be set
     * @param migrateOldData if true, final vehicle list contains old data from previous vehicle list
     */
    public void createOrUpdateVehicleList(VehicleList vehicleList, boolean migrateOldData) {

        List<Vehicle> vehicles = vehicleList.getVehicleList();
        // Both the wrapper and its inner list must be non-null. Old entries are looked up before
        // mVehicleList is replaced, so getVehicleByVin still sees the previous list. Old data is
        // copied only when the old entry has a vehicle status.
        for (final Vehicle vehicle : vehicles) {
            Vehicle previousData = getVehicleByVin(vehicle.getVin());
            if (migrateOldData && (previousData != null) && (previousData.getVehicleStatus() != null)) {
                copyWebApiData(previousData, vehicle);
            }
        }

        mVehicleList = vehicleList;
        saveVehiclesToDatabase();

    }

    /**
     * Moves the six web-side fields from the old entry onto the new one, while every other field
     * of dest keeps its new value.
     */
    private void copyWebApiData(Vehicle source, Vehicle dest) {
        dest.setVehicleStatus(source.getVehicleStatus());
        dest.setChargingProfile(source.getChargingProfile());
        dest.setRangeSpider(source.getRangeSpider());
        dest.setLastDestinations(source.getLastDestinations());
        dest.setStatisticLastTripData(source.getStatisticLastTripData());
        dest.setStatisticAllTripsData(source.getStatisticAllTripsData());
    }

    public void saveVehiclesToDatabase() {
        // Requires mVehicleList to have been set or loaded; a null list throws here.
        String vehicles = mGson.toJson(mVehicleList.clone());
        mFileDatabase.write(VEHICLE_LIST, vehicles);
    }

    /**
     * Linear search ignoring case that loads the list from storage on first use. It returns null
     * when no list exists or nothing matches, and a null vin matches nothing.
     */
    private Vehicle getVehicleByVin(String vin) {
        if (getVehicles() != null) {
            for (Iterator<Vehicle> iterator = getVehicles().getVehicleList().iterator(); iterator
                    .hasNext(); ) {
                Vehicle vehicle = iterator.next();
                if (vehicle.getVin()
                        .equalsIgnoreCase(vin)) {
                    return vehicle;
                }
            }
        } else {
            L.logMessage("Vehicle list is null");
        }
        return null;
    }

    public RangeSpider getRangeSpider() {
        Vehicle vehicle = getSelectedVehicle();
        return vehicle != null ? vehicle.getRangeSpider() : null;
    }

    /**
     * Returns the cached object itself. When storage is missing or empty it returns null and
     * caches nothing, so the next call reads the file again.
     */
    public VehicleList getVehicles() {
        VehicleList result = null;
        if (mVehicleList == null) {
            if (mFileDatabase != null) {
                String vehiclesAsJson = mFileDatabase.read(VEHICLE_LIST);
                if ((vehiclesAsJson != null) && !(vehiclesAsJson.equals(""))) {
                    mVehicleList = mGson.fromJson(vehiclesAsJson,
                            VehicleList.class);
                    result = mVehicleList;
                }
            }
        } else {
            result = mVehicleList;
        }

        return result;
    }

    public void resetPois() {
        mPois = null;
        // An empty string, not a deleted file, is written; getPois treats it as no data.
        mFileDatabase.write(POI, "");
    }


    @Override
    public void resetAll() {
        localSearchResult = null;
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        preferences.edit().clear().commit();

        preferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        preferences.edit().clear().commit();

        SecuredSharedPreferences securePreferences = SecuredSharedPreferences.getInstance(mContext);
        securePreferences.reset();

        // This must run before mVehicleList is cleared below, because the loaded list is what
        // deleteVehicleImages receives.
        VehicleList vehicleList = getVehicles();
        mFileDatabase.deleteVehicleImages(vehicleList);

        mSelectedVin = null;
        mVehicleList = null;
        mFileDatabase.write(VEHICLE_LIST, "");
        mPois = null;
        mFileDatabase.write(POI, "");
        // Only the field is cleared here; the stored filter options stay on file, and the getter
        // reloads them on its next call.
        mChargingStationFilterOptions = null;
    }

    public void createOrUpdateChargingStationList(ChargingStationsContainer chargingStationsContainer, boolean persist) {
        mChargingStationList = chargingStationsContainer;
        mFileDatabase.write(CHARGING_STATION_LIST, mGson.toJson(chargingStationsContainer));
    }

    /**
     * Returns the container's list, or null when nothing is stored, the text is empty or parsing
     * yields null. In those cases the cache stays empty and the next call reads again.
     */
    public List<Poi> getChargingStations() {
        List<Poi> result = null;

        if (mChargingStationList == null) {
            String chargingStationsAsJson = mFileDatabase.read(CHARGING_STATION_LIST);
            if ((chargingStationsAsJson != null) && !(chargingStationsAsJson.equals(""))) {
                mChargingStationList = mGson.fromJson(chargingStationsAsJson, ChargingStationsContainer.class);
                if (mChargingStationList != null) {
                    result = mChargingStationList.getChargingStations();
                }
            }
        } else {
            result = mChargingStationList.getChargingStations();
        }
        return result;
    }

    public synchronized void createOrUpdateChargingStationFilterOptions(ChargingStationFilterOptions chargingStationFilterOptions) {
        mChargingStationFilterOptions = chargingStationFilterOptions;
        mFileDatabase.write(CHARGING_STATION_FILTER_OPTIONS, mGson.toJson(chargingStationFilterOptions));
    }

    /**
     * Same lazy pattern as getVehicles: a null result is not cached and causes another read next
     * time.
     */
    public ChargingStationFilterOptions getChargingStationFilterOptions() {
        ChargingStationFilterOptions result = null;

        if (mChargingStationFilterOptions == null) {
            String json = mFileDatabase.read(CHARGING_STATION_FILTER_OPTIONS);
            if (json != null && !json.equals("")) {
                mChargingStationFilterOptions = mGson.fromJson(json, ChargingStationFilterOptions.class);
                result = mChargingStationFilterOptions;
            }
        } else {
            result = mChargingStationFilterOptions;
        }

        return result;
    }

    /**
     * saves an vehicle image on the storage device
     *
     * @param image Bitmap of the vehicle image
     * @param vin   VIN of the vehicle this image belongs to
     */
    public void saveVehicleImage(Bitmap image, String vin) {
        mFileDatabase.writeBitmap(image, vin);
    }

    /**
     * @return vehicle image related to the current vehicle
     */
    public Bitmap getVehicleImage() {
        // Requires a selected vehicle; if getSelectedVehicle returns null, getVin throws.
        return getVehicleImage(getSelectedVehicle().getVin());
    }

    /**
     * @return vehicle image given by vin
     */
    public Bitmap getVehicleImage(String vin) {
        return mFileDatabase.readBitmap(vin);
    }

    /**
     * Any failure, such as no selected vehicle or unreadable JSON, is logged and yields an empty
     * record set, as does a missing file, so callers never get null.
     */
    public RemoteServicesHistoryRecords getHistoryForCurrentVehicle() {
        RemoteServicesHistoryRecords result = null;

        try {
            VehicleList.Vehicle selectedVehicle = getSelectedVehicle();
            String json = mFileDatabase.read(getHistoryFileName(selectedVehicle.getVin()));
            result = mGson.fromJson(json, RemoteServicesHistoryRecords.class);
        } catch (Exception e) {
            L.logException(e);
        }

        return (result == null) ? new RemoteServicesHistoryRecords() : result;
    }

    public void saveHistoryForCurrentVehicle(RemoteServicesHistoryRecords mHistoryRecords) {
        // Requires a selected vehicle; unlike the getter, nothing is caught here.
        VehicleList.Vehicle selectedVehicle = getSelectedVehicle();
        String json = mGson.toJson(mHistoryRecords);
        mFileDatabase.write(getHistoryFileName(selectedVehicle.getVin()), json);
    }

    public static String getHistoryFileName(String vin) {
        // Appends the history key directly to the VIN, so "W1" gives "W1history".
        return vin + HISTORY;
    }
}
