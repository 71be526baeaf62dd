/*
 * Mirrors map layer preference changes onto the map activity. Each of five exact keys toggles one
 * layer, reading the new value from appSettings, and any other key is ignored.
 */
package de.torvatec.android.mcv.presenter.hero.mobility.subhero;

import android.content.SharedPreferences;

class MapPreferenceListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    final McvMapActivity activity;

    MapPreferenceListener(McvMapActivity activity){
        this.activity = activity;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if(key.equals("MAP_SHOW_CHARGING_STATION")) {
            activity.setChargingStationsShown(activity.appSettings.isChargingStationsShown());
        } else if(key.equals("MAP_SHOW_FAVORITES")) {
            activity.setMyPlacesShown(activity.appSettings.isFavoritesShown());
        } else if(key.equals("MAP_SHOW_BIKES")) {
            activity.setBikesShown(activity.appSettings.isBikesShown());
        } else if(key.equals("MAP_SHOW_DESTINATIONS")) {
            activity.setDestinationsShown(activity.appSettings.isDestinationsShown());
        } else if(key.equals("MAP_SHOW_RANGE_SPIDER")) {
            // Unlike the other four keys, the range spider value comes from the activity's own
            // isRangeSpiderShown rather than from appSettings.
            activity.setRangeSpiderShown(activity.isRangeSpiderShown());
        }
    }
}
