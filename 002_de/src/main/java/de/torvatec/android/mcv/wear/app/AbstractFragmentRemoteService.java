/*
 * Drives a watch screen that triggers one remote vehicle service and shows its progress. Tapping
 * the button starts a two-second delayed confirmation. If the user does not cancel it, the
 * fragment enters the remote-action state and sends a request for its service type. Incoming
 * status messages then move the progress view, enable or lock the buttons and vibrate on errors,
 * using the shared flags remoteServiceRunning and success, plus startTime and lastStatus. Status
 * messages that arrive while the fragment is not running are held and replayed in onResume.
 */
package de.torvatec.android.mcv.wear.app;

import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Vibrator;
import android.support.wearable.view.DelayedConfirmationView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.torvatec.wearable.common.AbstractMessage;
import com.torvatec.wearable.common.AbstractTransport;
import com.calvoto.remote.R;

import de.torvatec.android.common.util.L;
import de.torvatec.android.mcv.wear.tools.AutowiredViews;
import de.torvatec.android.mcv.wear.view.RemoteProgressView;
import de.torvatec.android.remote.communication.state.StateManager;
import de.torvatec.android.remote.model.dto.ServiceStatusData;
import de.torvatec.mcv.wear.common.VehicleInfo;
import de.torvatec.mcv.wear.common.messages.RemoteServiceRequestMessage;
import de.torvatec.mcv.wear.common.messages.RemoteServiceStatusMessage;
import de.torvatec.mcv.wear.common.messages.VehicleStatusMessage;
import de.torvatec.mcv.wear.common.util.RemoteFunctionHelper;

public abstract class AbstractFragmentRemoteService extends AbstractFragment implements DelayedConfirmationView.DelayedConfirmationListener {

    /**
     * Length of the confirmation countdown, turned into 2 * 1000 = 2000 ms for the
     * DelayedConfirmationView.
     */
    private static final int NUM_SECONDS = 2;
    /**
     * Latest vehicle state from a VehicleStatusMessage. While it is null, updateButton keeps the
     * button disabled and EnableRunnable shows the offline view.
     */
    protected VehicleInfo status;
    /**
     * Wall-clock milliseconds when the current action began, with 0 meaning none. setStatusText
     * only reveals the status container when this is non-zero.
     */
    private long startTime;
    private ImageButton button;
    private View offlineView;
    private View statusContainer;
    private TextView textLockedBy;
    private RemoteProgressView remoteProgressView;
    private DelayedConfirmationView delayedConfirmationView;
    private boolean remoteServiceRunning;
    /**
     * Set only by the single-layout constructor. It makes onCreateView rely on AutowiredViews
     * alone and skip the manual lookups and listener setup.
     */
    private boolean newConstructor = false;
    /**
     * Set on REMOTE_STATE_INACTIVE_DONE and cleared when an action or animation starts. It decides
     * whether tapping the status container does a full reset or only a GUI reset.
     */
    private boolean success = false;
    /**
     * Records a showAnimation call made before the progress view was looked up. Only the
     * manual-lookup path of onCreateView consumes it.
     */
    private boolean doShowAnimationOnCreate = false;
    /**
     * Previous remote state, read and written on the UI thread to detect transitions such as
     * inactive to active.
     */
    private StateManager.RemoteState lastStatus = StateManager.RemoteState.REMOTE_STATE_INACTIVE;
    /**
     * Only the most recent status message received while not running is kept, because each new one
     * overwrites it.
     */
    private RemoteServiceStatusMessage deferredRemoteServiceStatusMessage;
    /**
     * Used by updateButton to lock this button while a different service is active.
     */
    private RemoteServiceStatusMessage lastRemoteServiceStatusMessage;

    /**
     * Uses one layout for both rect and round screens.
     */
    protected AbstractFragmentRemoteService(int layoutIdRect) {
        super(layoutIdRect, layoutIdRect);
        newConstructor = true;
    }

    protected AbstractFragmentRemoteService(int layoutIdRect, int layoutIdRound) {
        super(layoutIdRect, layoutIdRound);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // Runs on both paths; the manual findViewById calls below then overwrite fields only in
        // the old-constructor path.
        AutowiredViews.autowire(view, this);

        if (newConstructor) {
            L.d("newConstructor " + getClass().getSimpleName());
        } else {
            L.d("oldConstructor " + getClass().getSimpleName());
            statusContainer =  view.findViewById(R.id.status_container);
            button = (ImageButton) view.findViewById(R.id.button);
            offlineView = view.findViewById(R.id.offline_container);
            remoteProgressView = (RemoteProgressView) view.findViewById(R.id.viewRemoteProgressFinish);
            textLockedBy = (TextView) view.findViewById(R.id.viewLockedBy);
            delayedConfirmationView = (DelayedConfirmationView)
                    view.findViewById(R.id.delayed_confirmation);
            // The confirmation view must have its duration and listener set before
            // startConfirmation calls start(), otherwise onTimerFinished never reaches this
            // fragment.
            delayedConfirmationView.setTotalTimeMs(NUM_SECONDS * 1000);
            delayedConfirmationView.setListener(this);
            delayedConfirmationView.setVisibility(View.VISIBLE);

            button.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    AbstractFragmentRemoteService.this.onButtonClicked(view);
                }
            });

            statusContainer.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    AbstractFragmentRemoteService.this.onStatusContainerClicked(view);
                }
            });
            // Replays an animation request made before the views existed, and clears the flag so
            // it fires once.
            if (doShowAnimationOnCreate) {
                doShowAnimationOnCreate = false;
                showAnimation();
            }
        }
        // Every new view starts idle: button visible, progress hidden, startTime 0 and the running
        // flag cleared.
        setInRemoteAction(false);
        return view;
    }

    /**
     * On entry it clears success and stamps startTime; on exit it zeroes startTime. Both
     * directions update the GUI asynchronously on the UI thread, while the flags change at once on
     * the calling thread.
     */
    private void setInRemoteAction(boolean inAction) {
        L.d(getServiceType() + " inAction:" + inAction);
        if (inAction) {
            setRemoteActionGuiOn();
            success = false;
            remoteServiceRunning = true;
            startTime = System.currentTimeMillis();
        } else {
            setRemoteActionGuiOff();
            startTime = 0;
            remoteServiceRunning = false;
        }
    }

    /**
     * Posted through runOnUiThread, so getActivity() must be non-null when this is called.
     */
    private void setRemoteActionGuiOn() {
        getActivity().runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        AbstractFragmentRemoteService.this.button.setVisibility(View.INVISIBLE);
                        AbstractFragmentRemoteService.this.remoteProgressView.setVisibility(
                                View.VISIBLE);
                        AbstractFragmentRemoteService.this.statusContainer.setVisibility(
                                View.VISIBLE);
                        AbstractFragmentRemoteService.this.remoteProgressView.setShowServerIcon(
                                true);
                        AbstractFragmentRemoteService.this.remoteProgressView.setShowCarIcon(false);
                        AbstractFragmentRemoteService.this.remoteProgressView.setStatus(
                                RemoteProgressView.Status.SERVER, null);
                        // Disables the buttons of the other remote fragments so only one service
                        // can be started at a time.
                        setAllRemoteFragmentsButtons(false);
                    }
                });
    }

    /**
     * Only shows and starts the countdown; no request is sent until onTimerFinished.
     */
    private void startConfirmation() {
        button.setVisibility(View.INVISIBLE);
        statusContainer.setVisibility(View.VISIBLE);
        delayedConfirmationView.setVisibility(View.VISIBLE);
        delayedConfirmationView.start();
    }

    /**
     * A tap on the running countdown cancels it and restores the idle button without sending
     * anything.
     */
    @Override
    public void onTimerSelected(View v) {
        delayedConfirmationView.reset();
        button.setVisibility(View.VISIBLE);
        statusContainer.setVisibility(View.GONE);
    }

    /**
     * Called when the two seconds elapse uncancelled. It hides the countdown, marks the action as
     * running, then sends the request for getServiceType() through the inherited service
     * connection.
     */
    @Override
    public void onTimerFinished(View v) {
        v.setVisibility(View.GONE);
        setInRemoteAction(true);
        service.sendMessage(new RemoteServiceRequestMessage(getServiceType()));
    }

    private void setRemoteActionGuiOff() {
        getActivity().runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        AbstractFragmentRemoteService.this.button.setVisibility(View.VISIBLE);
                        AbstractFragmentRemoteService.this.remoteProgressView.setVisibility(
                                View.GONE);
                        AbstractFragmentRemoteService.this.statusContainer.setVisibility(View.GONE);
                        AbstractFragmentRemoteService.this.remoteProgressView.setShowServerIcon(
                                false);
                        AbstractFragmentRemoteService.this.remoteProgressView.setShowCarIcon(true);
                        setAllRemoteFragmentsButtons(true);
                    }
                });
    }

    /**
     * Does nothing when the host activity does not implement IRemoteHomeActivity.
     */
    private void setAllRemoteFragmentsButtons(boolean enable) {
        if (getActivity() instanceof IRemoteHomeActivity) {
            ((IRemoteHomeActivity) getActivity()).setAllRemoteFragmentsButtons(getServiceType(), enable);
        }
    }

    public abstract ServiceStatusData.ServiceType getServiceType();

    public abstract boolean isRemoteServiceActivated();


    public boolean isInRemoteAction() {
        return remoteServiceRunning;
    }

    /**
     * Public entry point, also used by the button listener, so subclasses can override what a
     * click does.
     */
    public void onButtonClicked(View view) {
        startConfirmation();
    }

    /**
     * Ignored while an action is running. After a successful run it resets fully, clearing
     * startTime. After a failure or cancellation it only hides the progress GUI and restores the
     * button, leaving startTime unchanged.
     */
    private void onStatusContainerClicked(View view) {
        if (!remoteServiceRunning) {
            hideAnimationIfPossible();
            if (success) {
                setInRemoteAction(false);
            } else {
                setRemoteActionGuiOff();
            }
        }
    }

    /**
     * The container stays visible during a running action; the null check covers calls made before
     * the views exist.
     */
    public void hideAnimationIfPossible() {
        if (!remoteServiceRunning) {
            if (statusContainer != null) {
                statusContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Marks an action as running and picks the progress stage from the icon currently shown:
     * VEHICLE when the car icon is shown, SERVER otherwise. When the view is not yet created, the
     * request is deferred to onCreateView.
     */
    public void showAnimation() {
        if (remoteProgressView != null) {

            success = false;
            remoteServiceRunning = true;
            if (remoteProgressView.isShowCarIcon()) {
                remoteProgressView.setStatus(RemoteProgressView.Status.VEHICLE, null);
            } else {
                remoteProgressView.setStatus(RemoteProgressView.Status.SERVER, null);
            }
            statusContainer.setVisibility(View.VISIBLE);
        } else {
            doShowAnimationOnCreate = true;
        }
    }

    /**
     * A null text hides the container and clears startTime. A non-null text shows the container
     * only if an action has a start time, and an empty string, as every caller here passes,
     * changes visibility without replacing the state text.
     */
    private void setStatusText(final String status) {
        getActivity().runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {

                        if (status == null) {
                            startTime = 0;
                            statusContainer.setVisibility(View.GONE);
                        } else {
                            if (startTime != 0) {
                                statusContainer.setVisibility(View.VISIBLE);
                            }
                            if (status.length() > 0) {
                                remoteProgressView.setStateText(status);
                            }
                        }
                    }
                });
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder service) {
        super.onServiceConnected(componentName, service);
        // Once bound, the button can be re-evaluated because updateButton requires a non-null
        // service.
        updateButton();
    }

    /**
     * The button is disabled when the last status message reports an active state for another
     * service. This check compares this type's name with the remote status's string form.
     * Otherwise it is enabled only if idle, bound, and the vehicle status is known with no login
     * needed, online, not cached, the phone connected, a vehicle present, the service activated,
     * and the host not reporting a running service.
     */
    private void updateButton() {
        boolean buttonEnable = false;
        if (lastRemoteServiceStatusMessage != null && (lastRemoteServiceStatusMessage.getRemoteStatus().getStatus() == StateManager.RemoteState.REMOTE_STATE_ACTIVE_VEHICLE || lastRemoteServiceStatusMessage.getRemoteStatus().getStatus() == StateManager.RemoteState.REMOTE_STATE_ACTIVE_SERVER) && !getServiceType().name().equals(lastRemoteServiceStatusMessage.getRemoteStatus().toString())) {
            buttonEnable = false;
        } else if (!remoteServiceRunning && this.service != null && status != null
                && !status.isLoginRequired()
                && !status.isOffline()
                && !status.isCache()
                && !status.isNotConnectedToPhone()
                && status.getVehicle() != null
                && isRemoteServiceActivated()) {
                    if (!isRemoteServiceRunning()) {
                        buttonEnable = true;
                    } else {
                        buttonEnable = false;
                    }
                }
        L.d(getServiceType().name() + " " + buttonEnable + " " + (lastRemoteServiceStatusMessage != null ? lastRemoteServiceStatusMessage.getRemoteStatus() : "null "));
        // The result is applied on the UI thread because this runs from message and binding
        // callbacks.
        getActivity().runOnUiThread(new EnableRunnable(buttonEnable));
    }

    /**
     * Applies a precomputed enable state. It also shows the offline view whenever the vehicle
     * status is missing, offline or cached, independent of the enable value.
     */
    private class EnableRunnable implements Runnable {

        private final boolean enable;

        public EnableRunnable(boolean enable) {
            this.enable = enable;
        }

        @Override
        public void run() {
            if (button != null) {
                L.d("EnableRunnable " + getServiceType() + " button:" + enable);
                button.setEnabled(enable);
            }
            if (offlineView != null) {
                offlineView.setVisibility(
                        (status == null || status.isOffline() || status.isCache()) ? View.VISIBLE
                                : View.INVISIBLE);
            }
        }
    }

    /**
     * Locks or unlocks this button on behalf of another service. When locked, it fills the
     * in-progress text with the display name of serviceTypeInProgress. The call is skipped when
     * the fragment is detached from its activity.
     */
    public void updateButton(final boolean enable, final ServiceStatusData.ServiceType serviceTypeInProgress) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(
                    new Runnable() {
                        @Override
                        public void run() {
                            L.d("updateButton " + getServiceType() + " button:" + enable);
                            AbstractFragmentRemoteService.this.button.setEnabled(enable);
                            if (enable) {
                                AbstractFragmentRemoteService.this.textLockedBy.setVisibility(View.GONE);
                            } else {
                                AbstractFragmentRemoteService.this.textLockedBy.setVisibility(View.VISIBLE);
                                AbstractFragmentRemoteService.this.textLockedBy.setText(
                                            String.format(getString(R.string.SID_WEAR_BMWIREMOTE_WATCH_REMOTE_IN_PROGRESS), getString(RemoteFunctionHelper.getDisplayStringResID(serviceTypeInProgress))));
                            }
                        }
                    });
        }

    }

    /**
     * Only vibrates for an action that was still running, so repeated error messages after the
     * flag is cleared stay silent. Any Throwable is caught and logged, so a missing vibrator
     * cannot break message handling.
     */
    private void vibrateIfRemoteServiceIsRunning() {
        if (remoteServiceRunning) {
            try {
                Vibrator vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
                // Pattern: wait 0 ms, vibrate 500 ms, pause 300 ms, vibrate 500 ms; the -1 means
                // no repeat.
                vibrator.vibrate(new long[] { 0, 500, 300, 500 }, -1);
            } catch (Throwable t) {
                L.e(t.getMessage());
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Replays the held message with null transport and sender once the fragment runs again,
        // then drops it so it is handled once.
        if (deferredRemoteServiceStatusMessage != null) {
            onMessageReceived(null, null, deferredRemoteServiceStatusMessage);
            deferredRemoteServiceStatusMessage = null;
        }
    }

    @Override
    public void onMessageReceived(AbstractTransport transport, String from, final AbstractMessage message) {
        super.onMessageReceived(transport, from, message);
        // While not running, only status messages are kept for later; vehicle status messages
        // received then are not stored.
        if (!running) {
            if (message instanceof RemoteServiceStatusMessage) {
                deferredRemoteServiceStatusMessage = (RemoteServiceStatusMessage) message;
            }
        } else {
            if (message instanceof RemoteServiceStatusMessage) {
                final RemoteServiceStatusMessage remoteServiceStatusMessage = (RemoteServiceStatusMessage) message;
                lastRemoteServiceStatusMessage = remoteServiceStatusMessage;
                final StateManager.RemoteState currentStatus = remoteServiceStatusMessage.getRemoteStatus().getStatus();
                L.d("ProgressStatus=" + ((RemoteServiceStatusMessage) message).getRemoteStatus().getServiceType() + ", last=" + lastStatus + ", current=" + currentStatus + ", " + getActivity().getClass().getSimpleName() + ", startTime=" + startTime);
                // A status update for another service type only re-evaluates whether this button
                // must be locked.
                if (!getServiceType().equals(remoteServiceStatusMessage.getRemoteStatus().getServiceType())) {
                    updateButton();
                } else {

                    if (getActivity() != null) {
                        // A status for this service type can arrive for an action not started
                        // here, so the fragment enters the action state first.
                        if (!isInRemoteAction()) {
                            setInRemoteAction(true);
                        }
                        getActivity().runOnUiThread(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        if (lastStatus != currentStatus) {
                                            // The animation starts only on the transition from a
                                            // non-active to an active state, and startTime is
                                            // stamped only if it is still 0. Repeated
                                            // ACTIVE_SERVER and ACTIVE_VEHICLE updates therefore
                                            // neither restart the animation nor reset the time.
                                            if ((currentStatus == StateManager.RemoteState.REMOTE_STATE_ACTIVE_SERVER || currentStatus == StateManager.RemoteState.REMOTE_STATE_ACTIVE_VEHICLE) && (lastStatus != StateManager.RemoteState.REMOTE_STATE_ACTIVE_SERVER && lastStatus != StateManager.RemoteState.REMOTE_STATE_ACTIVE_VEHICLE)) {
                                                if (startTime == 0) {
                                                    startTime = System.currentTimeMillis();
                                                }
                                                showAnimation();
                                            }
                                            L.w("ProgressStatus calling updateStatus with " + remoteServiceStatusMessage);
                                            remoteProgressView.updateStatus(remoteServiceStatusMessage.getRemoteStatus());
                                        }
                                        lastStatus = currentStatus;
                                    }
                                });
                    }

                    // Runs on the calling thread, so these flag changes can happen before the
                    // posted progress update above. Error states vibrate before clearing
                    // remoteServiceRunning, because the vibrate check depends on the flag still
                    // being set.
                    switch (currentStatus) {
                    case REMOTE_STATE_ACTIVE_SERVER:
                        setStatusText("");
                        break;
                    case REMOTE_STATE_ACTIVE_VEHICLE:
                        setStatusText("");
                        break;
                    case REMOTE_STATE_INACTIVE:
                        remoteServiceRunning = false;
                        setStatusText("");
                        break;
                    case REMOTE_STATE_INACTIVE_DONE:
                        remoteServiceRunning = false;
                        // Marks success so a later tap on the status container performs a full
                        // reset.
                        success = true;
                        setStatusText("");
                        break;
                    case REMOTE_STATE_ERROR_TIMED_OUT:
                        vibrateIfRemoteServiceIsRunning();
                        remoteServiceRunning = false;
                        setStatusText("");
                        break;
                    case REMOTE_STATE_ERROR_SERVER:
                        vibrateIfRemoteServiceIsRunning();
                        remoteServiceRunning = false;
                        setStatusText("");
                        break;
                    case REMOTE_STATE_ERROR_VEHICLE:
                        vibrateIfRemoteServiceIsRunning();
                        remoteServiceRunning = false;
                        setStatusText("");
                        break;
                    default:
                        break;
                    }
                }

            } else if (message instanceof VehicleStatusMessage) {

                // Stores the new vehicle state and re-evaluates the button, unless the host
                // reports a running service, which keeps the current lock in place.
                status = ((VehicleStatusMessage) message).getStatus();
                if (!isRemoteServiceRunning()) {
                    updateButton();
                }
            }
        }
    }

    /**
     * Reports false when the host activity is not an IRemoteHomeActivity, so such hosts never
     * block button updates.
     */
    private boolean isRemoteServiceRunning() {
        if (getActivity() instanceof IRemoteHomeActivity) {
            return ((IRemoteHomeActivity)getActivity()).isRemoteServiceRunning();
        }
        return false;
    }
}
