/*
 * Maps a point-of-interest type to the map pin drawable shown for it.
 */
package de.torvatec.mcv.wear.common.util;

import de.torvatec.android.remote.model.dto.Poi;
import de.torvatec.mcv.wear.common.R;

public class PoiCommonsUtils {

    /**
     * Each listed type returns its own pin, and BIKE gets the rentable bike pin. Null, and any
     * type without a case, fall through to the undefined pin.
     */
    public static int getPoiPinDrawableId(Poi.PoiType type) {
        if (type != null) {
            switch (type) {
                case HOME:
                    return R.drawable.pin_subhero_map_poi_home_reachable_normal;
                case WORK:
                    return R.drawable.pin_subhero_map_poi_work_reachable_normal;
                case RESTAURANT:
                    return R.drawable.pin_subhero_map_poi_restaurant_reachable_normal;
                case SHOPPING:
                    return R.drawable.pin_subhero_map_poi_shopping_reachable_normal;
                case SCHOOL:
                    return R.drawable.pin_subhero_map_poi_school_reachable_normal;
                case CULTURE:
                    return R.drawable.pin_subhero_map_poi_culture_reachable_normal;
                case FRIEND:
                    return R.drawable.pin_subhero_map_poi_person_reachable_normal;
                case BIKE:
                    return R.drawable.pin_subhero_map_bike_rentable;
            }
        }

        return R.drawable.pin_subhero_map_poi_undefined_reachable_normal;
    }

}
