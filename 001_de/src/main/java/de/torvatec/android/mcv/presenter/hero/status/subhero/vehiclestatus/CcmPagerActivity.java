/*
 * Pages through the vehicle's filtered check-control messages with a dot indicator. onCreate binds
 * the pager and requests the vehicle status. onReceivedVehicleStatus filters the messages through
 * CarStatusUtils, builds a CcmPagerAdapter on the framework fragment manager, attaches the
 * indicator and jumps to the intent's "pager_position". The shown page is saved and restored under
 * "shown_ccm".
 */
package de.torvatec.android.mcv.presenter.hero.status.subhero.vehiclestatus;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.viewpagerindicator.CirclePageIndicator;

import de.torvatec.android.common.util.L;
import de.torvatec.android.mcv.R;
import de.torvatec.android.mcv.presenter.McvBaseActivity;
import de.torvatec.android.remote.model.dto.VehicleStatus;
import de.torvatec.android.remote.model.dto.VehicleStatus.CheckControlMessage;
import de.torvatec.mcv.wear.common.util.CarStatusUtils;

import java.util.List;

public class CcmPagerActivity extends McvBaseActivity
{

    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.activity_ccm_pager);

        this.initViews();

        this.getVehicleStatusCommunication().requestVehicleStatus();
    }

    @Override
    protected void onRestoreInstanceState(final Bundle savedInstanceState)
    {
        super.onRestoreInstanceState(savedInstanceState);

        if (savedInstanceState == null)
        {
            return;
        }

        // A missing key yields 0, so the restore check always has a non-negative default.
        final int position = savedInstanceState.getInt("shown_ccm");
        if (position >= 0)
        {
            this.viewPager.setCurrentItem(position);
        }
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putInt("shown_ccm", this.viewPager.getCurrentItem());
    }

    private void initViews()
    {
        this.viewPager = (ViewPager) this.findViewById(R.id.pagerCCM);
        this.viewPager.setEnabled(false);
        this.viewPager.setClickable(false);

    }

    @Override
    public void onReceivedVehicleStatus(final VehicleStatus vehicleStatus, final boolean changed)
    {
        try
        {
            // Any failure in this block, including a null status, is caught and logged, and the
            // pager is left as it was.
            this.ccms = CarStatusUtils.getFilteredCheckControlMessage(vehicleStatus.getCheckControlMessages());

            // The framework FragmentManager matches the v13 FragmentPagerAdapter, which works with
            // android.app fragments.
            final CcmPagerAdapter adapter = new CcmPagerAdapter(this.getFragmentManager(), this.ccms);
            this.viewPager.setAdapter(adapter);

            final CirclePageIndicator indicator = (CirclePageIndicator) this.findViewById(R.id.indicatorCCM);
            indicator.setViewPager(this.viewPager);

            // Defaults to the first page. The checklist screen sends only a "ccMsg" extra, so
            // opening from there starts at page 0.
            final int position = this.getIntent().getIntExtra("pager_position", 0);
            this.viewPager.setCurrentItem(position);
        }
        catch (final Exception e)
        {
            L.error(e);
        }
    }

    List<CheckControlMessage> ccms;

    private ViewPager viewPager;

}
