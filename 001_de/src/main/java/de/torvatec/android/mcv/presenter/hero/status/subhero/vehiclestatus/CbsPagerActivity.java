/*
 * Shows the vehicle's maintenance (CBS) entries as swipeable pages with a dot indicator, starting
 * at the position passed in the intent. onCreate reads the intent extras, binds the pager and
 * requests the vehicle status. The reply arrives in onReceivedVehicleStatus, which filters the
 * entries, builds a new CbsPagerAdapter and selects the start page. Page selections reach
 * onPageSelected, which copies the adapter's page title into the action bar's custom title view.
 * The pager position and the i8 flag are saved and restored when the activity is recreated.
 */
package de.torvatec.android.mcv.presenter.hero.status.subhero.vehiclestatus;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.viewpagerindicator.CirclePageIndicator;

import de.torvatec.android.common.util.L;
import de.torvatec.android.mcv.R;
import de.torvatec.android.mcv.presenter.McvBaseActivity;
import de.torvatec.android.remote.model.dto.VehicleStatus;

import java.util.ArrayList;
import java.util.List;

public class CbsPagerActivity extends McvBaseActivity implements ViewPager.OnPageChangeListener
{

    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.activity_ccm_pager);

        // readIntent must run before the status request so that isI8 and cbsPagerPosition are
        // already set when the adapter is built.
        this.readIntent();

        this.setupViewPager();

        this.getVehicleStatusCommunication().requestVehicleStatus();
    }

    private void readIntent()
    {
        final Intent intent = this.getIntent();
        if (intent == null)
        {
            return;
        }

        this.isI8 = intent.getBooleanExtra("is_i8", false);
        // A missing extra leaves -1, and selectPage later passes that value to the pager as the
        // target.
        this.cbsPagerPosition = intent.getIntExtra("cbs_pager_position", -1);

        if (this.title == null)
        {
            this.title = "";
        }
    }

    @Override
    protected void onRestoreInstanceState(final Bundle savedInstanceState)
    {
        super.onRestoreInstanceState(savedInstanceState);

        if (savedInstanceState == null)
        {
            return;
        }

        // Saved values take priority over the intent; when a key is absent, each getter falls back
        // to the field value read from the intent.
        this.isI8 = savedInstanceState.getBoolean("is_i8", this.isI8);

        final int position = savedInstanceState.getInt("cbs_pager_position", this.cbsPagerPosition);
        // Negative positions are skipped. This callback runs after onCreate, so viewPager is
        // already bound.
        if (position >= 0)
        {
            this.viewPager.setCurrentItem(position);
        }
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // The field is refreshed from the pager first, so the saved value is the page currently on
        // screen.
        this.cbsPagerPosition = this.viewPager.getCurrentItem();
        outState.putInt("cbs_pager_position", this.cbsPagerPosition);
        outState.putBoolean("is_i8", this.isI8);
    }

    private void setupViewPager()
    {
        this.viewPager = (ViewPager) this.findViewById(R.id.pagerCCM);
        this.viewPager.setEnabled(false);
        this.viewPager.setClickable(false);
    }

    @Override
    public void onReceivedVehicleStatus(final VehicleStatus vehicleStatus, final boolean changed)
    {
        // The same list is reused and emptied on every status update, so each update rebuilds the
        // pages from scratch.
        if (this.cbsList == null)
        {
            this.cbsList = new ArrayList<VehicleStatus.CbsData>();
        }
        else {
            this.cbsList.clear();
        }

        if (vehicleStatus != null && vehicleStatus.getCbsData() != null)
        {
            for (VehicleStatus.CbsData cbsData : vehicleStatus.getCbsData())
            {
                // An entry is kept only if it has a state, a type and a non-empty description. For
                // example, three entries where one has an empty description produce two pages.
                if (cbsData.getState() != null && cbsData.getType() != null)
                {
                    L.debug("CBS", "cbs " + cbsData.getCbsDescription() + " " + cbsData.getCbsDueDate() + " " + cbsData.getRemainingMileage() + " " + cbsData.getState() + " " + cbsData.getType());
                    if (cbsData.getCbsDescription() != null && !cbsData.getCbsDescription().isEmpty()
                            && cbsData.getType() != null) {
                            this.cbsList.add(cbsData);
                    }
                }
            }
        }

        // A fresh adapter is built for each update. setI8 must be called before setAdapter,
        // because the adapter reads the flag when it creates the page arguments.
        this.adapter = new CbsPagerAdapter(this, this.getSupportFragmentManager(), this.cbsList);
        this.adapter.setI8(this.isI8);

        this.viewPager.setAdapter(this.adapter);

        final CirclePageIndicator indicator = (CirclePageIndicator) this.findViewById(R.id.indicatorCCM);
        indicator.setViewPager(this.viewPager);
        // The listener is registered on the indicator, which becomes the pager's listener through
        // setViewPager and forwards page selections to this activity.
        indicator.setOnPageChangeListener(this);

        int position = -1;
        if (this.cbsPagerPosition <= this.cbsList.size())
            position = this.cbsPagerPosition;

        this.selectPage(position);
    }

    protected void updateTitle(final int position)
    {
        final ActionBar actionBar = this.getActionBar();
        if (actionBar != null)
        {
            // The raw pager position is used as the adapter's title index.
            final CharSequence pageTitle = this.adapter.getPageTitle(position);
            final TextView titleView = (TextView) actionBar.getCustomView().findViewById(R.id.title);

            titleView.setText(pageTitle);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // nothing to do
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // nothing to do
    }

    @Override
    public void onPageSelected(int position) {
        this.updateTitle(position);
    }
    private void selectPage(final int position)
    {
        // The pager is sent to -1 and then to the target. ViewPager clamps out-of-range items into
        // 0..count-1, and a resulting selection change is forwarded to onPageSelected, which
        // refreshes the title.
        this.viewPager.setCurrentItem(-1);
        this.viewPager.setCurrentItem(position);
    }

    private CbsPagerAdapter adapter;

    private ViewPager viewPager;
    List<VehicleStatus.CbsData> cbsList;
    private boolean isI8;
    private int cbsPagerPosition;
    private String title;

}
