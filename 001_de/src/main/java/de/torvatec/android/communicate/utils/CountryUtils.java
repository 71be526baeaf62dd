package de.torvatec.android.communicate.utils;

import android.content.Context;

import de.torvatec.android.communicate.common.BuildEnvironmentUtils;
import de.torvatec.android.remote.model.dto.VehicleList;

/**
 * Market dependent features: the market is the server environment the app runs on, or the vehicle's country.
 */
public class CountryUtils {

    private static boolean isMarket(Context context, String market) {
        // The market is the suffix after an underscore at the end of the environment's name; a
        // name ending in "_ECE" counts as Europe.
        return BuildEnvironmentUtils.getBuildEnvironment(context).name().endsWith("_" + market);
    }

    public static boolean isEurope(Context context) {
        return isMarket(context, "ECE");
    }

    public static boolean isChina(Context context) {
        return isMarket(context, "CN");
    }

    /** Bikes (Call a Bike) are offered in Europe only. */
    public static boolean showBikes(Context context) {
        return isEurope(context);
    }

    /** No charging stations are served for vehicles registered in Korea. */
    public static boolean isKorea(VehicleList.Vehicle vehicle) {
        // A null vehicle or null country code counts as not Korea. The comparison ignores case, so
        // "kr" matches too.
        return vehicle != null && "KR".equalsIgnoreCase(vehicle.getCountryCode());
    }
}
