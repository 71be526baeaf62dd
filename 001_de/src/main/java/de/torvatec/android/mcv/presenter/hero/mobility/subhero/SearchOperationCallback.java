/*
 * Finishes a local search. When the completed operation's tag matches the id stored by
 * SearchQueryListener on submit, it restarts loader 2 with the search id and clears the busy
 * state; other operations are ignored.
 */
package de.torvatec.android.mcv.presenter.hero.mobility.subhero;

import android.os.Bundle;

import com.robotoworks.mechanoid.ops.OperationResult;

class SearchOperationCallback extends com.robotoworks.mechanoid.ops.OperationServiceListener {
    final McvMapActivity activity;

    SearchOperationCallback(McvMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOperationComplete(int tag, OperationResult result) {
        if (tag == activity.localSearchOpId) {
            Bundle bundle = new Bundle();
            bundle.putLong("search_id", activity.searchId);
            activity.getSupportLoaderManager().restartLoader(2, bundle, activity);
            activity.setSearchBusy(false);
        }
    }
}
