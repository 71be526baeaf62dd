/*
 * Background task that turns a vehicle's comfort range map into eight 45-degree slices around the
 * calculator's centre. For a polyline map it averages the distance from the centre to the points
 * in each slice and converts that average into a ring count. For a map without polylines it falls
 * back to a circular calculation using the map's radius. The results go into the owner's matrix
 * and, through posted updates, to the view. On completion, on the UI thread, it marks the owner as
 * holding a spider result and notifies the owner's listener with the centre.
 */
package de.torvatec.android.mcv.presenter.hero.mobility;

import android.os.AsyncTask;

import de.torvatec.android.common.util.L;
import de.torvatec.android.communicate.common.MobilityAlgorithm;
import de.torvatec.android.mcv.presenter.hero.mobility.view.AbstractRangeSpiderView;
import de.torvatec.android.remote.model.dto.RangeSpiderData;

class RangeSpiderTask extends AsyncTask<Void, Void, Void> {

    final RangeSpiderData.RangeSpider rp;
    final AbstractRangeSpiderView view;
    final ReachabilityCalculator.ReachabilityListener listener;
    final int sectionWidth;
    private final ReachabilityCalculator owner;


    RangeSpiderTask(ReachabilityCalculator owner, RangeSpiderData.RangeSpider rp, AbstractRangeSpiderView view, ReachabilityCalculator.ReachabilityListener listener, int sectionWidth) {
        this.owner = owner;
        this.rp = rp;
        this.view = view;
        this.listener = listener;
        this.sectionWidth = sectionWidth;
    }

    @Override
    protected void onPostExecute(Void result) {
        onCalculated(result);
    }

    @Override
    protected Void doInBackground(Void... params) {
        return calculateSlices(params);
    }

    protected Void calculateSlices(Void... params)
    {
        // One sum and one count per slice, indexed by computeSlice's result 0..7.
        float[] sliceDistanceSum = new float[8];
        int[] sliceCounter = new int[8];

        RangeSpiderData.RangeSpider.RangeMap comfortRangeMap = null;
        if (this.rp != null && this.rp.getRangemaps() != null)
        {
            for (RangeSpiderData.RangeSpider.RangeMap rm : this.rp.getRangemaps())
            {
                // Only the first COMFORT map is used; other driving modes are skipped.
                if (rm.getType() == RangeSpiderData.RangeSpider.RangeMap.DrivingMode.COMFORT)
                {
                    comfortRangeMap = rm;
                    break;
                }
            }
        }

        if (comfortRangeMap != null && comfortRangeMap.getPolylines() != null)
        {
            // The centre comes from calculateForSpider; without it nothing is filled and only the
            // completion callback runs.
            if (this.owner.center != null)
            {
                for (int i = 0; i < comfortRangeMap.getPolylines().size(); i++)
                {
                    // 45 is the slice width in degrees, so bearings are grouped into eight sectors
                    // centred on 0, 45, ..., 315 degrees.
                    int nextSlice = this.owner.computeSlice(this.owner.center, comfortRangeMap.getPolylines().get(i), 45);
                    float distanceBetweenPoints = 0.0F;
                    if (this.owner.center != null)
                    {
                        // Each distance is divided by 1000 before being added to the slice total.
                        distanceBetweenPoints = (MobilityAlgorithm.calculateDistance(this.owner.center.getLatitude(),
                                this.owner.center.getLongitude(), comfortRangeMap.getPolylines().get(i))) / 1000.0F;
                    }
                    sliceDistanceSum[nextSlice] += distanceBetweenPoints;
                    L.debug(i + " slice" + nextSlice + ":" + sliceCounter[nextSlice]);
                    sliceCounter[nextSlice] += 1;
                }
                for (int i = 0; i < sliceCounter.length; i++)
                {
                    if (sliceCounter[i] != 0)
                    {
                        // average distance of the slice in sections
                        int widthIndex = (int) (sliceDistanceSum[i] / sliceCounter[i] / ReachabilityCalculator.sectionSize + 0.1F);
                        this.owner.fillSlices(7, i, widthIndex, this.view);
                    }
                    else
                    {
                        // A slice without points still gets offset 0, and fillSlices marks ring 0
                        // reachable for any offset of 0 or more.
                        this.owner.fillSlices(7, i, 0, this.view);
                    }
                }
            }
        }

        else if (comfortRangeMap != null)
        {
            if (comfortRangeMap.getRadius() > 0)
            {

                // The radius is cast to int and used as a range; calculateForDistance starts a
                // ReachabilityTask, and this task still runs its own completion callback.
                this.owner.calculateForDistance(this.listener, (int) comfortRangeMap.getRadius(), this.view, this.sectionWidth);
            }
        }

        return null;
    }

    protected void onCalculated(Void result)
    {
        super.onPostExecute(result);
        if (this.owner.listener != null)
        {
            // Setting markedRangeSpider makes later calculateForStatus and calculateForFixedRange
            // calls skip until reset, and lets the fragment treat hero spider updates as already
            // computed.
            this.owner.marked = true;
            this.owner.markedRangeSpider = true;
            this.owner.listener.onReachabilityUpdated(this.owner.center);
        }
    }
}
