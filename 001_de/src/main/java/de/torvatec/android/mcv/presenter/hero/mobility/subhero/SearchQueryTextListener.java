package de.torvatec.android.mcv.presenter.hero.mobility.subhero;

import android.os.Bundle;
import android.widget.SearchView;

/**
 * shows the places already known that match the typed text; the online search itself belongs to the local search screens
 */
class SearchQueryTextListener implements SearchView.OnQueryTextListener {
    final McvMapActivity activity;

    SearchQueryTextListener(McvMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        activity.searchTextValue = newText;
        activity.getSupportLoaderManager().destroyLoader(3);
        if (newText.length() > 0) {
            Bundle bundle = new Bundle();
            bundle.putString("search_text", newText);
            activity.getSupportLoaderManager().initLoader(3, bundle, activity);
        }
        return true;
    }
}
