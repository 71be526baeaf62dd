/*
 * Lists the selected vehicle's check control messages and opens a pager on the one tapped.
 * onCreate requests a vehicle status refresh and starts the progress animation. The status
 * callback then filters and sorts the messages into ccmMessages, binds them through a
 * CheckControlAdapter and stops the animation. The tap handler reads ccmMessages by list position,
 * so the adapter has to be built from that same sorted list for the positions to match.
 */
package de.torvatec.android.mcv.presenter.hero.status.subhero.vehiclestatus;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import de.torvatec.android.mcv.R;
import de.torvatec.android.mcv.presenter.McvBaseActivity;
import de.torvatec.android.mcv.presenter.hero.status.subhero.vehiclestatus.adapter.CheckControlAdapter;
import de.torvatec.android.remote.model.dto.VehicleStatus;
import de.torvatec.mcv.wear.common.util.CarStatusUtils;

import java.util.Collections;
import java.util.List;

/**
 * Shows a selectable list of all Check Control messages (CCM).
 * 
 */
public class SubHeroCcmListActivity extends McvBaseActivity implements AdapterView.OnItemClickListener {

    /**
     * The List view of messages
     */
    private ListView ccmListView;

    /**
     * The Check Control messages
     */
    private List<VehicleStatus.CheckControlMessage> ccmMessages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.subhero_status_ccmlist);

        // The title is set from a string resource before any data arrives, so it shows while the
        // refresh is still running.
        setTitle(R.string.SID_CE_BMWIREMOTE_STATUS_WARNINGLIST_TITLE);

        // setup the List view
        ccmListView = (ListView) this.findViewById(R.id.ccmlist);
        // The activity is its own item click listener, and onItemClick indexes into ccmMessages.
        ccmListView.setOnItemClickListener(this);

        // refresh vehicle status
        getVehicleStatusCommunication().refresh();
        startProgressAnimation();

    }

    @Override
    public void onReceivedVehicleStatus(VehicleStatus status, boolean connected) {
        super.onReceivedVehicleStatus(status, connected);

        // get Check Control messages
        ccmMessages = CarStatusUtils.getFilteredCheckControlMessage(status.getCheckControlMessages());

        // A null or empty filtered result clears the adapter, so the list shows no rows and
        // onItemClick cannot fire on stale entries.
        if (ccmMessages != null && !ccmMessages.isEmpty()) {
            // sort messages
            Collections.sort(ccmMessages);

            // initialize adapter that shows the messages
            CheckControlAdapter adapter = new CheckControlAdapter(SubHeroCcmListActivity.this, ccmMessages);
            // The adapter is given the list after sorting, so the row order matches the
            // ccmMessages indices used in onItemClick.
            ccmListView.setAdapter(adapter);
        } else {
            ccmListView.setAdapter(null);
        }

        // The animation is stopped in both branches, once per received status.
        stopProgressAnimation();
    }

    @Override
    public void onItemClick(final AdapterView<?> adapter, final View view, final int pos, final long id) {
        final Intent intent = new Intent(this, CcmPagerActivity.class);
        // The extra key "ccMsg" is the same key SubHeroCcmFragment reads from its arguments.
        // pager_position passes the tapped index along so the pager can open on it.
        intent.putExtra("ccMsg", ccmMessages.get(pos));
        intent.putExtra("pager_position", pos);
        startActivity(intent);
    }
}
