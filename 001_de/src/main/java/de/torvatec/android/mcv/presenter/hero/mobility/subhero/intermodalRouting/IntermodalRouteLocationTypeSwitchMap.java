package de.torvatec.android.mcv.presenter.hero.mobility.subhero.intermodalRouting;

import de.torvatec.android.remote.model.dto.IntermodalRouteLocation;

/**
 * Switchmap for {@link IntermodalRouteLocation.IntermodalRouteLocationType}.
 */
class IntermodalRouteLocationTypeSwitchMap {

    // maps location type ordinals to switch case numbers
    static final int[] LOCATION_TYPE_CASES = new int[IntermodalRouteLocation.IntermodalRouteLocationType.values().length];

    static {
        // Each constant gets its own try, so a constant missing at runtime leaves only its slot
        // unset. Case numbers start at 1 because 0, the default of every slot, means the ordinal
        // has no case.
        try {
            LOCATION_TYPE_CASES[IntermodalRouteLocation.IntermodalRouteLocationType.STATION.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
            // constant not present at runtime
        }
        try {
            LOCATION_TYPE_CASES[IntermodalRouteLocation.IntermodalRouteLocationType.PARK_AND_RIDE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
            // constant not present at runtime
        }
        try {
            LOCATION_TYPE_CASES[IntermodalRouteLocation.IntermodalRouteLocationType.ADDRESS.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
            // constant not present at runtime
        }
    }

}
