/*
 * Holds a process-wide Context for unit preferences, string lookups and asset reads. The
 * constructor stores the context in a static field. initialize creates the singleton once, and
 * getInstance creates it later from that stored context if needed. The unit choice is saved as an
 * enum ordinal in the MCV_UNIT_PREFS preferences. getUnitsLabel, formatDistance and
 * getDistanceUnitLabel each read it again through getUnits, so a setUnits call shows up on their
 * next call. The static vehicle checks and logMemory need no instance.
 */
package de.torvatec.android.mcv.presenter.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;

import de.torvatec.android.common.util.L;
import de.torvatec.android.communicate.VehicleEnums;
import de.torvatec.android.mcv.R;
import de.torvatec.android.remote.model.dto.VehicleList;
import de.torvatec.mcv.wear.common.util.UnitsConstants;

import java.io.IOException;
import java.io.InputStream;

public class AppHelper {

    /**
     * Static, so it is shared by every instance and by getContext; the constructor sets it, and
     * initialize runs the constructor only once.
     */
    private static Context context;

    private static AppHelper instance;

    /**
     * Only the first call has any effect; later calls keep the instance and the context from that
     * first call.
     */
    public static void initialize(Context context) {
        if (instance == null) {
            instance = new AppHelper(context);
        }
    }

    /**
     * Falls back to the stored static context, so it expects initialize to have run first.
     */
    public static AppHelper getInstance() {
        if (instance == null) {
            instance = new AppHelper(getContext());
        }

        return instance;
    }

    private AppHelper(Context context) {
        this.context = context;
    }

    /**
     * Compares by enum constant name, so the result is true only for NOT_SUPPORTED; a null vehicle
     * or a null mode gives false.
     */
    public static boolean isOnlineSearchUnsupported(VehicleList.Vehicle vehicle) {

        boolean isOnlineSearchUnsupported = false;
        if (vehicle == null || vehicle.getOnlineSearchMode() == null) {
            return isOnlineSearchUnsupported;
        }

        isOnlineSearchUnsupported = vehicle.getOnlineSearchMode().name()
                .equals(VehicleEnums.OnlineSearchMode.NOT_SUPPORTED.name());

        return isOnlineSearchUnsupported;
    }

    /**
     * This is a substring match, so any country code containing TR anywhere counts; a null vehicle
     * or a null code gives false.
     */
    public static boolean isTurkey(VehicleList.Vehicle vehicle) {

        boolean isTurkey = false;
        if (vehicle == null || vehicle.getCountryCode() == null) {
            return isTurkey;
        }
        isTurkey = vehicle.getCountryCode().contains("TR");

        return isTurkey;
    }

    public UnitsConstants.Units getUnits() {
        UnitsConstants.Units result = UnitsConstants.Units.METRIC;

        SharedPreferences preferences = context.getSharedPreferences("MCV_UNIT_PREFS",
                Context.MODE_PRIVATE);

        // The stored int is used as an index into values(), so it must be an ordinal written by
        // setUnits; when nothing is stored, the METRIC ordinal is the default.
        result = UnitsConstants.Units.values()[preferences.getInt("units_configuration", result.ordinal())];

        return result;
    }

    /**
     * Each of the three known units maps to its own label string, and METRIC's label is the
     * fallback.
     */
    public String getUnitsLabel() {

        String unitsLabel;

        switch (getUnits()) {
        case METRIC:
            unitsLabel = context.getString(R.string.SID_CE_BMWIREMOTE_SETTINGS_UNITS_METRIC);
            break;
        case IMPERIAL:
            unitsLabel = context.getString(R.string.SID_CE_BMWIREMOTE_SETTINGS_UNITS_IMPERIAL);
            break;
        case JAPAN:
            unitsLabel = context.getString(R.string.SID_CE_BMWIREMOTE_SETTINGS_UNITS_JAPAN);
            break;
        default:
            unitsLabel = context.getString(R.string.SID_CE_BMWIREMOTE_SETTINGS_UNITS_METRIC);
        }

        return unitsLabel;
    }

    /**
     * IMPERIAL converts at 0.9144 m per yard and rounds, so 100 m gives 109.36, shown as 109 with
     * the yard label; METRIC and JAPAN show the meters unchanged.
     */
    public String formatDistance(long distanceInMeter) {
        String distance;

        switch (getUnits()) {
        case IMPERIAL:
            long distanceInYard = Math.round(distanceInMeter / 0.9144);
            distance = distanceInYard + " " + context.getString(R.string.SID_CE_BMWIREMOTE_UNIT_DISTANCE_YARD);
            break;
        default:
            distance = distanceInMeter + " " + context.getString(R.string.SID_CE_BMWIREMOTE_UNIT_DISTANCE_METER);
        }

        return distance;
    }

    /**
     * Unlike getUnitsLabel, this gives JAPAN the kilometer label through the default branch, just
     * as for METRIC.
     */
    public String getDistanceUnitLabel() {
        String unit;

        switch (getUnits()) {
        case METRIC:
            unit = context.getString(R.string.SID_CE_BMWIREMOTE_UNIT_DISTANCE_KILOMETER);
            break;
        case IMPERIAL:
            unit = context.getString(R.string.SID_CE_BMWIREMOTE_UNIT_DISTANCE_MILE);
            break;
        default:
            unit = context.getString(R.string.SID_CE_BMWIREMOTE_UNIT_DISTANCE_KILOMETER);
        }

        return unit;
    }

    public void setUnits(UnitsConstants.Units units) {
        SharedPreferences preferences = context.getSharedPreferences("MCV_UNIT_PREFS",
                Context.MODE_PRIVATE);

        // Only the ordinal is stored, so reordering the Units constants changes what earlier saved
        // values mean; apply writes without blocking the caller.
        preferences.edit().putInt("units_configuration", units.ordinal()).apply();
    }

    /**
	 * Returns the display name of the vehicle, derived from its body type and drivetrain.
	 * 
	 * @param _vehicle
	 *            - the vehicle whose name is returned.
	 */
    public String getVehicleName(VehicleList.Vehicle _vehicle) {
        String bmw_i8 = context.getString(R.string.SID_CE_BMWIREMOTE_BMW_I8);
        String bmw_i3 = context.getString(R.string.SID_CE_BMWIREMOTE_BMW_I3);
        String bmw_i3rex = context.getString(R.string.SID_CE_BMWIREMOTE_BMW_I3_REX);
        // The vehicle must not be null, because it is dereferenced directly.
        String vehicleHeader = _vehicle.getBodyType();
        VehicleList.Vehicle.Drivetrain driveTrain = _vehicle.getDriveTrain();

        String vehicleName;
        // When body type and drivetrain are both present, the second model code gives the i8 name
        // whatever the drivetrain. The first model code gives i3 for BEV and i3 REX for BEV_REX.
        // Any other combination gives the BMW label followed by " i.". A missing or empty body
        // type, or a missing drivetrain, gives the label followed by " i" with no period.
        if (vehicleHeader != null && vehicleHeader.length() != 0 && driveTrain != null) {
            if (vehicleHeader.equalsIgnoreCase(VehicleMapMarkers.modelCodeSecond)) {
                vehicleName = bmw_i8;
            } else if (vehicleHeader.equalsIgnoreCase(VehicleMapMarkers.modelCodeFirst)
                       && driveTrain == VehicleList.Vehicle.Drivetrain.BEV) {
                vehicleName = bmw_i3;
            } else if (vehicleHeader.equalsIgnoreCase(VehicleMapMarkers.modelCodeFirst)
                       && driveTrain == VehicleList.Vehicle.Drivetrain.BEV_REX) {
                vehicleName = bmw_i3rex;
            } else {
                vehicleName = String.format("%s i.", context.getString(R.string.SID_CE_BMWIREMOTE_BMW));
            }
        } else {
            vehicleName = String.format("%s i", context.getString(R.string.SID_CE_BMWIREMOTE_BMW));
        }

        return vehicleName;
    }

    /**
     * Returns an empty string if the asset cannot be opened or read; any failure is logged, and
     * the finally block closes the stream either way.
     */
    public String readTutorialContent() {
        String content = "";

        AssetManager assets = context.getAssets();
        InputStream s = null;

        try {
            s = assets.open("tutorial_content.json");
            content = PoiViewBinder.readStream(s);
        } catch (Exception e) {
            L.b(e);
        } finally {
            if (s != null) {
                try {
                    s.close();
                } catch (IOException e) {
                    L.b(e);
                }
            }
        }

        return content;
    }

    public static void logMemory(String message) {
        long d = 1048576L; //1024*1024

        // The division is done on longs before conversion to float, so both figures are whole
        // mebibytes: 5,000,000 bytes shows as 4.0M.
        float total = Runtime.getRuntime().totalMemory() / d;
        float free = Runtime.getRuntime().freeMemory() / d;

        L.c("Memory Info " + message, "total=" + total + "M, free=" + free + "M");
    }

    public static Context getContext() {
        return context;
    }
}
