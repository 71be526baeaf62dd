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
            activity.setChargingStationsShown(activity.mapPreferences.showChargingStations());
        } else if(key.equals("MAP_SHOW_FAVORITES")) {
            activity.setMyPlacesShown(activity.mapPreferences.showFavorites());
        } else if(key.equals("MAP_SHOW_BIKES")) {
            activity.setBikesShown(activity.mapPreferences.showBikes());
        } else if(key.equals("MAP_SHOW_DESTINATIONS")) {
            activity.setDestinationsShown(activity.mapPreferences.showDestinations());
        } else if(key.equals("MAP_SHOW_RANGE_SPIDER")) {
            activity.setRangeSpiderShown(activity.isRangeSpiderShown());
        }
    }
}
