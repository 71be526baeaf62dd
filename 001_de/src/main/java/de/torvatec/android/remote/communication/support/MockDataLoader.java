/*
 * Serves canned backend responses from JSON and image files in the app's assets instead of network
 * calls. Every read first parses the asset mock/MockConfig into ordered lists of asset paths, one
 * list per non-empty line. It then picks a path by line position (the CONFIG_* constants) and an
 * index, and static counters advance after several reads so that repeated calls cycle through
 * alternative files. loadCredentials stores the VINs of the matching user in shared static state,
 * which getVehicles later uses as a filter, so login must come first. Per-VIN lookups find the
 * VIN's position in the unfiltered vehicle list and take the entry at that same position.
 */
package de.torvatec.android.remote.communication.support;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.annotations.SerializedName;

import de.torvatec.android.common.util.L;
import de.torvatec.android.remote.model.dto.AllTripsContainer;
import de.torvatec.android.remote.model.dto.ChargingProfileData;
import de.torvatec.android.remote.model.dto.ChargingStationContainer;
import de.torvatec.android.remote.model.dto.ChargingStationFilterOptions;
import de.torvatec.android.remote.model.dto.ChargingStationsContainer;
import de.torvatec.android.remote.model.dto.EfficiencyData;
import de.torvatec.android.remote.model.dto.GeoAddress;
import de.torvatec.android.remote.model.dto.LastTripContainer;
import de.torvatec.android.remote.model.dto.OAuthAccessData;
import de.torvatec.android.remote.model.dto.Poi;
import de.torvatec.android.remote.model.dto.PoisContainer;
import de.torvatec.android.remote.model.dto.RangeSpiderData;
import de.torvatec.android.remote.model.dto.ServiceStatusData;
import de.torvatec.android.remote.model.dto.VehicleList;
import de.torvatec.android.remote.model.dto.VehicleStatusContainer;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * Simple utility class for mock communication
 * 
 */
public class MockDataLoader {

    /**
     * VINs granted by the last successful loadCredentials call and read by isVinValid; until a
     * login matches a user that has VINs, getVehicles returns an empty list.
     */
    private static List<String> sAvailiableVins;
    /**
     * Selectors passed as the rotation index into the charging-stations config line, so 0 takes
     * its first path and 1 its second; with a single path on that line both wrap to the same file
     * through the modulo in getMockConfigurationString.
     */
    private static final int CHARGING_STATIONS = 0;
    private static final int CHARGING_STATIONS_STATIC = 1;

    /**
     * Positions of lines in mock/MockConfig, counted over non-empty lines after comments are
     * stripped, so the file's line order must match these numbers; a blank or comment-only line
     * does not shift them.
     */
    private static final int CONFIG_OAUTH_TOKEN = 0;
    private static final int CONFIG_CHARGING_PROFILE = 1;
    private static final int CONFIG_EFFICIENCY_DATA = 2;
    private static final int CONFIG_POI = 3;
    private static final int CONFIG_RANGE_SPIDER = 4;
    private static final int CONFIG_USER_PROFILE = 5;
    private static final int CONFIG_VEHICLE = 6;
    private static final int CONFIG_VEHICLE_STATUS = 7;
    private static final int CONFIG_SERVICE_STATUS = 8;
    private static final int CONFIG_CHARGING_STATIONS = 9;
    private static final int CONFIG_LAST_TRIP = 10;
    /**
     * The timeout line holds a number rather than a path and is parsed by
     * getMockNetworkTiemoutFromAssets.
     */
    private static final int CONFIG_TIMEOUT = 11;
    private static final int CONFIG_ALL_TRIPS = 12;
    private static final int CONFIG_CHARGING_STATION_FILTER = 13;
    private static final int CONFIG_VEHICLE_IMAGE = 14;

    /**
     * Rotation counters: each is passed as the index to getMockConfigurationString and taken
     * modulo the number of paths on its line, so with three paths successive calls read the first,
     * second and third path, then the first again.
     */
    private static int sOAuthTokenIndex = 0;

    /**
     * sChargingProfileIndex and sVehicleStatusIndex are read by their methods but not advanced
     * there, whereas sVehicleIndex advances on every vehicle list read, including those made
     * inside the per-VIN lookups.
     */
    private static int sChargingProfileIndex = 0;
    private static int sEfficiencyDataIndex = 0;
    private static int sPoiIndex = 0;
    private static int sRangeSpiderIndex = 0;
    private static int sVehicleIndex = 0;
    private static int sVehicleStatusIndex = 0;

    static {
        // Created up front so that loadCredentials can clear it even before any login.
        sAvailiableVins = new ArrayList<String>();
    }

    /**
     * Sleeps for given time in seconds
     * 
     * @param time
     *          time
     */
    public static void sleepInSeconds(final int time) {
        try {
            // Converts seconds to milliseconds in int arithmetic, e.g. 3 becomes 3000; an
            // interrupt ends the wait early and is only logged, so the caller resumes without an
            // exception.
            Thread.sleep(time * 1000);
        } catch (InterruptedException e) {
            L.e(e);
        }
    }

    /**
     * @param trueRatio
     *          probability of returning 'true' value
     */
    public static boolean createRandomBoolean(final double trueRatio) {
        // Math.random yields values in [0, 1), so a ratio of 0.3 gives true about 30 percent of
        // the time, 0 or less never and 1 or more always.
        return Math.random() < trueRatio;
    }

    /**
     * @return random error code
     */
    public static String createRandomErrorCode() {
        double e = Math.random();

        String s = null;
        // Math.random stays below 1, so truncating eight times its value gives 0 to 7, each
        // equally likely; e.g. 0.7 gives 5. Two cases map to offline, which gives it a one in four
        // chance and each other message one in eight.
        int randomIndex = (int) (8 * e);
        switch (randomIndex) {
            case 0:
                s = "400 - bad request";
                break;
            case 1:
                s = "403 - forbidden";
                break;
            case 2:
                s = "404 - not found";
                break;
            case 3:
                s = "409 - conflict";
                break;
            case 4:
                s = "416 - requested range not satisfiable (out of bounds)";
                break;
            case 5:
                s = "offline";
                break;
            case 6:
                s = "offline";
                break;
            case 7:
                s = "technical error";
                break;
            default:
                // return null
                break;
        }
        return s;
    }

    /**
     * Reads a network timeout parameter of a mock configuration file.
     * 
     * @param context
     *          context
     * @return parsed network timeout value
     */
    public static int getMockNetworkTiemoutFromAssets(final Context context) {
        // Re-reads the whole config asset and uses the first field of the timeout line; a
        // non-numeric value makes parseInt throw NumberFormatException.
        List<String[]> configurations = initMockConfig(context);
        String[] configurationStrings = configurations.get(CONFIG_TIMEOUT);
        return Integer.parseInt(configurationStrings[0]);
    }

    /**
     * Reads a OAuthToken parameter of a mock configuration file.
     * 
     * @param context
     *          context
     * @return parsed OAuthToken value
     */
    public static OAuthAccessData fetchAccessData(final Context context) {
        // Reads the current rotation entry before advancing, so the first call uses the first path
        // on the OAuth line.
        String configurationString = getMockConfigurationString(context, CONFIG_OAUTH_TOKEN, sOAuthTokenIndex);
        sOAuthTokenIndex++;
        // Wraps the counter to 0 before it can reach Integer.MAX_VALUE.
        sOAuthTokenIndex = preventIntegerOverflow(sOAuthTokenIndex);

        return new Gson().fromJson(configurationString, OAuthAccessData.class);
    }

    /**
     * Reads charging profile data of a mock configuration file.
     * 
     * @param context
     *          context
     * @return charging profile data
     */
    public static ChargingProfileData.ChargingProfile getChargingProfile(final Context context,
            final String vin) {
        if (vin == null) {
            return null;
        }

        // reading the JSON string
        String configurationString = getMockConfigurationString(context, CONFIG_CHARGING_PROFILE, sChargingProfileIndex);

        // parsing the charging profiles
        ChargingProfileList chargingProfileList = new Gson()
                .fromJson(configurationString, ChargingProfileList.class);
        // A file without a chargingProfiles key leaves the list null, which ends the lookup with
        // null.
        if (chargingProfileList == null || chargingProfileList.getChargingProfileList() == null) {
            return null;
        }

        List<ChargingProfileData> chargingProfileDataList = chargingProfileList.getChargingProfileList();

        // parsing all vehicles
        VehicleList vehicleList = getMockVehicleNoFilterFromAssets(context);
        // getMockVehicleNoFilterFromAssets advances the shared sVehicleIndex, so each lookup here
        // also moves the vehicle rotation used by getVehicles.
        if (vehicleList == null || vehicleList.getVehicleList() == null) {
            return null;
        }

        List<VehicleList.Vehicle> allVehicleList = vehicleList.getVehicleList();

        // Profiles are matched by position, not by any VIN inside them: the VIN's index in the
        // unfiltered vehicle list selects the profile at the same index. For example, a VIN third
        // in the vehicle list gets chargingProfiles[2], and if only two profiles exist the result
        // is null.
        int index = -1;
        for (int i = 0; i < allVehicleList.size(); i++) {
            if (vin.equals(allVehicleList.get(i).getVin())) {
                index = i;
                break;
            }
        }

        // index stays -1 when the VIN is not in the vehicle list.
        if (index < 0 || index >= chargingProfileDataList.size()) {
            return null;
        }
        ChargingProfileData chargingProfileData = chargingProfileDataList.get(index);
        if (chargingProfileData != null) {
            return chargingProfileData.getChargingProfile();
        }

        return null;
    }

    /**
     * Reads LastTrip data of a mock configuration file.
     * 
     * @param context
     *          context
     * @return LastTrip data
     */
    public static LastTripContainer.StatisticsDataLastTrip getLastTrip(
            final Context context,
            final String vin) {
        if (vin == null) {
            return null;
        }

        // reading the JSON string
        String configurationString = getMockConfigurationString(context, CONFIG_LAST_TRIP, 0);

        // parsing the last trips
        Gson gson = new Gson();
        JsonParser jsonParser = new JsonParser();
        // Always reads the first path on the last-trip line, which must hold a JSON object;
        // getAsJsonObject throws for any other root, and getAsJsonArray returns null when the
        // lastTrips key is missing.
        JsonArray jsonArray = jsonParser.parse(configurationString).getAsJsonObject().getAsJsonArray("lastTrips");
        if (jsonArray == null || jsonArray.size() <= 0) {
            return null;
        }

        // parsing all vehicles
        VehicleList vehicleList = getMockVehicleNoFilterFromAssets(context);
        if (vehicleList == null || vehicleList.getVehicleList() == null) {
            return null;
        }

        List<VehicleList.Vehicle> allVehicleList = vehicleList.getVehicleList();

        // Scans every vehicle rather than stopping at the first VIN match, so if the matching
        // position has no trip entry, a later duplicate of the same VIN can still supply a result.
        for (int i = 0; i < allVehicleList.size(); i++) {
            if (vin.equals(allVehicleList.get(i).getVin())) {
                // Trip entries line up with the vehicle list by position: a VIN at position 1
                // takes lastTrips[1].
                if (jsonArray.size() > i) {
                    JsonElement jsonElement = jsonArray.get(i);
                    LastTripContainer container = gson.fromJson(jsonElement, LastTripContainer.class);
                    if (container != null) {
                        return container.getData();
                    }
                }
            }
        }

        return null;
    }

    /**
     * Reads AllTrips data of a mock configuration file.
     * 
     * @return AllTrips data
     */
    public static AllTripsContainer.StatisticsDataAllTrips getAllTrips(
            final Context context,
            final String vin) {

        if (vin == null) {
            return null;
        }

        // reading the JSON string
        String configurationString = getMockConfigurationString(context, CONFIG_ALL_TRIPS, 0);

        // parsing the trip list
        Gson gson = new Gson();
        JsonParser jsonParser = new JsonParser();
        // Same positional scheme as getLastTrip, reading the allTripses array from the first path
        // on its line.
        JsonArray jsonArray = jsonParser.parse(configurationString).getAsJsonObject().getAsJsonArray("allTripses");

        if (jsonArray == null || jsonArray.size() <= 0) {
            return null;
        }

        // parsing all vehicles
        VehicleList vehicleList = getMockVehicleNoFilterFromAssets(context);

        if (vehicleList == null || vehicleList.getVehicleList() == null) {
            return null;
        }

        List<VehicleList.Vehicle> allVehicleList = vehicleList.getVehicleList();

        for (int i = 0; i < allVehicleList.size(); i++) {
            if (vin.equals(allVehicleList.get(i).getVin())) {
                if (jsonArray.size() > i) {
                    JsonElement jsonElement = jsonArray.get(i);

                    // gson으로 JsonElement를 감싼 객체를 만든다.
                    AllTripsContainer container = gson.fromJson(jsonElement, AllTripsContainer.class);
                    if (container != null) {
                        //container의 데이터 꺼낸다.
                        return container.getData();
                    }
                }
            }
        }
        return null;
    }

    /**
     * Reads efficiency data of a mock configuration file.
     * 
     * @param context
     *          context
     * @return efficiency data
     */
    public static EfficiencyData getMockEfficiencyDataFromAssets(final Context context) {
        // Rotates through the efficiency files in the same way as fetchAccessData.
        String configurationString = getMockConfigurationString(context, CONFIG_EFFICIENCY_DATA, sEfficiencyDataIndex);
        sEfficiencyDataIndex++;
        sEfficiencyDataIndex = preventIntegerOverflow(sEfficiencyDataIndex);

        return new Gson().fromJson(configurationString, EfficiencyData.class);
    }

    /**
     * Reads POI list of a mock configuration file.
     * 
     * @param context
     *          context
     * @return poi list
     */
    public static PoisContainer getMockPoisFromAssets(
            final Context context,
            final GeoAddress location,
            final double radius,
            final String poiText) {
        String configurationString = getMockConfigurationString(context, CONFIG_POI, sPoiIndex);
        sPoiIndex++;
        sPoiIndex = preventIntegerOverflow(sPoiIndex);

        PoisContainer poisContainer = new Gson().fromJson(configurationString, PoisContainer.class);
        List<Poi> filteredPois = new ArrayList<Poi>();
        List<Poi> allPois = poisContainer.getPois();

        // A file without a POI list yields an empty filtered list, which then replaces the missing
        // one.
        if (allPois != null) {
            for (Poi poi : allPois) {
                String name = poi.getName();
                // Matching is a case-insensitive substring test in the default locale; an empty
                // poiText matches every named POI, POIs without a name are dropped, and poiText
                // must not be null.
                if (name != null && name.toLowerCase(Locale.getDefault()).contains(poiText.toLowerCase(Locale.getDefault()))) {
                    float[] distanceInM = new float[1];
                    // distanceBetween writes the distance in meters into the first slot of the
                    // array.
                    Location.distanceBetween(
                            location.getLatitude(),
                            location.getLongitude(),
                            poi.getLatitude(),
                            poi.getLongitude(),
                            distanceInM);

                    // radius is in kilometers: a radius of 2.5 keeps POIs strictly closer than
                    // 2500 m, so one exactly 2500 m away is excluded.
                    if (distanceInM[0] < radius * 1000) {
                        filteredPois.add(poi);
                    }
                }
            }
        }

        // Returns the parsed container with its list replaced by the filtered POIs.
        poisContainer.setPois(filteredPois);
        return poisContainer;
    }

    /**
     * Reads POI of a mock configuration file.
     * 
     * @param context
     *          context
     * @return POI data
     */
    public static Poi getMockPoiFromAssets(
            final Context context,
            final int id,
            final GeoAddress location,
            final double radius,
            final String poiText) {
        // Each call filters again and advances sPoiIndex, so consecutive calls may read different
        // POI files.
        PoisContainer poisContainer = getMockPoisFromAssets(context, location, radius, poiText);
        List<Poi> allPois = poisContainer.getPois();
        // id indexes the filtered list, not the file; an id past the last match throws
        // IndexOutOfBoundsException, and so does 0 when nothing matched.
        return allPois.get(id);
    }

    /**
     * Reads POI of a mock configuration file.
     * 
     * @param context
     *          context
     * @return POI data
     */
    public static Poi getMockPoiFromAssets(
            final Context context,
            final GeoAddress location,
            final double radius,
            final String poiText) {
        // Returns the first filtered POI.
        return getMockPoiFromAssets(context, 0, location, radius, poiText);
    }

    /**
     * Reads range spider data of a mock configuration file.
     * 
     * @param context
     *          context
     * @return range spider data
     */
    public static RangeSpiderData getMockRangeSpiderFromAssets(final Context context) {
        // Rotates through the range spider files in the same way as fetchAccessData.
        String configurationString = getMockConfigurationString(context, CONFIG_RANGE_SPIDER, sRangeSpiderIndex);
        sRangeSpiderIndex++;
        sRangeSpiderIndex = preventIntegerOverflow(sRangeSpiderIndex);

        return new Gson().fromJson(configurationString, RangeSpiderData.class);
    }

    /**
     * Reads vehicle data of a mock configuration file by authentication.
     * 
     * @param context
     *          context
     * @return vehicle data
     */
    public static VehicleList getVehicles(final Context context) {
        String configurationString = getMockConfigurationString(context, CONFIG_VEHICLE, sVehicleIndex);
        sVehicleIndex++;
        sVehicleIndex = preventIntegerOverflow(sVehicleIndex);
        VehicleList vehicleList = new Gson().fromJson(configurationString, VehicleList.class);
        List<VehicleList.Vehicle> availiableVehicle = new ArrayList<VehicleList.Vehicle>();
        List<VehicleList.Vehicle> allVehicleList = vehicleList.getVehicleList();
        // Keeps only vehicles whose VIN was granted by loadCredentials, in file order; without a
        // prior login every vehicle is rejected.
        for (VehicleList.Vehicle vehicle : allVehicleList) {
            String vin = vehicle.getVin();
            boolean isValidVin = isVinValid(vin);
            if (isValidVin) {
                availiableVehicle.add(vehicle);
            }
        }
        VehicleList available = new VehicleList(availiableVehicle);
        return available;
    }

    /**
     * Reads vehicle data of a mock configuration file without checking for authentication.
     * 
     * @param context
     *          context
     * @return vehicle data
     */
    public static VehicleList getMockVehicleNoFilterFromAssets(final Context context) {
        // Same rotating read as getVehicles but without the VIN filter; the per-VIN lookups call
        // this, so their positions refer to the unfiltered list.
        String configurationString = getMockConfigurationString(context, CONFIG_VEHICLE, sVehicleIndex);
        sVehicleIndex++;
        sVehicleIndex = preventIntegerOverflow(sVehicleIndex);
        return new Gson().fromJson(configurationString, VehicleList.class);
    }

    private static boolean isVinValid(final String vin) {
        boolean isValidVin = false;
        // A null or empty VIN set rejects every VIN; matching uses exact, case-sensitive equals.
        if (sAvailiableVins != null && sAvailiableVins.size() != 0) {
            for (String availiableVin : sAvailiableVins) {
                if (vin.equals(availiableVin)) {
                    isValidVin = true;
                    break;
                }
            }
        }
        return isValidVin;
    }

    /**
     * Reads vehicle status data of a mock configuration file.
     * 
     * @param context
     *          context
     * @return vehicle status data
     */
    public static VehicleStatusContainer getVehicleStatus(final Context context, final String vin) {
        if (vin == null) {
            return null;
        }

        // reading the JSON string
        String configurationString = getMockConfigurationString(context, CONFIG_VEHICLE_STATUS, sVehicleStatusIndex);

        // Unlike the positional lookups, a status is matched by the VIN inside its own status
        // data, and the first match wins; sVehicleStatusIndex selects the file but is not advanced
        // here.
        VehicleStatusContainerList vehicleStatusDataList = new Gson().fromJson(
                configurationString,
                VehicleStatusContainerList.class);

        if (vehicleStatusDataList == null || vehicleStatusDataList.getVehicleStatusList() == null) {
            return null;
        }

        // searching the status of the given vehicle
        List<VehicleStatusContainer> vehicleStatusList = vehicleStatusDataList.getVehicleStatusList();

        for (VehicleStatusContainer vehicleStatus : vehicleStatusList) {
            // Null entries and entries without status data are skipped rather than ending the
            // search.
            if (vehicleStatus == null
                    || vehicleStatus.getVehicleStatus() == null
                    || vin == null
                    || !vin.equals(vehicleStatus.getVehicleStatus().getVin())) {
                continue;
            }
            // vin이 동일하면 container return
            return vehicleStatus;
        }

        return null;
    }

    /**
     * Maps each top-level key of the service-status file to a ServiceStatusData and returns the
     * entry under serviceType, or null when the type is null, empty or absent.
     */
    public static ServiceStatusData getServiceStatus(final Context context, String serviceType) {
        if (serviceType == null || serviceType.length() == 0) {
            return null;
        }
        Map<String, ServiceStatusData> serviceStatusDataMap = new HashMap<String, ServiceStatusData>();

        // Any failure, such as a missing asset or invalid JSON, is printed and swallowed; keys
        // parsed before the failure stay in the map, so the lookup can still succeed.
        try {
            // reading the JSON string
            String configurationString = getMockConfigurationString(context, CONFIG_SERVICE_STATUS, 0);

            JSONObject jsonRootObject = new JSONObject(configurationString);

            Iterator<?> it = jsonRootObject.keys();
            while (it.hasNext()) {
                String key = it.next().toString();
                // Each value is turned back into JSON text and handed to Gson, bridging the
                // org.json root object and the Gson model.
                String value = jsonRootObject.get(key).toString();
                ServiceStatusData serviceStatusData = new Gson().fromJson(value, ServiceStatusData.class);
                serviceStatusDataMap.put(key, serviceStatusData);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return serviceStatusDataMap.get(serviceType);
    }

    public static ChargingStationsContainer getMockChargingStationsContainerDataFromAssets(
            final Context context,
            final int id) {
        // id selects a container by its position in the vehicleChargingStations array; an index
        // out of range throws IndexOutOfBoundsException.
        List<ChargingStationsContainer> chargingStationsList = getMockChargingStationsList(context, CHARGING_STATIONS);
        final ChargingStationsContainer c = chargingStationsList.get(id);
        return c;
    }

    public static ChargingStationsContainer getMockChargingStationsStaticContainerDataFromAssets(
            final Context context,
            final int id) {
        // Reads the second path on the charging-stations line (CHARGING_STATIONS_STATIC) rather
        // than the first.
        List<ChargingStationsContainer> chargingStationsList = getMockChargingStationsList(context,
                CHARGING_STATIONS_STATIC);
        final ChargingStationsContainer c = chargingStationsList.get(id);
        return c;
    }

    public static ChargingStationContainer getMockChargingStationContainerDataFromAssets(
            final Context context,
            final String chargingstationid) {
        long id;
        String cId;
        ChargingStationContainer c = null;

        // Compares each station's server id, as decimal text, with chargingstationid across every
        // container; e.g. server id 42 matches "42".
        List<ChargingStationsContainer> chargingStationsList = getMockChargingStationsList(context, CHARGING_STATIONS);
        for (ChargingStationsContainer chargingStationsContainer : chargingStationsList) {
            for (Poi cs : chargingStationsContainer.getChargingStations()) {
                id = cs.getServerId();
                cId = Long.toString(id);
                if (cId.equals(chargingstationid)) {
                    c = new ChargingStationContainer();
                    c.setChargingStation(cs);
                    // break leaves only the inner loop, so the outer loop keeps scanning and a
                    // match in a later container replaces an earlier one; null is returned when
                    // nothing matches.
                    break;
                }
            }
        }
        return c;
    }

    private static List<ChargingStationsContainer> getMockChargingStationsList(final Context context, final int dataid) {
        List<ChargingStationsContainer> list = new ArrayList<ChargingStationsContainer>();
        // reading the JSON string
        String configurationString = getMockConfigurationString(context, CONFIG_CHARGING_STATIONS, dataid);
        Gson gson = new Gson();
        JsonParser jsonParser = new JsonParser();
        // dataid serves as the rotation index, so both selectors pick paths from the same config
        // line; the file must be an object with a vehicleChargingStations array.
        JsonArray jsonArray = jsonParser.parse(configurationString).getAsJsonObject()
                .getAsJsonArray("vehicleChargingStations");

        Iterator<JsonElement> iterator = jsonArray.iterator();
        while (iterator.hasNext()) {
            JsonElement json = iterator.next();
            ChargingStationsContainer container = gson.fromJson(json, ChargingStationsContainer.class);
            // Containers keep the file's order, which the id-based getters rely on.
            list.add(container);
        }

        return list;
    }

    public static ChargingStationFilterOptions getMockChargingStationFilterOptions(final Context context,
            final String vin) {
        if (vin == null) {
            return null;
        }

        // reading the JSON string
        String configurationString = getMockConfigurationString(context, CONFIG_CHARGING_STATION_FILTER, 0);

        // parsing the filter list
        JsonParser jsonParser = new JsonParser();
        // Expects an object with a chargingStationFilters array, read from the first path on its
        // line.
        JsonArray jsonArray = jsonParser.parse(configurationString).getAsJsonObject()
                .getAsJsonArray("chargingStationFilters");
        if (jsonArray == null || jsonArray.size() == 0) {
            return null;
        }

        // parsing all vehicles
        VehicleList vehicleList = getMockVehicleNoFilterFromAssets(context);
        if (vehicleList == null || vehicleList.getVehicleList() == null) {
            return null;
        }

        List<VehicleList.Vehicle> allVehicleList = vehicleList.getVehicleList();

        int index = -1;
        for (int i = 0; i < allVehicleList.size(); i++) {
            if (vin.equals(allVehicleList.get(i).getVin())) {
                index = i;
                break;
            }
        }

        ChargingStationFilterOptions chargingStationFilterOptions = null;
        // Same positional mapping as getChargingProfile; the options sit under the
        // chargingstationFilter member of the selected element, and when that member is missing
        // Gson returns null.
        if (index >= 0 && index < jsonArray.size()) {
            JsonObject jsonObject = jsonArray.get(index).getAsJsonObject();
            JsonElement jsonElement = jsonObject.get("chargingstationFilter");
            Gson gson = new Gson();
            chargingStationFilterOptions = gson
                    .fromJson(jsonElement, ChargingStationFilterOptions.class);
        }

        return chargingStationFilterOptions;
    }

    /**
     * Reads vehicle image of a mock configuration file.
     * 
     * @param context
     *          context
     * @return vehicle image
     */
    public static Bitmap getMockVehicleImage(final Context context, final String vin) {
        // Index 0 always selects the first path on the vehicle-image line.
        Bitmap configurationBitmap = getMockConfigurationBitmap(context, CONFIG_VEHICLE_IMAGE, 0);

        return configurationBitmap;
    }

    /**
     * Checks if a username/password combination is valid by a mock configuration file.
     * 
     * @param context
     *          context
     * @param username
     *          username
     * @param password
     *          password
     * @return <code>true</code> if authentication is correct<br>
     *         <code>false</code> otherwise
     */
    public static boolean loadCredentials(final Context context, final String username,
            final String password) {
        // Clearing first means a failed or repeated login keeps no VINs from an earlier one.
        sAvailiableVins.clear();

        try {
            // reading the info from a JSON file
            String configurationString = getMockConfigurationString(context, CONFIG_USER_PROFILE, 0);

            // saving all available vins for the given user
            MockUserProfileList mockUserProfileList = new Gson().fromJson(configurationString,
                    MockUserProfileList.class);
            // The first profile with equal username and password wins and returns true even if it
            // lists no VINs; a profile with a null username or password, a missing credentials
            // list or an unreadable asset throws, and the catch turns that into false.
            for (MockUserProfileList.MockUserProfile userProfile : mockUserProfileList.getUserProfileList()) {
                if (userProfile.getUsername().equals(username) && userProfile.getPassword().equals(password)) {
                    if (userProfile.getVins() != null && userProfile.getVins().size() > 0) {
                        for (String vin : userProfile.getVins()) {
                            sAvailiableVins.add(vin);
                        }
                    }
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Re-reads and re-parses mock/MockConfig on each call, then takes the path at index modulo the
     * line's length; a dataId beyond the number of config lines throws IndexOutOfBoundsException.
     */
    private static String getMockConfigurationString(final Context context, final int dataId, final int index) {
        List<String[]> configurations = initMockConfig(context);
        String[] configurationStrings = configurations.get(dataId);
        return readStringFromAssets(context, configurationStrings[index % configurationStrings.length]);
    }

    /**
     * Same path selection as getMockConfigurationString, but the chosen asset is decoded as a
     * bitmap.
     */
    private static Bitmap getMockConfigurationBitmap(final Context context, final int dataId, final int index) {
        List<String[]> configurations = initMockConfig(context);
        String[] configurationStrings = configurations.get(dataId);
        return readBitmapFromAssets(context, configurationStrings[index % configurationStrings.length]);
    }

    private static List<String[]> initMockConfig(final Context context) {

        String config = readMockConfig(context);

        List<String[]> finalConfigs = new ArrayList<String[]>();

        // A null config leaves the list empty, so any later lookup by position throws.
        if (config != null) {

            // extracting lines
            String[] configs = config.split("\n");

            // removing comments (this part has to be executed separately)
            for (int i = 0; i < configs.length; i++) {
                // Cuts each line at its first '#' and trims it, and trimming also drops the
                // carriage return of CRLF files. For example, "mock/a.json, mock/b.json # old"
                // becomes "mock/a.json, mock/b.json", and a line starting with '#' becomes empty.
                int l = configs[i].indexOf("#");
                if (l == -1) {
                    if (configs[i].length() == 0) {
                        l = 0;
                    } else {
                        l = configs[i].length();
                    }
                }
                configs[i] = configs[i].substring(0, l).trim();
            }

            // extracting config parameters (has to be executed at the end)
            for (int i = 0; i < configs.length; i++) {

                // checking if the line is empty
                if (configs[i].trim().equals("")) {
                    // Skipped lines add no entry, so CONFIG_* positions count only lines with
                    // content.
                    continue;
                }

                // splitting by comma
                String[] splittedConfig = configs[i].split(",");

                // trimming the parameters
                for (int e = 0; e < splittedConfig.length; e++) {
                    // Fields are split on plain commas with no quoting, so a path cannot contain a
                    // comma; e.g. " a , b " becomes [a, b], and String.split drops trailing empty
                    // fields.
                    splittedConfig[e] = splittedConfig[e].trim();
                }

                finalConfigs.add(splittedConfig);
            }
        }

        return finalConfigs;
    }

    /**
     * Reads data specified by given path from the assets folder using context.
     * 
     * @param context
     *          any context
     * @param path
     *          file path
     * @return extracted data (bitmap)
     */
    public static Bitmap readBitmapFromAssets(final Context context, final String path) {
        InputStream fileIn;
        try {
            // An IOException, e.g. from a missing asset, becomes a RuntimeException naming the
            // path; BitmapFactory returns null when the data cannot be decoded.
            fileIn = context.getAssets().open(path);
            Bitmap fileAsBitmap = BitmapFactory.decodeStream(fileIn);
            return fileAsBitmap;
        } catch (IOException e) {
            throw new RuntimeException("File at " + path + " couldn't be found");
        }
    }

    /**
     * Reads data specified by given path from the assets folder using context.
     * 
     * @param context
     *          any context
     * @param path
     *          file path
     * @return extracted data (text)
     */
    public static String readStringFromAssets(final Context context, final String path) {
        InputStream fileIn;
        try {
            // A missing asset surfaces as a RuntimeException rather than an IOException, so
            // callers need no checked handling.
            fileIn = context.getAssets().open(path);
            return CommunicationUtils2.convertStreamToString(fileIn);
        } catch (IOException e) {
            throw new RuntimeException("File at " + path + " couldn't be found");
        }
    }

    private static String readMockConfig(final Context context) {
        // The config always comes from the fixed asset path mock/MockConfig.
        return readStringFromAssets(context, "mock/MockConfig");
    }

    private static int preventIntegerOverflow(final int index) {
        // Returns 0 once index reaches Integer.MAX_VALUE - 1 (MAX_VALUE minus that is 1, which is
        // <= 1). Otherwise the next increment could overflow to a negative index, and the modulo
        // in getMockConfigurationString would then be negative.
        if (Integer.MAX_VALUE - index <= 1) {
            return 0;
        }
        return index;
    }

    /**
     * Gson model of the user-profile file: two network flags plus the credentials list that
     * loadCredentials scans.
     */
    public static class MockUserProfileList {

        @SerializedName("networkEnabled")
        private boolean mNetworkEnabled;
        @SerializedName("serverInternalError")
        private boolean mIsServerInternalError;
        @SerializedName("credentials")
        private List<MockUserProfile> mUserProfileList;

        public boolean isNetworkEnabled() {
            return mNetworkEnabled;
        }

        public void setNetworkEnabled(final boolean networkEnabled) {
            this.mNetworkEnabled = networkEnabled;
        }

        public boolean isIsServerInternalError() {
            return mIsServerInternalError;
        }

        public void setIsServerInternalError(final boolean isServerInternalError) {
            this.mIsServerInternalError = isServerInternalError;
        }

        public List<MockUserProfile> getUserProfileList() {
            return mUserProfileList;
        }

        public void setUserProfileList(final List<MockUserProfile> userProfileList) {
            this.mUserProfileList = userProfileList;
        }

        /**
         * One login entry: the username, the password and the VINs it grants.
         */
        public static class MockUserProfile {

            @SerializedName("username")
            private String mUsername;
            @SerializedName("password")
            private String mPassword;
            @SerializedName("vins")
            private List<String> mVins;

            public String getUsername() {
                return mUsername;
            }

            public void setUsername(final String username) {
                this.mUsername = username;
            }

            public String getPassword() {
                return mPassword;
            }

            public void setPassword(final String password) {
                this.mPassword = password;
            }

            public List<String> getVins() {
                return mVins;
            }

            public void setVins(final List<String> vins) {
                this.mVins = vins;
            }
        }
    }

    /**
     * Gson wrapper for the chargingProfiles array, whose order must match the vehicle list.
     */
    public static class ChargingProfileList {
        @SerializedName("chargingProfiles")
        private List<ChargingProfileData> chargingProfileList;

        public List<ChargingProfileData> getChargingProfileList() {
            return chargingProfileList;
        }
    }

    /**
     * Gson wrapper for the vehicleStatuses array that getVehicleStatus searches by VIN.
     */
    public static class VehicleStatusContainerList {
        @SerializedName("vehicleStatuses")
        private List<VehicleStatusContainer> vehicleStatuses;

        public List<VehicleStatusContainer> getVehicleStatusList() {
            return vehicleStatuses;
        }
    }
}
