package de.torvatec.android.mcv.presenter.hero.mobility.subhero;

import android.view.View;

import com.velmeto.api.maps.VelmeTo;
import com.velmeto.api.maps.model.Marker;

/**
 * markers show the map's own info window; their details show in the panel
 */
class MapInfoWindowAdapter implements VelmeTo.InfoWindowAdapter {
    final McvMapActivity activity;

    MapInfoWindowAdapter(McvMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // Both methods return null for every marker, leaving the window to the map.
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }
}
