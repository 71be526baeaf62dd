/*
 * Runs a Wear fragment with a contacts button and a progress overlay for sending a point of
 * interest to a vehicle. Incoming VehicleStatusMessage values replace the cached status, which
 * enables or disables the button and shows the offline view. SendPoiResponseMessage values move
 * lastStatus through SENDING, SUCCESS, FAILURE and IDLE and drive the progress view through its
 * SERVER, VEHICLE, SUCCESS and ERROR_VEHICLE states. A send records its start time so that a
 * success is held back until the combined server and vehicle animation time has passed. A static
 * timer counter lets only the newest timeout report success on its own after 22 seconds.
 */
package de.torvatec.android.mcv.wear.app;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.torvatec.wearable.common.AbstractMessage;
import com.torvatec.wearable.common.AbstractTransport;
import com.calvoto.remote.R;

import de.torvatec.android.common.util.L;
import de.torvatec.android.mcv.wear.tools.AutowiredViews;
import de.torvatec.android.mcv.wear.view.RemoteProgressView;
import de.torvatec.android.remote.model.dto.VehicleList;
import de.torvatec.mcv.wear.common.VehicleInfo;
import de.torvatec.mcv.wear.common.messages.SendPoiResponseMessage;
import de.torvatec.mcv.wear.common.messages.VehicleStatusMessage;

public class FragmentContacts extends AbstractFragment {

    /**
     * The two animation times add up to a minimum of 8000 ms between starting a send and showing
     * success.
     */
    public static final long SEND_TO_VEHICLE_ANIMATION_TIME_IN_MILLIS = 4000;
    public static final long SEND_TO_SERVER_ANIMATION_TIME_IN_MILLIS = 4000;
    /**
     * If no SUCCESS or newer send arrives within this time after the first SENDING, the send is
     * reported as a success anyway.
     */
    public static final long TIMEOUT_IN_MILLIS = 22000;
    /**
     * Stays null until a VehicleStatusMessage arrives, and null is handled like offline: the
     * button is disabled and the offline view is shown.
     */
    private VehicleInfo status;
    // views
    private ImageButton contactsButton;
    private View statusContainer;
    private RemoteProgressView remoteProgressView;
    private View offlineView;
    // animation
    private long sendStartTime = 0;
    /**
     * Null means idle. While it is SENDING, clicking the overlay or calling
     * hideAnimationIfPossible leaves the overlay visible.
     */
    private SendPoiResponseMessage.Status lastStatus = null;
    /**
     * Static, so it is shared by every instance. Each send that starts from idle increments it,
     * and a timeout only fires if no later send has bumped it.
     */
    private static int timerId = 0;

    public FragmentContacts() {
        super(R.layout.fragment_contacts_rect, R.layout.fragment_contacts_round);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);
        AutowiredViews.autowire(root, this);

        contactsButton = (ImageButton) root.findViewById(R.id.button);
        statusContainer = root.findViewById(R.id.status_container);
        remoteProgressView = (RemoteProgressView) root.findViewById(R.id.remote_progress);

        offlineView = root.findViewById(R.id.offline_container);

        statusContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onStatusContainerClicked(v);
            }
        });

        contactsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onContactsButtonClicked(v);
            }
        });

        // No status has been received yet at this point, so the button starts disabled unless a
        // message arrived earlier.
        updateButtons();
        return root;
    }

    /**
     * A null status hides the container, and an empty string shows it without replacing the
     * current text.
     */
    private void setStatus(final String status) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    if (status != null) {
                        statusContainer.setVisibility(View.VISIBLE);
                        if (!status.isEmpty()) {
                            remoteProgressView.setStateText(status);
                        }
                    } else {
                        statusContainer.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    public void hideAnimationIfPossible() {
        if (lastStatus == null || !SendPoiResponseMessage.Status.SENDING.equals(lastStatus)) {
            if (statusContainer != null) {
                statusContainer.setVisibility(View.GONE);
            }
        }
    }

    private void showSendToCarAnimation() {
        if (sendStartTime != 0) {
            // Example: success arrives 3000 ms after the send started, so timeToWait = 8000 − 3000
            // = 5000. VEHICLE is shown and SUCCESS follows 5000 ms later. At 9000 ms the value is
            // −1000, which is clamped to 0 and shows success at once.
            long timeToWait = (SEND_TO_SERVER_ANIMATION_TIME_IN_MILLIS + SEND_TO_VEHICLE_ANIMATION_TIME_IN_MILLIS) - (System.currentTimeMillis() - sendStartTime);
            // Cleared before waiting, so a second SUCCESS within the delay falls through the outer
            // check.
            sendStartTime = 0;
            L.d("time to wait: " + timeToWait);
            if (timeToWait < 0) {
                timeToWait = 0;
            }
            if (timeToWait > 0) {
                remoteProgressView.setStatus(RemoteProgressView.Status.VEHICLE, null);
                new Handler(getActivity().getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The fragment may have been detached while the delay ran, and getString
                        // needs an attached activity.
                        if (getActivity() == null) {
                            return;
                        }
                        remoteProgressView.setStatus(RemoteProgressView.Status.SUCCESS, getString(R.string.SID_CE_BMWIREMOTEGEAR_MOBILITY_LOCATIONS_SEND_TO_VEHICLE_SUCCESS));
                        lastStatus = null;
                    }
                }, timeToWait);
            } else {
                remoteProgressView.setStatus(RemoteProgressView.Status.SUCCESS, getString(R.string.SID_CE_BMWIREMOTEGEAR_MOBILITY_LOCATIONS_SEND_TO_VEHICLE_SUCCESS));
                lastStatus = null;
            }
        }
    }

    public void startAnimation() {
        remoteProgressView.setShowCarIcon(true);
        remoteProgressView.setStatus(RemoteProgressView.Status.SERVER, null);
        statusContainer.setVisibility(View.VISIBLE);
        sendStartTime = System.currentTimeMillis();

        // After the server stage, the view switches to the vehicle stage only if the send is still
        // in progress. A null lastStatus means it already failed, went idle or completed.
        new Handler(getActivity().getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (lastStatus != null) {
                    if (getActivity() == null) {
                        return;
                    }
                    remoteProgressView.setStatus(RemoteProgressView.Status.VEHICLE, null);
                }
            }
        }, SEND_TO_VEHICLE_ANIMATION_TIME_IN_MILLIS);
    }

    public void onStatusContainerClicked(View v) {
        if (lastStatus == null || !SendPoiResponseMessage.Status.SENDING.equals(lastStatus)) {
            statusContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onMessageReceived(AbstractTransport transport, String endpoint, final AbstractMessage message) {
        super.onMessageReceived(transport, endpoint, message);

        L.d(message + ", lastStatus="+lastStatus);
        // The handlers below need an activity for runOnUiThread, so messages that arrive while
        // detached are dropped.
        if (getActivity() == null) {
            return;
        }

        if (message instanceof VehicleStatusMessage) {
            status = ((VehicleStatusMessage) message).getStatus();
            updateButtons();
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    // The offline overlay covers a missing, offline or cached status, the same
                    // conditions that also disable the button.
                    offlineView.setVisibility(status == null || status.isOffline() || status.isCache() ? View.VISIBLE : View.INVISIBLE);
                }
            });
        } else if (message instanceof SendPoiResponseMessage) {
            final SendPoiResponseMessage sendPoiResponseMessage = (SendPoiResponseMessage) message;
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    switch (sendPoiResponseMessage.getStatus()) {
                        case SENDING:
                            // Only the first SENDING after idle starts the animation and the
                            // timeout. Repeated SENDING messages just keep lastStatus set.
                            if (lastStatus == null) {
                                startAnimation();
                                // Captures the counter value for this send so that the timer can
                                // tell whether it is still the latest one.
                                final int _timerId = ++timerId;
                                // timeout timer
                                new Handler(getActivity().getMainLooper()).postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Finishing a send does not change timerId, so this check
                                        // can still pass after success. lastStatus is then null,
                                        // and the re-dispatched SUCCESS is ignored.
                                        if (_timerId == timerId) {
                                            L.w("FragmentSendToCar: showing success message after timeout...");
                                            // The received message object itself is changed to
                                            // SUCCESS and fed back through onMessageReceived with
                                            // a null transport and endpoint, so it takes the
                                            // normal SUCCESS path.
                                            sendPoiResponseMessage.setStatus(SendPoiResponseMessage.Status.SUCCESS);
                                            onMessageReceived(null, null, sendPoiResponseMessage);
                                        }
                                    }
                                }, TIMEOUT_IN_MILLIS);
                            }
                            lastStatus = sendPoiResponseMessage.getStatus();
                            break;
                        case IDLE:
                            lastStatus = null;
                            break;
                        case SUCCESS:
                            // A SUCCESS without a preceding SENDING has nothing to finish and
                            // changes no view.
                            if (lastStatus != null) {
                                if (getActivity() == null) {
                                    return;
                                }
                                showSendToCarAnimation();
                            }
                            break;
                        case FAILURE:
                            // FAILURE shows the vehicle error whatever the previous state was, and
                            // returns to idle.
                            remoteProgressView.setStatus(RemoteProgressView.Status.ERROR_VEHICLE, null);
                            lastStatus = null;
                            break;
                    }
                }
            });
        }
    }

    private void updateButtons() {
        if (getActivity() != null && !isDetached()) {
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    // The button is enabled only with a status that needs no login, is online, not
                    // cached, connected to the phone, and has a vehicle whose send-poi activation
                    // is ACTIVATED.
                    if (status == null || status.isLoginRequired() || status.isOffline() || status.isCache() || status.isNotConnectedToPhone() || status.getVehicle() == null || !VehicleList.Vehicle.Activation.ACTIVATED.equals(status.getVehicle().getSendPoi())) {
                        contactsButton.setEnabled(false);
                    } else {
                        contactsButton.setEnabled(true);
                    }
                }
            });
        }
    }

    public void onContactsButtonClicked(View view) {
        Intent contactsIntent = new Intent(getActivity(), ActivitySendPoisOverview.class);
        // Passes the contacts request string under the "REQUEST_MSG" key to the started activity.
        contactsIntent.putExtra("REQUEST_MSG", "GET_CONTACTS_REQUEST");
        startActivity(contactsIntent);
    }
}
