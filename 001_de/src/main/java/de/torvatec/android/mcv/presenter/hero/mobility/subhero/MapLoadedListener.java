/*
 * Positions the map camera once the map has loaded. If the intent gave no map center and carries
 * no POI id or shared POI, it animates to the saved position at the given zoom. If the intent gave
 * a map center, it fits the camera around that point using the radius from the intent.
 */
package de.torvatec.android.mcv.presenter.hero.mobility.subhero;

import com.velmeto.api.maps.VelmeTo;
import com.velmeto.api.maps.CameraUpdateFactory;
import com.velmeto.api.maps.model.CameraPosition;
import com.velmeto.api.maps.model.LatLng;

import de.torvatec.android.mcv.presenter.McvBaseActivity;
import de.torvatec.android.mcv.presenter.hero.mobility.subhero.map.CameraHelper;

class MapLoadedListener implements VelmeTo.OnMapLoadedListener {
    final McvMapActivity activity;
    final float zoomLevel;

    MapLoadedListener(McvMapActivity activity, float zoomLevel) {
        this.activity = activity;
        this.zoomLevel = zoomLevel;
    }

    @Override
    public void onMapLoaded() {
        if(activity.mapCenterFromIntent == null) {
            if (!activity.hasPoiIdExtra() && !McvBaseActivity.hasSharedPoiIntent(activity.getIntent())) {
                LatLng lastKnownLatLng = activity.getSavedLatLng();
                // A saved latitude of exactly 0 skips the move; otherwise only the target and zoom
                // change, and tilt and bearing are kept from the current camera.
                if (lastKnownLatLng.latitude != 0) {
                    activity.map.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(lastKnownLatLng,
                        zoomLevel, activity.map.getCameraPosition().tilt, activity.map.getCameraPosition().bearing)));
                }
            }
        } else {
            int radius = activity.getIntent().getIntExtra("CURRENT_MAP_RADIUS", 0);
            // A missing or zero CURRENT_MAP_RADIUS extra falls back to 140.
            if(radius == 0) {
                radius = 140;
            }

            CameraHelper.fitCameraAround(activity.map, activity.mapCenterFromIntent, radius);
        }
    }
}
