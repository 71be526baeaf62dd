/*
 * Keeps one shared 8-by-7 reachability matrix (eight 45-degree slices, seven rings) for the
 * mobility panel, filled by background tasks. calculateForDistance fills every slice to the same
 * depth from a single range, while calculateForSpider fills each slice from a range-spider
 * polygon. It starts a task only when the spider's hash changes. Both methods set the static
 * sectionSize and the listener that the tasks notify on completion. The tasks read and write
 * center, marked and markedRangeSpider directly, and reset clears the matrix and both flags before
 * a new status is processed.
 */
package de.torvatec.android.mcv.presenter.hero.mobility;

import android.location.Location;
import android.os.AsyncTask;
import android.os.Handler;

import de.torvatec.android.common.util.L;
import de.torvatec.android.mcv.presenter.hero.mobility.view.AbstractRangeSpiderView;
import de.torvatec.android.remote.model.dto.GeoPosition;
import de.torvatec.android.remote.model.dto.Poi;
import de.torvatec.android.remote.model.dto.RangeSpiderData;
import de.torvatec.android.remote.model.dto.VehicleStatus;

public class ReachabilityCalculator
{
    /**
     * Range covered by one ring. It is static, so the most recent setSectionSize call applies to
     * every task, including ones already running.
     */
    static float sectionSize = 22.0f;

    private final float sectionWidth = 1.0f / 10.0f;

    /**
     * Created when the class is initialised, so the Handler below is bound to that thread's
     * looper.
     */
    private static final ReachabilityCalculator INSTANCE = new ReachabilityCalculator();

    /**
     * Rows are slices 0..7 and columns are rings 0..6; entries stay null until fillSlices writes
     * them.
     */
    private Poi.Reachability[][] reachabilityMatrix = new Poi.Reachability[8][(int) (7)];

    /**
     * Tasks call fillSlices from background threads; posting through this handler moves the view
     * updates onto the looper thread.
     */
    private final Handler handler = new Handler();

    ReachabilityListener listener;

    GeoPosition center;

    boolean marked = false;

    protected boolean markedRangeSpider = false;

    private ReachabilityCalculator()
    {
        this.marked = false;
        this.markedRangeSpider = false;

        // Zero means no spider has been processed, so any spider with a non-zero hash is computed.
        this.lastRangeSpiderHash = 0;
    }

    private int lastRangeSpiderHash = 0;

    public interface ReachabilityListener
    {
        public void onReachabilityUpdated(GeoPosition center);
    }

    /**
     * Maps the bearing from the center to the given position onto one of eight slices.
     */
    final int computeSlice(GeoPosition center, GeoPosition value, int sliceCount)
    {
        // Side effect: also stores the given centre as the calculator's centre.
        this.center = center;
        float angle = 0f;
        Location loc1 = new Location("");
        loc1.setLatitude(center.getLatitude());
        loc1.setLongitude(center.getLongitude());
        Location loc2 = new Location("");
        loc2.setLatitude(value.getLatitude());
        loc2.setLongitude(value.getLongitude());
        angle = loc1.bearingTo(loc2);
        // bearingTo gives -180..180; negative values are moved into 0..360.
        if (angle < 0.0f)
        {
            angle += 360.0f;
        }
        // Example with sliceCount 45 (so the integer half is 22): a bearing of 30 gives 52 / 45,
        // which is slice 1. A bearing of 350 gives 372 / 45 = 8, which wraps to slice 0, so north
        // covers about 338 to 22 degrees.
        int result = (int) ((angle + (sliceCount / 2)) / sliceCount);
        if (result >= 8)
        {
            return 0;
        }
        else
            return result;
    }

    public static ReachabilityCalculator getInstance()
    {
        return INSTANCE;
    }

    public void reset()
    {
        // A new matrix is allocated rather than cleared, so a task still running may write into
        // the old one.
        this.reachabilityMatrix = new Poi.Reachability[8][(int) (7)];
        this.marked = false;
        this.markedRangeSpider = false;
    }

    private Poi.Reachability[][] getMatrix()
    {
        return reachabilityMatrix;
    }

    void fillSlices(int size, int slice, int offset, AbstractRangeSpiderView view)
    {
        // Rings 0..offset are reachable and the rest are not; an offset of 7 or more marks all
        // seven.
        for (int i = 0; i < size; i++)
        {
            if (i <= offset)
            {
                if (view != null)
                {
                    // Posted once for every reachable ring, each with the same slice and offset,
                    // so the view receives the same value up to seven times.
                    this.handler.post(new SectionUpdater(this, view, slice, offset));
                }
                getMatrix()[slice][i] = Poi.Reachability.REACHABLE;
            }
            else
            {
                getMatrix()[slice][i] = Poi.Reachability.NOT_REACHABLE;
            }
        }
    }

    public void calculateForStatus(ReachabilityListener listener, VehicleStatus status, AbstractRangeSpiderView view, int sectionWidth)
    {
        if (!this.markedRangeSpider)
        {
            // Skipped once a spider result is marked, so a circular range does not overwrite a
            // spider until reset runs.
            calculateForDistance(listener, status.getRemainingRangeElectric(), view, sectionWidth);
        }
    }

    public void calculateForFixedRange(ReachabilityListener listener, VehicleStatus status, AbstractRangeSpiderView view, int sectionWidth)
    {
        if (!this.markedRangeSpider)
        {
            // Ignores the status and the passed width; with 40 and 40, sectionSize becomes 40 / 7
            // = 5 by integer division, the index is floor(8.15) = 8, and every slice is fully
            // reachable.
            calculateForDistance(listener, 40, view, 40);
        }
    }

    public void calculateForDistance(ReachabilityListener listener, int maxRangeElectric, AbstractRangeSpiderView view, int sectionWidth)
    {
        setSectionSize(sectionWidth);
        setListener(listener);
        // Runs on the thread pool, so several calculations can overlap and write the same matrix.
        new ReachabilityTask(this, maxRangeElectric, view).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void calculateForSpider(ReachabilityListener listener, RangeSpiderData.RangeSpider rp, AbstractRangeSpiderView view, int sectionWidth)
    {
        setSectionSize(sectionWidth);
        setListener(listener);
        this.center = rp.getCenter();

        AsyncTask<Void, Void, Void> task = new RangeSpiderTask(this, rp, view, listener, sectionWidth);
        // The hash is stored only when a view is given, so with a null view the same spider is
        // recalculated on every call.
        int hashCode = rp.hashCode();
        if (this.lastRangeSpiderHash != hashCode)
        {
            // to refresh the sections, the lastRangeSpiderHash must be reset
            if (view != null)
            {
                this.lastRangeSpiderHash = hashCode;
            }
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        else
        {
            L.debug("mLastRangeSpiderHash equal");
        }

    }

    private void setSectionSize(int sectionWidth)
    {
        // Ignores zero and negatives. The division is integer, so 154 gives 22 and 20 gives 2.
        if (sectionWidth != -1 && sectionWidth > 0)
        {
            ReachabilityCalculator.sectionSize = sectionWidth / 7;
        }
    }


    private String dumpMatrix()
    {
        StringBuilder builder = new StringBuilder();

        for (int i = 0; i < getMatrix().length; i++)
        {
            builder.append("\n").append("| ");
            for (int k = 0; k < getMatrix()[i].length; k++)
            {
                builder.append(getMatrix()[i][k] + "| ");
            }
            builder.append("Slice: ").append(i);
        }

        return builder.toString();
    }

    @Override
    public String toString()
    {
        return "MobilityAlgorithm [mReachabilityMatrix=" + dumpMatrix() + ", mCenter=" + this.center + ", mListener=" + listener + ", mMarked=" + marked + ", mMarkedRangeSpider=" + markedRangeSpider + "]";
    }

    public void setListener(ReachabilityListener listener)
    {
        this.listener = listener;
    }

    public boolean isMarkedRangeSpider()
    {
        return this.markedRangeSpider;
    }

    public void resetHash()
    {
        this.lastRangeSpiderHash = 0;
    }

};
