/*
 * Switches the map between search mode and map mode as the search field gains or loses focus.
 * Gaining focus requests contact permission, drops old bikes around the camera target, hides the
 * sliding panel, shows the results and starts loader 4. Losing focus hides the results, destroys
 * loaders 4, 2 and 3 and clears the POI markers.
 */
package de.torvatec.android.mcv.presenter.hero.mobility.subhero;

import android.os.Bundle;
import android.view.View;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import de.torvatec.android.communicate.ops.GetBikesOperation;
import de.torvatec.android.communicate.utils.PermissionHelper;
import de.torvatec.android.remote.model.dto.GeoPosition;

class SearchFocusListener implements View.OnFocusChangeListener {
    final McvMapActivity activity;

    SearchFocusListener(McvMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            PermissionHelper.requestForContactPermission(activity);
            // delete old bikes
            if (activity.map != null && activity.map.getCameraPosition() != null
                && activity.map.getCameraPosition().target != null) {
                GetBikesOperation.deleteOldBikes(new GeoPosition(activity.map.getCameraPosition().target.latitude,
                    activity.map.getCameraPosition().target.longitude));
            }

            activity.slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);

            activity.setSearchResultVisible(View.VISIBLE, true);

            // initLoader reuses loader 4 if it already exists instead of restarting it.
            activity.getSupportLoaderManager().initLoader(4, new Bundle(), activity);
        } else {
            activity.setSearchResultVisible(View.GONE, true);

            activity.getSupportLoaderManager().destroyLoader(4);
            activity.getSupportLoaderManager().destroyLoader(2);
            activity.getSupportLoaderManager().destroyLoader(3);

            activity.mapController.clearPoiMarkers();
        }
    }
}
