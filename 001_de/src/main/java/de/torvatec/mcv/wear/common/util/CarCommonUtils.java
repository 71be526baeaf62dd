/*
 * Static helpers that turn a vehicle and its status into display choices. The body type picks the
 * warning threshold and the image table. The drivetrain maps to a view configuration. The unit
 * setting picks between kilometre and mile values. isRangeWarningMode ties these together: it
 * derives the configuration from the vehicle, picks a threshold by body type, selects the value
 * for the unit and compares it with the threshold. The image lookups map color code strings to
 * drawable IDs, and each body type has its own fallback image.
 */
package de.torvatec.mcv.wear.common.util;

import de.torvatec.android.common.util.L;
import de.torvatec.android.remote.model.dto.VehicleList;
import de.torvatec.android.remote.model.dto.VehicleStatus;
import de.torvatec.mcv.wear.common.R;

public class CarCommonUtils {
    /**
     * isI8 compares the body type against this value with a case-sensitive equals.
     */
    private static String VEHICLE_BODY_TYPE_I12 = "I12";
    private static int DEFAULT_CAR_ID_I01 = R.drawable.base_hero_status_car_ionic_silber;
    private static int DEFAULT_CAR_ID_I12 =  R.drawable.base_hero_status_car_i8_ionic_silver;

    /**
     * Thresholds are compared with a strict less-than against the range in the selected unit, so
     * for a non-I8 vehicle a range of 9 warns and a range of 10 does not.
     */
    public static final int THRESHOLD_WARNING_I3 = 10;

    public static final int THRESHOLD_WARNING_I8 = 50;

    /**
     * A null vehicle or a null body type gives false, so callers fall back to the non-I8 threshold
     * and image table.
     */
    public static boolean isI8(VehicleList.Vehicle vehicle) {
        return vehicle != null && vehicle.getBodyType() != null && vehicle.getBodyType().equals(VEHICLE_BODY_TYPE_I12);
    }

    /**
     * Any unit other than IMPERIAL, including null, yields the metric argument.
     */
    public static int getUnitsText(UnitsConstants.Units unit, int metric, int imperial) {
        return unit == UnitsConstants.Units.IMPERIAL ? imperial : metric;
    }

    /**
     * Same rule as getUnitsText but for any value type; int arguments are autoboxed and unboxed by
     * callers.
     */
    public static <T> T selectValueBasedOnUnit(UnitsConstants.Units unit, T metric, T imperial) {
        return unit == UnitsConstants.Units.IMPERIAL ? imperial : metric;
    }

    public enum ViewCarConfiguration {

        BEV, REX, PHEV;

        /**
         * A null drivetrain, and any drivetrain other than PHEV or BEV_REX, maps to BEV.
         */
        public static ViewCarConfiguration getConfigurationForDrivetrain(VehicleList.Vehicle.Drivetrain drivetrain) {
            ViewCarConfiguration configuration;
            if (drivetrain == null) {
                configuration = BEV;
            } else {
                switch (drivetrain) {
                    case PHEV:
                        configuration = PHEV;
                        break;
                    case BEV_REX:
                        configuration = REX;
                        break;
                    default:
                        configuration = BEV;
                        break;
                }
            }
            return configuration;
        }
    }


    /**
     * True only for REX and PHEV; BEV never has a fuel range to show.
     */
    public static boolean isFuelRangeAvailable(CarCommonUtils.ViewCarConfiguration currentViewConfig) {
        return currentViewConfig == CarCommonUtils.ViewCarConfiguration.REX || currentViewConfig == CarCommonUtils.ViewCarConfiguration.PHEV;
    }

    /**
     * Returns whether the shown range should be drawn in warning color; metric selects kilometres
     * over miles, and a null status always gives false.
     */
    public static boolean isRangeWarningMode(VehicleList.Vehicle vehicle, VehicleStatus vehicleStatus, boolean isShowingRangeFuel, boolean metric) {

        boolean isRangeWarningMode;

        if (vehicleStatus == null) {

            isRangeWarningMode = false;
            L.d("Warning " + isRangeWarningMode, "no  mVehicleStatus");

        } else {

            ViewCarConfiguration currentViewConfig;
            // A null vehicle is treated as BEV and, through isI8, gets the non-I8 threshold.
            if (vehicle == null) {
                currentViewConfig = ViewCarConfiguration.BEV;
            } else {
                currentViewConfig = ViewCarConfiguration.getConfigurationForDrivetrain(vehicle.getDriveTrain());
            }

            final boolean isI8 = CarCommonUtils.isI8(vehicle);
            final boolean isShowingREx = currentViewConfig == ViewCarConfiguration.REX;
            int warningThreshold = isI8 ? THRESHOLD_WARNING_I8 : THRESHOLD_WARNING_I3;
            UnitsConstants.Units unit = metric ? UnitsConstants.Units.METRIC : UnitsConstants.Units.IMPERIAL;

            // By precedence this reads (!isShowingRangeFuel && !isI8) || isShowingREx, so a REX
            // vehicle always takes the combined-range path whatever the toggle. Example: non-I8
            // REX, metric, electric 8 km and fuel 5 km gives a total of 13, which is not below 10,
            // so there is no warning.
            if (!isShowingRangeFuel && !isI8 || isShowingREx) {

                int rangeElectric = vehicleStatus.getRemainingRangeElectric();
                int rangeElectricMiles = vehicleStatus.getRemainingRangeElectricMiles();

                // The fuel parts stay 0 unless the vehicle is REX, so for BEV the total is the
                // electric range alone.
                int rangeFuel = 0;
                int rangeFuelMiles = 0;

                if (isShowingREx) {

                    rangeFuel = vehicleStatus.getRemainingRangeFuel();
                    rangeFuelMiles = vehicleStatus.getRemainingRangeFuelMiles();

                }

                int rangeTotal = rangeElectric + rangeFuel;
                int rangeTotalMiles = rangeElectricMiles + rangeFuelMiles;

                int allowedTotalRange = selectValueBasedOnUnit(unit, rangeTotal, rangeTotalMiles);

                isRangeWarningMode = allowedTotalRange < warningThreshold;

                L.a("isShowingRangeFuel() " + isRangeWarningMode, allowedTotalRange + " < " + warningThreshold);

            } else {

                // Reached when fuel is shown or the vehicle is I8 without REX; only PHEV compares
                // its fuel range, and BEV gets no warning.
                if (isFuelRangeAvailable(currentViewConfig)) {

                    int remainingFuelRange = selectValueBasedOnUnit(unit, vehicleStatus.getRemainingRangeFuel(), vehicleStatus.getRemainingRangeFuelMiles());

                    isRangeWarningMode = remainingFuelRange < warningThreshold;

                    L.a("isFuelRangeAvailable() " + isRangeWarningMode, remainingFuelRange + " < " + warningThreshold);

                } else {

                    L.a("isWarning() " + false, "isShowingRangeFuel()" + isShowingRangeFuel + " isFuelRangeAvailable:" + isFuelRangeAvailable(currentViewConfig));
                    isRangeWarningMode = false;

                }

            }

        }

        return isRangeWarningMode;

    }

    /**
     * I8 vehicles use the I12 table and all others use the I01 table.
     */
    public static int getImageIdForVehicle(VehicleList.Vehicle vehicle) {
        return isI8(vehicle) ? getImageIdForColorCodeI12(vehicle.getColorCode()) : getImageIdForColorCodeI01(vehicle.getColorCode());
    }

    /**
     * Codes match exactly and are case-sensitive; null or unknown codes return the default image.
     */
    public static int getImageIdForColorCodeI01(String colorCode) {

        L.b("CarUtils", "colorCode: " + colorCode);

        if (colorCode == null) {
            return DEFAULT_CAR_ID_I01;
        } else if (colorCode.equals("B84") || colorCode.equals("B85") || colorCode.equals("B88")) {
            return R.drawable.base_hero_status_car_caparris_weiss;
        } else if (colorCode.equals("B74") || colorCode.equals("B75") || colorCode.equals("B87")) {
            return R.drawable.base_hero_status_car_arravani_grau;
        } else if (colorCode.equals("B79") || colorCode.equals("B80") || colorCode.equals("B89")) {
            return R.drawable.base_hero_status_car_laurus_grau;
        } else if (colorCode.equals("B81") || colorCode.equals("B82") || colorCode.equals("B92")) {
            return R.drawable.base_hero_status_car_andesit_silber;
        } else if (colorCode.equals("B78") || colorCode.equals("B91")) {
            return R.drawable.base_hero_status_car_solar_orange;
        } else {
            return DEFAULT_CAR_ID_I01;
        }

    }

    public static int getImageIdForColorCodeI12(String colorCode) {

        L.b("CarUtils", "colorCode: " + colorCode);

        if (colorCode == null) {
            return DEFAULT_CAR_ID_I12;
        } else if (colorCode.equals("B72") || colorCode.equals("B73") || colorCode.equals("B93")) {
            return R.drawable.base_hero_status_car_i8_kristall_weiss;
        } else if (colorCode.equals("B96") || colorCode.equals("B97") || colorCode.equals("C02")) {
            return R.drawable.base_hero_status_car_i8_ionic_silver;
        } else if (colorCode.equals("C01") || colorCode.equals("C04")) {
            return R.drawable.base_hero_status_car_i8_protonic_blue;
        } else if (colorCode.equals("668") || colorCode.equals("A90") || colorCode.equals("B90") || colorCode.equals("C23") || colorCode.equals("C22")) {
            return R.drawable.base_hero_status_car_i8_sophisto_grau;
        } else {
            return DEFAULT_CAR_ID_I12;
        }
    }

    /**
     * Same mapping as the unit choice inside isRangeWarningMode.
     */
    public static UnitsConstants.Units getUnitsConstants(boolean metric) {
        return metric ? UnitsConstants.Units.METRIC : UnitsConstants.Units.IMPERIAL;
    }
}
