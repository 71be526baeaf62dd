/*
 * Drives search from the search view. Each text change switches between loader 4 for empty text
 * and loader 3 carrying the typed text. A submit starts a local search operation centered on the
 * camera and marks the search busy. SearchOperationCallback later matches the stored operation id,
 * loads the results and clears the busy flag.
 */
package de.torvatec.android.mcv.presenter.hero.mobility.subhero;

import android.os.Bundle;
import android.view.View;
import android.widget.SearchView;

import de.torvatec.android.common.util.L;
import de.torvatec.android.communicate.ops.GetLocalSearchOperation;
import de.torvatec.android.communicate.sqlite.DatabaseHelper;
import de.torvatec.android.mixpanel.MixPanelApplication;
import de.torvatec.mcv.wear.common.util.CarCommonUtils;

class SearchQueryListener implements SearchView.OnQueryTextListener {
    final McvMapActivity activity;

    SearchQueryListener(McvMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        L.debug(newText);
        // Loader 9 is dropped on every keystroke, whatever the text.
        activity.getSupportLoaderManager().destroyLoader(9);
        if(newText.length() == 0) {
            activity.getSupportLoaderManager().destroyLoader(3);
            activity.getSupportLoaderManager().restartLoader(4, new Bundle(), activity);
        } else {
            activity.getSupportLoaderManager().destroyLoader(4);
            Bundle bundle = new Bundle();
            bundle.putString("search_text", newText);
            activity.getSupportLoaderManager().restartLoader(3, bundle, activity);
            activity.searchTextValue = newText;
        }
        // Returning false leaves the SearchView's default handling in place.
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Without a map there is no camera target to search around, so the submit does nothing and
        // keeps the default handling.
        if (activity.map == null) {
            return false;
        }
        activity.setSearchBusy(true);
        activity.getSupportLoaderManager().destroyLoader(4);
        activity.getSupportLoaderManager().destroyLoader(3);
        // searchId must be set before the operation starts, because SearchOperationCallback passes
        // it to loader 2 when the results arrive.
        activity.searchId = activity.getLocalSearchId(query);
        // The returned id is kept for the callback's tag check. The radius is
        // getScreenRadiusMeters() / 1000 rounded up, so 2500 gives 3. A missing vehicle position
        // sends 0, 0, and calcKind is sent as its ordinal, so reordering that enum changes the
        // value sent.
        activity.localSearchOpId = com.robotoworks.mechanoid.ops.Ops.a(GetLocalSearchOperation.newIntent(
            (int)activity.searchId,
            DatabaseHelper.round3dig(activity.map.getCameraPosition().target.latitude),
            DatabaseHelper.round3dig(activity.map.getCameraPosition().target.longitude),
            (int) Math.ceil(activity.getScreenRadiusMeters() / 1000f),
            query,
            activity.vehicleStatus.getRemainingRangeElectric(),
            activity.vehicleStatus.getMaxRangeElectric(),
            (activity.vehicleStatus.getPosition() == null) ? 0 : activity.vehicleStatus.getPosition().getLatitude(),
            (activity.vehicleStatus.getPosition() == null) ? 0 : activity.vehicleStatus.getPosition().getLongitude(),
            activity.calcKind.ordinal(),
            CarCommonUtils.isI8(activity.selectedVehicle)));
        activity.searchTextValue = query;


        activity.recentSearchButton.setVisibility(View.VISIBLE);

        activity.mapController.keepOnlyMarker(activity.selectedMarker);

        MixPanelApplication.trackEvent("LocalSearch " + activity.searchTextValue);

        return false;
    }
}
