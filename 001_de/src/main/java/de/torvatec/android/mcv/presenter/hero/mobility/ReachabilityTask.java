/*
 * Fills every one of the eight slices to the same ring depth, derived from a single range value,
 * on a background thread. When it finishes, it marks the calculator and notifies the listener with
 * a null centre.
 */
package de.torvatec.android.mcv.presenter.hero.mobility;

import android.os.AsyncTask;

import de.torvatec.android.mcv.presenter.hero.mobility.view.AbstractRangeSpiderView;

class ReachabilityTask extends AsyncTask<Void, Void, Void> {

    private final int maxRangeElectric;
    private final ReachabilityCalculator owner;
    private final AbstractRangeSpiderView view;


    ReachabilityTask(ReachabilityCalculator owner, int maxRangeElectric, AbstractRangeSpiderView view) {
        this.owner = owner;
        this.maxRangeElectric = maxRangeElectric;
        this.view = view;
    }

    @Override
    protected void onPostExecute(Void result) {
        applyResult(result);
    }

    @Override
    protected Void doInBackground(Void... params) {
        return computeSlices(params);
    }

    protected Void computeSlices(Void... params)
    {
        // Example: range 77 with sectionSize 22 gives floor(3.5 + 0.15) = 3, so rings 0 to 3 are
        // reachable in every slice.
        int widthIndex = (int) Math.floor(this.maxRangeElectric / ReachabilityCalculator.sectionSize + 0.15F);
        for (int i = 0; i < 8; i++)
        {
            this.owner.fillSlices(7, i, widthIndex, this.view);
        }
        return null;
    }

    protected void applyResult(Void result)
    {
        if (this.owner.listener != null)
        {
            // Only marked is set, not markedRangeSpider, so a spider calculation can still follow.
            // The null centre makes the fragment skip its distance request.
            this.owner.marked = true;
            this.owner.listener.onReachabilityUpdated(null);
        }
    }
}
