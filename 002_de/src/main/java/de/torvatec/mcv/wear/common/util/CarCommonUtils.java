/*
 * Decides how a car is shown: which unit a value is taken in, whether the remaining range is low
 * enough to warn, and which car image fits the body type and colour code. isRangeWarningMode maps
 * the drivetrain to a ViewCarConfiguration and picks a threshold by body type through isI8. It
 * then compares either the electric range (plus fuel for REX) or the fuel range in the chosen
 * unit. getImageIdForVehicle also routes through isI8, to one of two colour-code tables, each with
 * its own fallback drawable.
 */
package de.torvatec.mcv.wear.common.util;

import de.torvatec.android.common.util.L;
import de.torvatec.android.remote.model.dto.VehicleList;
import de.torvatec.android.remote.model.dto.VehicleStatus;
import de.torvatec.mcv.wear.common.R;

/**
 * <b>Utility class containing helpful methods and constants specific for cars</b>
 */
public class CarCommonUtils {

    /**
     * Warning thresholds, compared against range in whichever unit was selected, km or miles; the
     * I8 value applies when isI8 is true and the I3 value otherwise.
     */
    public static final int THRESHOLD_WARNING_I3 = 10;
    public static final int THRESHOLD_WARNING_I8 = 50;
    private static String VEHICLE_BODY_TYPE_I12 = "I12";
    /**
     * Fallback images returned for null or unmatched colour codes by the matching table.
     */
    private static int DEFAULT_CAR_ID_I01 = R.drawable.base_hero_status_car_ionic_silber;
    private static int DEFAULT_CAR_ID_I12 = R.drawable.base_hero_status_car_i8_ionic_silver;

    /**
     * Checks whether the vehicle is an i8 (body type I12)
     *
     * @param vehicle Vehicle
     * @return boolean
     */
    public static boolean isI8(VehicleList.Vehicle vehicle) {
        // A null vehicle or a null body type yields false, so such vehicles get the I3 threshold
        // and the I01 image table.
        return vehicle != null && vehicle.getBodyType() != null && vehicle.getBodyType().equals(VEHICLE_BODY_TYPE_I12);
    }


    public static int getUnitsText(UnitsConstants.Units unitConfig, int metricRes, int imperialRes) {
        // Any value other than IMPERIAL, including null, selects the metric resource.
        return (unitConfig == UnitsConstants.Units.IMPERIAL) ? imperialRes : metricRes;
    }

    public static <T> T selectValueBasedOnUnit(UnitsConstants.Units unitConfig, T metricValue, T imperialValue) {
        return (unitConfig == UnitsConstants.Units.IMPERIAL) ? imperialValue : metricValue;
    }

    public static boolean isFuelRangeAvailable(final ViewCarConfiguration viewCarConfig) {
        // Only REX and PHEV have a fuel range; BEV returns false.
        return viewCarConfig == ViewCarConfiguration.REX || viewCarConfig == ViewCarConfiguration.PHEV;
    }

    /**
     * Checks whether the remaining range is below the warning threshold
     *
     * @param vehicle          Vehicle
     * @param vehicleStatus    vehicle status
     * @param showingRangeFuel boolean
     * @param is24Hour         metric units if true, imperial otherwise
     * @return boolean
     */
    public static boolean isRangeWarningMode(VehicleList.Vehicle vehicle, VehicleStatus vehicleStatus, boolean showingRangeFuel, boolean is24Hour) {
        boolean warning = false;
        if (vehicleStatus == null) {
            L.w("Warning " + warning, "no  mVehicleStatus");
        } else {
            // A null vehicle is treated as BEV, and with isI8 false the check then takes the
            // electric branch unless showingRangeFuel is set.
            ViewCarConfiguration viewCarConfig = (vehicle == null) ? ViewCarConfiguration.BEV : ViewCarConfiguration.getConfigurationForDrivetrain(vehicle.getDriveTrain());
            boolean isI8 = isI8(vehicle);
            boolean isRex = viewCarConfig == ViewCarConfiguration.REX;
            int THRESHOLD_WARNING = isI8 ? THRESHOLD_WARNING_I8 : THRESHOLD_WARNING_I3;
            // Despite its name, is24Hour only selects the units here: true means metric, false
            // means imperial.
            UnitsConstants.Units unitConfig = is24Hour ? UnitsConstants.Units.METRIC : UnitsConstants.Units.IMPERIAL;
            // The electric branch is always taken for REX, and otherwise only for non-i8 cars that
            // are not showing fuel range. For REX the fuel range is added: 5 km electric plus 3 km
            // fuel gives 8, which is below 10, so the method warns.
            if ((!showingRangeFuel && !isI8) || isRex) {
                int remainingRange = mVehicleStatusElectric(vehicleStatus) + (isRex ? vehicleStatus.getRemainingRangeFuel() : 0);
                int remainingRangeMiles = vehicleStatus.getRemainingRangeElectricMiles() + (isRex ? vehicleStatus.getRemainingRangeFuelMiles() : 0);
                int range = selectValueBasedOnUnit(unitConfig, remainingRange, remainingRangeMiles);
                warning = range < THRESHOLD_WARNING;
                L.v("isShowingRangeFuel() " + warning, range + " < " + THRESHOLD_WARNING);
            } else if (isFuelRangeAvailable(viewCarConfig)) {
                int remainingRangeFuel = vehicleStatus.getRemainingRangeFuel();
                int remainingRangeFuelMiles = vehicleStatus.getRemainingRangeFuelMiles();
                int rangeFuel = selectValueBasedOnUnit(unitConfig, remainingRangeFuel, remainingRangeFuelMiles);
                warning = rangeFuel < THRESHOLD_WARNING;
                L.v("isFuelRangeAvailable() " + warning, rangeFuel + " < " + THRESHOLD_WARNING);
            } else {
                L.v("isWarning() " + warning, "isShowingRangeFuel()" + showingRangeFuel + " isFuelRangeAvailable:" + isFuelRangeAvailable(viewCarConfig));
            }
        }
        return warning;
    }

    private static int mVehicleStatusElectric(VehicleStatus vehicleStatus) {
        return vehicleStatus.getRemainingRangeElectric();
    }

    /**
     * Requires a non-null vehicle, because its colour code is read in both branches.
     */
    public static int getImageIdForVehicle(VehicleList.Vehicle vehicle) {
        return isI8(vehicle) ? getImageIdForColorCodeI12(vehicle.getColorCode()) : getImageIdForColorCodeI01(vehicle.getColorCode());
    }

    public static int getImageIdForColorCodeI01(String colourCode) {
        L.d("CarUtils", "colorCode: " + colourCode);
        if (colourCode == null) {
            return CarCommonUtils.DEFAULT_CAR_ID_I01;
        }

        // Codes are compared exactly and case-sensitively; any code not listed here falls through
        // to the default image.
        if (colourCode.equals("B84") || colourCode.equals("B85") || colourCode.equals("B88")) {
            return R.drawable.base_hero_status_car_caparris_weiss;
        } else if (colourCode.equals("B74") || colourCode.equals("B75") || colourCode.equals("B87")) {
            return R.drawable.base_hero_status_car_arravani_grau;
        } else if (colourCode.equals("B79") || colourCode.equals("B80") || colourCode.equals("B89")) {
            return R.drawable.base_hero_status_car_laurus_grau;
        } else if (colourCode.equals("B81") || colourCode.equals("B82") || colourCode.equals("B92")) {
            return R.drawable.base_hero_status_car_andesit_silber;
        } else if (colourCode.equals("B78") || colourCode.equals("B91")) {
            return R.drawable.base_hero_status_car_solar_orange;
        }

        return CarCommonUtils.DEFAULT_CAR_ID_I01;
    }

    public static int getImageIdForColorCodeI12(String colourCode) {
        L.d("CarUtils", "colorCode: " + colourCode);
        if (colourCode == null) {
            return CarCommonUtils.DEFAULT_CAR_ID_I12;
        }
        if (colourCode.equals("B72") || colourCode.equals("B73") || colourCode.equals("B93")) {
            return R.drawable.base_hero_status_car_i8_ionic_silver;
        } else if (colourCode.equals("B96") || colourCode.equals("B97") || colourCode.equals("C02")) {
            return R.drawable.base_hero_status_car_i8_kristall_weiss;
        } else if (colourCode.equals("C01") || colourCode.equals("C04")) {
            return R.drawable.base_hero_status_car_i8_protonic_blue;
        } else if (colourCode.equals("668") || colourCode.equals("A90") || colourCode.equals("B90") || colourCode.equals("C23") || colourCode.equals("C22")) {
            return R.drawable.base_hero_status_car_i8_sophisto_grau;
        }
        return CarCommonUtils.DEFAULT_CAR_ID_I12;
    }

    /**
     * Same mapping as the is24Hour choice in isRangeWarningMode: true gives METRIC.
     */
    public static UnitsConstants.Units getUnitsConstants(boolean metric) {
        return metric ? UnitsConstants.Units.METRIC : UnitsConstants.Units.IMPERIAL;
    }

    public enum ViewCarConfiguration {
        BEV, REX, PHEV;

        public static ViewCarConfiguration getConfigurationForDrivetrain(VehicleList.Vehicle.Drivetrain dt) {
            // A null drivetrain, and any value other than BEV_REX and PHEV, maps to BEV.
            return dt == null ? BEV : switch (dt) {
                case BEV_REX -> REX;
                case PHEV -> PHEV;
                default -> BEV;
            };
        }
    }

}
