/*
 * Maps a point-of-interest type to the map pin drawable shown for it.
 */
package de.torvatec.mcv.wear.common.util;

import de.torvatec.android.remote.model.dto.Poi;
import de.torvatec.mcv.wear.common.R;

public class PoiCommonsUtils {
 
   /**
    * Null and any type not listed fall back to the undefined pin, so a drawable id is always
    * returned and callers need no null or zero check.
    */
   public static int getPoiPinDrawableId(Poi.PoiType poiType) {
      int drawableId = R.drawable.pin_subhero_map_poi_undefined_reachable_normal;
      if(poiType != null) {
         switch (poiType) {
            case FRIEND:
               drawableId = R.drawable.pin_subhero_map_poi_person_reachable_normal;
               break;
            case WORK:
               drawableId = R.drawable.pin_subhero_map_poi_work_reachable_normal;
               break;
            case HOME:
               drawableId = R.drawable.pin_subhero_map_poi_home_reachable_normal;
               break;
            case CULTURE:
               drawableId = R.drawable.pin_subhero_map_poi_culture_reachable_normal;
               break;
            case RESTAURANT:
               drawableId = R.drawable.pin_subhero_map_poi_restaurant_reachable_normal;
               break;
            case SCHOOL:
               drawableId = R.drawable.pin_subhero_map_poi_school_reachable_normal;
               break;
            case SHOPPING:
               drawableId = R.drawable.pin_subhero_map_poi_shopping_reachable_normal;
               break;
            // Bike uses the rentable bike pin rather than the reachable-normal pin family used by
            // the other listed types.
            case BIKE:
               drawableId = R.drawable.pin_subhero_map_bike_rentable;
               break;
            default:
               drawableId = R.drawable.pin_subhero_map_poi_undefined_reachable_normal;
               break;
         }
      }
      
      return drawableId;
   }
}
