/*
 * When the search view closes, destroys loaders 4, 2 and 3, clears the POI markers and keeps only
 * the selected marker. Returning false lets the SearchView go on to clear and collapse as usual.
 */
package de.torvatec.android.mcv.presenter.hero.mobility.subhero;

import android.widget.SearchView;

class SearchCloseListener implements SearchView.OnCloseListener {
    final McvMapActivity activity;

    SearchCloseListener(McvMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onClose() {
        activity.getSupportLoaderManager().destroyLoader(4);
        activity.getSupportLoaderManager().destroyLoader(2);
        activity.getSupportLoaderManager().destroyLoader(3);

        activity.mapController.clearPoiMarkers();
        activity.mapController.keepOnlyMarker(activity.selectedMarker);
        return false;
    }
}
