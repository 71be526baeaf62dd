/*
 * Full-screen remote progress view. It slides in, enables up navigation, wires the progress view
 * to itself, requests vehicle status, and reads the launching intent's data as the name of a
 * service type whose state is requested from the state manager. onNewIntent handles both the
 * launch intent, which onCreate passes to it, and later intents. When progress stops at a non-zero
 * value, the remote state is set back to REMOTE_STATE_INACTIVE.
 */
package de.torvatec.android.mcv.presenter.hero.status.subhero.vehiclestatus;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.view.MenuItem;

import de.torvatec.android.common.util.L;
import de.torvatec.android.mcv.R;
import de.torvatec.android.mcv.presenter.McvBaseActivity;
import de.torvatec.android.mcv.presenter.hero.view.RemoteProgressView;
import de.torvatec.android.remote.communication.state.StateManager;
import de.torvatec.android.remote.model.dto.ServiceStatusData;

public class SubHeroRemoteProgressActivity extends McvBaseActivity implements RemoteProgressView.RemoteProgressListener {

    /**
     * Shows the remote progress circle.
     */
    private RemoteProgressView progressView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The enter animation is overridden right after super.onCreate, so the screen slides up
        // while the previous one fades out.
        this.overridePendingTransition(R.anim.slide_up, android.R.anim.fade_out);

        getActionBar().setDisplayHomeAsUpEnabled(true);

        setContentView(R.layout.subhero_status_remote_progress_activity);

        this.progressView = (RemoteProgressView) findViewById(R.id.remoteProgressView1);
        this.progressView.setRemoveOnFinish(false);
        this.progressView.setRemoteProgressViewListener(this);

        getVehicleCommunication().reset2();
        getVehicleStatusCommunication().refresh();

        // The launch intent goes through the same parsing as later intents. ProgressStartListener
        // starts this activity without data, so that launch only logs "ServiceType not available".
        onNewIntent(getIntent());
    }

    /**
     * Handles the action bar home item by navigating up.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        switch (item.getItemId()) {
        case android.R.id.home:
            // Up navigation returns to the parent activity within the same task, rather than
            // simply finishing this one.
            NavUtils.navigateUpFromSameTask(this);
            result = true;
            break;
        default:
            result = super.onOptionsItemSelected(item);
            break;
        }
        return result;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if (intent != null && intent.getData() != null) {
            String name = intent.getData().toString();
            // The data string must match a ServiceType constant name exactly, e.g. "HORN_BLOW";
            // any other text makes valueOf throw IllegalArgumentException.
            ServiceStatusData.ServiceType serviceType = ServiceStatusData.ServiceType.valueOf(name);
            L.log("ServiceType " + name);
            getRemoteCommunication().getStateManager().requestState(serviceType, false);
        } else {
            L.log("ServiceType not available");
        }
    }

    @Override
    public void onProgressStopped(int progress, boolean animated) {
        // A stop at 0 leaves the remote state untouched; unlike SubHeroRemoteActivity, there is no
        // text to hide here.
        if (progress != 0) {
            getRemoteCommunication().getStateManager().setRemoteState(StateManager.RemoteState.REMOTE_STATE_INACTIVE);
        }
    }
}
