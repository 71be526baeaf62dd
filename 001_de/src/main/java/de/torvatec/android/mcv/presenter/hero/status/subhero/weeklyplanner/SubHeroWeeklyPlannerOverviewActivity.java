/*
 * Shows the selected vehicle's charging schedule: the next upcoming departure timer, or an enabled
 * override timer instead, along with the climatization and off-peak flags, the plug and charging
 * state, and a progress view while a charging-control remote service runs. onCreate binds the
 * views and reads the vehicle's charging-control activation, which decides whether editing is
 * offered. onStart registers a handler with the shared StateManager and asks both the
 * charging-profile and vehicle-status communication to refresh; onStop unregisters that handler.
 * Incoming profiles are routed to applyChargingProfile and statuses to applyVehicleStatus. The
 * handler asks for the profile again when the state manager reports that a charging-control
 * service has ended or failed.
 */
package de.torvatec.android.mcv.presenter.hero.status.subhero.weeklyplanner;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import de.torvatec.android.common.util.L;
import de.torvatec.android.mcv.R;
import de.torvatec.android.mcv.presenter.McvBaseActivity;
import de.torvatec.android.mcv.presenter.hero.status.subhero.weeklyplanner.view.TimerView;
import de.torvatec.android.mcv.presenter.hero.view.RemoteProgressView;
import de.torvatec.android.remote.communication.charging.ChargingProfileService;
import de.torvatec.android.remote.communication.state.StateManager;
import de.torvatec.android.remote.communication.state.StateManager.RemoteState;
import de.torvatec.android.remote.model.dto.ChargingProfileData.ChargingProfile;
import de.torvatec.android.remote.model.dto.ChargingProfileData.ChargingProfile.ChargingMode;
import de.torvatec.android.remote.model.dto.ChargingProfileData.ChargingProfile.OverrideTimer;
import de.torvatec.android.remote.model.dto.ChargingProfileData.ChargingProfile.Timer;
import de.torvatec.android.remote.model.dto.ServiceStatusData;
import de.torvatec.android.remote.model.dto.ServiceStatusData.ServiceType;
import de.torvatec.android.remote.model.dto.VehicleList.Vehicle.Activation;
import de.torvatec.android.remote.model.dto.VehicleStatus;
import de.torvatec.android.remote.model.dto.VehicleStatus.ChargingStatus;
import de.torvatec.android.remote.model.dto.VehicleStatus.ConnectionStatus;
import de.torvatec.mcv.wear.common.util.WeeklyPlannerUtils;

import java.util.GregorianCalendar;
import java.util.List;

public class SubHeroWeeklyPlannerOverviewActivity extends McvBaseActivity
{
    private TextView headingText, timerName, timerActive, offPeakText,
            climatizeText, chargingStateText;
    private View overrideTimerText, notActivatedText;
    private ImageView climatizeImage, offPeakImage;
    private TimerView timer;
    private RemoteProgressView remoteProgress;

    /**
     * Created once in onCreate and registered with stateManager only between onStart and onStop,
     * so it receives messages only while the activity is started.
     */
    private RemoteStateHandler stateHandler;
    private final static String TAG = "ChargingProfile";
    private StateManager stateManager;
    /**
     * Set in onCreate from the selected vehicle and true only for the WEEKLY_PLANNER activation.
     * It gates both the edit menu and the jump to the setup screen, and it stays false when no
     * vehicle is selected.
     */
    private boolean weeklyPlannerEnabled;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.subhero_status_weeklyplanner_overview);

        headingText = (TextView)findViewById(R.id.heading);
        offPeakText = (TextView)findViewById(R.id.off_peak_text);
        climatizeText = (TextView)findViewById(R.id.climatize_text);
        offPeakImage = (ImageView)findViewById(R.id.off_peak_image);
        climatizeImage = (ImageView)findViewById(R.id.climatize_image);
        timer = (TimerView)findViewById(R.id.time);
        timerName = (TextView)findViewById(R.id.timer_name);
        timerActive = (TextView)findViewById(R.id.timer_active);
        chargingStateText = (TextView)findViewById(R.id.chargingState);
        remoteProgress = (RemoteProgressView)findViewById(R.id.remoteProgressTime);
        remoteProgress.setRemoveOnFinish(true);

        this.overrideTimerText = findViewById(R.id.override_timer_text);
        this.notActivatedText = findViewById(R.id.textChargingControlNotActivated);

        this.stateManager = getRemoteCommunication().getStateManager();
        stateHandler = new RemoteStateHandler(stateManager, getChargingProfileCommunication());

        // Without a selected vehicle, the not-activated hint keeps its layout visibility and
        // editing stays disabled.
        if (getDataManager().getSelectedVehicle() != null)
        {
            Activation chargingControl = getDataManager().getSelectedVehicle()
                    .getChargingControl();
            weeklyPlannerEnabled = (chargingControl == Activation.WEEKLY_PLANNER);
            applyActivation(chargingControl);
        }
        // Evaluated once here so the progress view already reflects a charging-control service
        // that is running when the screen opens.
        updateRemoteProgress();
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // The animation started here is stopped only by a non-local profile in
        // onReceivedChargingProfile.
        startProgressAnimation();

        stateManager.registerHandler(stateHandler);
        // Each start requests fresh data for both the charging profile and the vehicle status.
        getChargingProfileCommunication().refresh();
        getVehicleStatusCommunication().refresh();
    }

    @Override
    protected void onStop()
    {
        stateManager.unregisterHandler(stateHandler);
        super.onStop();
    }

    @Override
    public void onReceivedChargingProfile(ChargingProfile profile, boolean isLocal)
    {
        L.d(TAG, "Received " + (isLocal ? "local " : "online ") + "ChargingProfile: " + profile);
        applyChargingProfile(profile);
        // A profile flagged as local updates the screen but leaves the animation from onStart
        // running; only a non-local profile stops it.
        if (!isLocal)
        {
            stopProgressAnimation();
        }
        // Re-evaluated on every profile, because the charging-control service state may have
        // changed since the last check.
        updateRemoteProgress();
    }

    @Override
    public void onReceivedVehicleStatus(VehicleStatus vehicleStatus, boolean vehicleChanged)
    {
        // The base class handles the status first; a null status is ignored, so the charging text
        // keeps its previous value.
        super.onReceivedVehicleStatus(vehicleStatus, vehicleChanged);
        if (vehicleStatus != null)
        {
            applyVehicleStatus(vehicleStatus);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // The edit menu exists only when the weekly planner is enabled; weeklyPlannerEnabled is
        // already set in onCreate by the time the menu is built.
        if (weeklyPlannerEnabled)
        {
            getMenuInflater().inflate(R.menu.edit_timer, menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean result;
        if (item.getItemId() == R.id.menu_edit)
        {
            // onContainerClicked does not read its view argument, so null is enough here, and it
            // repeats the weeklyPlannerEnabled check.
            onContainerClicked(null);
            result = true;
        }
        else
        {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    /**
     * A null profile leaves the previous display untouched. An override timer that exists and is
     * enabled takes precedence over the weekly timers.
     */
    private void applyChargingProfile(ChargingProfile chargingProfile)
    {
        if (chargingProfile != null)
        {
            OverrideTimer overrideTimer = chargingProfile.getOverrideTimer();
            if (overrideTimer != null && overrideTimer.isTimerEnabled())
            {
                showOverrideTimer(chargingProfile);
            }
            else
            {
                showTimers(chargingProfile);
            }
        }
    }

    /**
     * Hides the weekly-timer info, name and repeat text, shows the override label, and greys out
     * climatization and off-peak whatever the profile's own flags say.
     */
    private void showOverrideTimer(ChargingProfile chargingProfile)
    {
        OverrideTimer overrideTimer = chargingProfile.getOverrideTimer();

        findViewById(R.id.timer_info_text).setVisibility(View.GONE);
        timerName.setVisibility(View.GONE);
        timerActive.setVisibility(View.GONE);
        overrideTimerText.setVisibility(View.VISIBLE);

        headingText.setText(WeeklyPlannerUtils.getSeeYouString(this, overrideTimer).toUpperCase());

        climatizeText.setTextColor(getResources().getColor(R.color.Gray));
        climatizeText.setText(getResources().getString(
                R.string.SID_CE_BMWIREMOTE_STATUS_TIMER_LABEL_CLIMATIZE_INACTIVE));
        climatizeImage.setImageResource(R.drawable.ic_subhero_weeklyplanner_timer_climatization_inactive);
        offPeakText.setTextColor(getResources().getColor(R.color.Gray));
        offPeakImage.setImageResource(R.drawable.ic_subhero_weeklyplanner_timer_cheap_inactive);

        // An hour value of -1 means no departure time; the time view then keeps whatever it showed
        // before.
        if (overrideTimer.getDepartureTimeHours() != -1)
        {
            String time = overrideTimer.getDepartureTimeLocalTimeFormat(this);
            timer.setTime(time);
        }
    }

    private void showTimers(ChargingProfile chargingProfile)
    {
        List<Timer> timers = chargingProfile.getTimers();
        // Timers are ranked by getTimeDistance from this single snapshot of the current time, so
        // all of them are compared against the same instant.
        long timeNow = new GregorianCalendar().getTimeInMillis();
        // Stays 0 when no timer qualifies, but it is only read when activeTimer is non-null.
        int activeTimerIndex = 0;
        long closestTimerDiff = Long.MAX_VALUE;
        Timer activeTimer = null;
        // pick the upcoming timer closest to now
        for (int i = 0; i < timers.size(); i++)
        {
            Timer timer = timers.get(i);
            long distance = timer.getTimeDistance(timeNow);
            // Both comparisons are strict: a zero or negative distance never qualifies, and on
            // equal distances the earlier list entry wins. Example: distances 5000, -100, 3000
            // give activeTimer at index 2 with closestTimerDiff 3000.
            if (distance > 0 && distance < closestTimerDiff)
            {
                activeTimer = timer;
                closestTimerDiff = distance;
                activeTimerIndex = i;
            }
        }

        // Undoes the visibility changes that showOverrideTimer may have made on an earlier
        // profile.
        findViewById(R.id.timer_info_text).setVisibility(View.VISIBLE);
        overrideTimerText.setVisibility(View.GONE);
        // Reached for an empty list or when no timer has a positive distance: the screen shows a
        // placeholder time and greys out both options.
        if (activeTimer == null)
        {
            headingText.setVisibility(View.INVISIBLE);
            timer.setTime("--:--");
            timerName.setVisibility(View.INVISIBLE);
            timerActive.setVisibility(View.INVISIBLE);
            climatizeText.setTextColor(getResources().getColor(R.color.Gray));
            climatizeText.setText(getResources().getString(
                    R.string.SID_CE_BMWIREMOTE_STATUS_TIMER_LABEL_CLIMATIZE_INACTIVE));
            climatizeImage.setImageResource(R.drawable.ic_subhero_weeklyplanner_timer_climatization_inactive);
            offPeakText.setTextColor(getResources().getColor(R.color.Gray));
            offPeakImage.setImageResource(R.drawable.ic_subhero_weeklyplanner_timer_cheap_inactive);
        }
        else
        {
            headingText.setVisibility(View.VISIBLE);
            // The timer number shown is 1-based, so index 2 is displayed as timer 3.
            timerName.setText(getResources().getString(
                    R.string.SID_CE_BMWIREMOTE_STATUS_TIMER_DEPARTURETIME_TITLE,
                    activeTimerIndex + 1));
            timerActive.setText(WeeklyPlannerUtils.getRepeatString(this, activeTimer));
            timerName.setVisibility(View.VISIBLE);
            timerActive.setVisibility(View.VISIBLE);
            headingText.setText(WeeklyPlannerUtils.getSeeYouString(this, activeTimer).toUpperCase());
            // The climatization and cost-optimized flags come from the profile as a whole, not
            // from the chosen timer.
            if (chargingProfile.isClimatizationEnabled())
            {
                climatizeText.setTextColor(Color.WHITE);
                climatizeText.setText(getResources().getString(
                        R.string.SID_CE_BMWIREMOTE_STATUS_TIMER_LABEL_CLIMATIZE_ACTIVE));
                climatizeImage.setImageResource(R.drawable.ic_subhero_weeklyplanner_timer_climatization_active);
            }
            else
            {
                climatizeText.setTextColor(getResources().getColor(R.color.Gray));
                climatizeText.setText(getResources().getString(
                        R.string.SID_CE_BMWIREMOTE_STATUS_TIMER_LABEL_CLIMATIZE_INACTIVE));
                climatizeImage.setImageResource(R.drawable.ic_subhero_weeklyplanner_timer_climatization_inactive);
            }

            if (chargingProfile.getChargingMode() == ChargingMode.COST_OPTIMIZED)
            {
                offPeakText.setTextColor(Color.WHITE);
                offPeakImage.setImageResource(R.drawable.ic_subhero_weeklyplanner_timer_cheap_active);
            }
            else
            {
                offPeakText.setTextColor(getResources().getColor(R.color.Gray));
                offPeakImage.setImageResource(R.drawable.ic_subhero_weeklyplanner_timer_cheap_inactive);
            }

            // Same -1 convention as in showOverrideTimer; without an hour the previous time text
            // stays.
            if (activeTimer.getDepartureTimeHours() != -1)
            {
                String time = activeTimer.getDepartureTimeLocalTimeFormat(this);
                timer.setTime(time);
            }
        }
    }

    private void applyVehicleStatus(VehicleStatus vehicleStatus)
    {

        // The connection state is checked first, and the charging status is consulted only when
        // the vehicle is CONNECTED.
        ConnectionStatus connectionStatus = vehicleStatus.getConnectionStatus();
        if (connectionStatus != null)
        {
            switch (connectionStatus)
            {
            case CONNECTED:
                ChargingStatus chargingStatus = vehicleStatus.getChargingStatus();
                // A connected vehicle with a null charging status is shown as unknown.
                if (chargingStatus != null)
                {
                    switch (chargingStatus)
                    {
                    case NOT_CHARGING:
                        chargingStateText.setTextColor(getResources().getColor(R.color.Blue01));
                        chargingStateText
                                .setText(R.string.SID_CE_BMWIREMOTE_STATUS_TIMER_LABEL_PLUGGED_NOT_CHARGING);
                        break;
                    case CHARGING:
                        chargingStateText.setTextColor(getResources().getColor(R.color.Blue01));
                        chargingStateText
                                .setText(R.string.SID_CE_BMWIREMOTE_STATUS_TIMER_LABEL_CHARGING_ACTIVE);
                        break;
                    case WAITING_FOR_CHARGING:
                        chargingStateText.setTextColor(getResources().getColor(R.color.Blue01));
                        chargingStateText
                                .setText(R.string.SID_CE_BMWIREMOTE_STATUS_TIMER_LABEL_CHARGING_PAUSED);
                        break;
                    case FINISHED_FULLY_CHARGED:
                        chargingStateText.setTextColor(getResources().getColor(R.color.Blue01));
                        chargingStateText
                                .setText(R.string.SID_CE_BMWIREMOTE_STATUS_TIMER_LABEL_CHARGING_FINISHED);
                        break;
                    case FINISHED_NOT_FULL:
                        chargingStateText.setTextColor(getResources().getColor(R.color.Green));
                        chargingStateText
                                .setText(R.string.SID_CE_BMWIREMOTE_STATUS_TIMER_LABEL_CHARGING_FINISHED_NOT_COMPLETED);
                        break;
                    case ERROR:
                        chargingStateText.setTextColor(getResources().getColor(R.color.Red));
                        chargingStateText
                                .setText(R.string.SID_CE_BMWIREMOTE_STATUS_TIMER_LABEL_CHARGING_ERROR);
                        break;
                    // INVALID clears the text instead of showing a label.
                    case INVALID:
                        chargingStateText.setTextColor(getResources().getColor(R.color.Gray));
                        chargingStateText.setText("");
                        break;
                    // Any other charging status leaves the previous text and color as they were.
                    default:
                        break;
                    }
                }
                else
                {
                    chargingStateText.setTextColor(getResources().getColor(R.color.Gray));
                    chargingStateText
                            .setText(R.string.SID_CE_BMWIREMOTE_STATUS_TIMER_LABEL_CHARGING_UNKNOWN);
                }
                break;
            case DISCONNECTED:
                chargingStateText.setTextColor(getResources().getColor(R.color.Gray));
                chargingStateText
                        .setText(R.string.SID_CE_BMWIREMOTE_STATUS_TIMER_LABEL_CHARGING_UNPLUGGED);
                break;
            case ERROR:
                chargingStateText.setTextColor(getResources().getColor(R.color.Red));
                chargingStateText
                        .setText(R.string.SID_CE_BMWIREMOTE_STATUS_TIMER_LABEL_CHARGING_ERROR);
                break;
            case UNKNOWN:
                chargingStateText.setTextColor(getResources().getColor(R.color.Gray));
                chargingStateText
                        .setText(R.string.SID_CE_BMWIREMOTE_STATUS_TIMER_LABEL_CHARGING_UNKNOWN);
                break;
            // Any other connection state leaves the previous text and color unchanged.
            default:
                break;
            }
        }
        else
        {
            // A null connection status is shown as unknown, the same as UNKNOWN.
            chargingStateText.setTextColor(getResources().getColor(R.color.Gray));
            chargingStateText
                    .setText(R.string.SID_CE_BMWIREMOTE_STATUS_TIMER_LABEL_CHARGING_UNKNOWN);
        }
    }

    /**
     * Public, with a View parameter that is never read; the menu path passes null. It opens the
     * setup screen only when the weekly planner is enabled and otherwise does nothing.
     */
    public void onContainerClicked(View v)
    {
        if (weeklyPlannerEnabled)
        {
            startActivity(new Intent(this, SubHeroWeeklyPlannerSetupActivity.class));
        }
    }

    /**
     * Only NOT_ACTIVATED shows the hint; every other activation, including WEEKLY_PLANNER, hides
     * it.
     */
    private void applyActivation(Activation activation)
    {
        if (activation == Activation.NOT_ACTIVATED)
        {
            notActivatedText.setVisibility(View.VISIBLE);
        }
        else
        {
            notActivatedText.setVisibility(View.GONE);
        }
    }

    private void updateRemoteProgress()
    {
        if (shouldShowRemoteProgress())
        {
            remoteProgress.setVisibility(View.VISIBLE);
        }
        else
        {
            remoteProgress.setVisibility(View.GONE);
        }

    }

    /**
     * The null checks short-circuit, so a missing outer or inner status yields false before the
     * service type is compared. The view is shown only when that type is CHARGING_CONTROL and the
     * service is also running.
     */
    private boolean shouldShowRemoteProgress()
    {
        return this.stateManager.getServiceStatus() != null
                && this.stateManager.getServiceStatus().getServiceStatus() != null
                && this.stateManager.getServiceStatus().getServiceStatus().getServiceType() == ServiceType.CHARGING_CONTROL
                && this.stateManager.isServiceRunning();
    }

    /**
     * A static nested class has no implicit reference to the activity; it holds only the state
     * manager and profile service passed in from onCreate.
     */
    private static class RemoteStateHandler extends Handler
    {
        private final StateManager stateManager;
        private final ChargingProfileService communication;

        RemoteStateHandler(StateManager stateManager, ChargingProfileService communication)
        {
            this.stateManager = stateManager;
            this.communication = communication;
        }

        @Override
        public void handleMessage(Message msg)
        {
            // The message contents are not read: every message triggers a state refresh and a
            // fresh read of the service status.
            RemoteState remoteState = this.stateManager.refresh();
            ServiceStatusData status = this.stateManager.getServiceStatus();
            L.i(TAG, "remoteHandler: state is " + remoteState);
            // The same type check as shouldShowRemoteProgress but without isServiceRunning,
            // because the reload depends on the refreshed state below instead.
            if (status != null && status.getServiceStatus() != null
                    && status.getServiceStatus().getServiceType() == ServiceType.CHARGING_CONTROL)
            {
                // reload the charging profile once the remote service has ended
                switch (remoteState)
                {
                // The three error states and both inactive states fall through to the refresh; any
                // other state, such as one still in progress, does nothing.
                case REMOTE_STATE_ERROR_TIMED_OUT:
                case REMOTE_STATE_ERROR_SERVER:
                case REMOTE_STATE_ERROR_VEHICLE:
                case REMOTE_STATE_INACTIVE:
                case REMOTE_STATE_INACTIVE_DONE:
                    this.communication.refresh();
                default:
                    break;
                }
            }
        }
    };
}
