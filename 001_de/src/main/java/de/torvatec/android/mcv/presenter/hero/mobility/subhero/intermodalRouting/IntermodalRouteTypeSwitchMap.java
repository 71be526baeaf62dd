package de.torvatec.android.mcv.presenter.hero.mobility.subhero.intermodalRouting;

import de.torvatec.android.remote.model.dto.IntermodalRoute;

/**
 * Switchmap for {@link IntermodalRoute.IntermodalRouteType}.
 */
class IntermodalRouteTypeSwitchMap {
    // maps route type ordinals to switch case numbers
    static final int[] ROUTE_TYPE_CASES = new int[IntermodalRoute.IntermodalRouteType.values().length];

    static {
        // Same scheme as the location type map: 0 means no case, and a NoSuchFieldError for one
        // constant leaves only that slot at 0.
        try {
            ROUTE_TYPE_CASES[IntermodalRoute.IntermodalRouteType.PUBLIC.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
            // constant not present at runtime
        }
        try {
            ROUTE_TYPE_CASES[IntermodalRoute.IntermodalRouteType.WALK.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
            // constant not present at runtime
        }
    }
}
