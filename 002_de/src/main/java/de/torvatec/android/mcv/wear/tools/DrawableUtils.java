/*
 * Chooses a drawable resource id for a POI from its type, and for charging stations also from the
 * charging station type and the preferred-partner flag. The charging station branch writes the
 * chosen charging station type back into the POI, so the call changes its argument.
 */
package de.torvatec.android.mcv.wear.tools;

import com.calvoto.remote.R;

import de.torvatec.android.common.util.L;
import de.torvatec.android.remote.model.dto.Poi;

/**
 * Returns the drawable if found.
 * The found drawable is checked against which POI type the given POI is if any.
 */
public class DrawableUtils {
    /**
     * Returns 0 for a null POI. Otherwise it starts from the undefined icon, which is kept when
     * the type is null or matches no case.
     */
    public static int getPlainPoiDrawable(final Poi poi) {
        int drawable = R.drawable.ic_hero_mobility_poi_undefined;
        if (poi == null) {
            drawable = 0;
        } else {
            L.d("poitype=" + poi.getType());
            if (poi.getType() != null) {
                switch (poi.getType()) {

                    case FRIEND:
                        drawable = R.drawable.ic_hero_mobility_poi_friend;
                        break;
                    case WORK:
                        drawable = R.drawable.ic_hero_mobility_poi_work;
                        break;
                    case HOME:
                        drawable = R.drawable.ic_hero_mobility_poi_home;
                        break;
                    case SCHOOL:
                        drawable = R.drawable.ic_hero_mobility_poi_school;
                        break;
                    case SHOPPING:
                        drawable = R.drawable.ic_hero_mobility_poi_shopping;
                        break;
                    case CULTURE:
                        drawable = R.drawable.ic_hero_mobility_poi_culture;
                        break;
                    case RESTAURANT:
                        drawable = R.drawable.ic_hero_mobility_poi_restaurant;
                        break;
                    case UNDEFINED:
                        drawable = R.drawable.ic_hero_mobility_poi_undefined;
                        break;
                    case CHARGING_STATION:
                        // A missing charging station type is set to NORMAL on the POI before the
                        // icon is chosen.
                        if (poi.getChargingStationType() == null) {
                            poi.setChargingStationType(Poi.ChargingStationType.NORMAL);
                            drawable = R.drawable.ic_hero_mobility_poi_chargingstation_normal;
                        } else if (poi.isPreferredPartner()) {
                            poi.setChargingStationType(Poi.ChargingStationType.PREFERED);
                            drawable = R.drawable.ic_hero_mobility_poi_chargingstation_preferred_normal;
                        } else {
                            switch (poi.getChargingStationType()) {
                                case NORMAL:
                                    drawable = R.drawable.ic_hero_mobility_poi_chargingstation_normal;
                                    break;
                                // FAST has no icon of its own and uses the normal charging station
                                // icon.
                                case FAST:
                                    drawable = R.drawable.ic_hero_mobility_poi_chargingstation_normal;
                                    break;
                                case PREFERED:
                                    drawable = R.drawable.ic_hero_mobility_poi_chargingstation_preferred_normal;
                                    break;
                            }
                        }
                        break;
                }
            }
        }
        return drawable;
    }
}
