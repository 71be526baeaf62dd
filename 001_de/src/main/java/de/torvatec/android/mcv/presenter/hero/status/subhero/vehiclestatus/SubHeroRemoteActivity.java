/*
 * Remote control screen for door lock, door unlock, horn and light flash. onCreate wires the
 * progress view and requests vehicle status, and each received status caches the high-voltage
 * charging level that canProceedWithService checks. When a vehicle is selected, setupRemoteButtons
 * uses either a fixed four-button layout or a one-to-three slot row, depending on how many
 * functions are ACTIVATED or NOT_ACTIVATED, and it dims those that are NOT_ACTIVATED. Between
 * onStart and onStop a weakly referencing handler receives remote states: it enables the buttons
 * when idle or after an error and disables them while a command runs. A YES dialog selection
 * starts the matching command and fades the text out.
 */
package de.torvatec.android.mcv.presenter.hero.status.subhero.vehiclestatus;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import de.torvatec.android.communicate.utils.CarTools;
import de.torvatec.android.mcv.R;
import de.torvatec.android.mcv.presenter.McvBaseActivity;
import de.torvatec.android.mcv.presenter.hero.status.RemoteSOCWarningDialog;
import de.torvatec.android.mcv.presenter.hero.status.RemoteSOCWarningDialog.RemoteDialogSelection;
import de.torvatec.android.mcv.presenter.hero.view.RemoteProgressView;
import de.torvatec.android.mixpanel.MixPanelApplication;
import de.torvatec.android.remote.communication.state.StateManager;
import de.torvatec.android.remote.communication.state.StateManager.RemoteState;
import de.torvatec.android.remote.model.dto.ServiceStatusData;
import de.torvatec.android.remote.model.dto.ServiceStatusData.ServiceType;
import de.torvatec.android.remote.model.dto.VehicleList.Vehicle;
import de.torvatec.android.remote.model.dto.VehicleList.Vehicle.Activation;
import de.torvatec.android.remote.model.dto.VehicleStatus;
import de.torvatec.mcv.wear.common.util.ViewUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * The activity is both the dialog listener (onSelection) and the progress view listener
 * (onProgressStopped), and it is passed to every click listener created in setupRemoteButtons.
 */
public class SubHeroRemoteActivity extends McvBaseActivity implements RemoteSOCWarningDialog.RemoteDialogListener,
        RemoteProgressView.RemoteProgressListener {

    /**
     * Body type of the selected vehicle, used to tell i12 apart.
     */
    private String bodyType;

    /**
     * Button for unlock doors
     */
    private ImageButton doorUnlockButton;

    /**
     * Button for lock doors
     */
    private ImageButton doorLockButton;

    /**
     * Button to blow the horn
     */
    private ImageButton hornButton;

    /**
     * Button to flash the lights
     */
    private ImageButton flashlightButton;

    /**
     * Allow to register to state manager for remote service actions.
     */
    private StateManager remoteStateManager;

    /**
     * Handler to receive messages from the state manager.
     */
    private final Handler stateHandler = new StateHandler(this);

    /**
     * Static inner class for {@link #stateHandler}.
     */
    private static class StateHandler extends Handler {
        /**
         * The handler holds the activity only weakly, so messages still queued after the activity
         * is gone do not keep it in memory; handleMessage then simply drops them.
         */
        private final WeakReference<SubHeroRemoteActivity> activityRef;

        StateHandler(final SubHeroRemoteActivity activity) {
            this.activityRef = new WeakReference<SubHeroRemoteActivity>(activity);
        }

        @Override
        public void handleMessage(final Message msg) {
            final SubHeroRemoteActivity activity = this.activityRef.get();
            if (activity != null) {
                // msg.what is read as an ordinal of RemoteState, so a value outside the enum's
                // range throws ArrayIndexOutOfBoundsException. Any state not named below leaves
                // the buttons as they are.
                final RemoteState state = RemoteState.values()[msg.what];
                switch (state) {
                case REMOTE_STATE_ERROR_SERVER:
                case REMOTE_STATE_ERROR_VEHICLE:
                case REMOTE_STATE_INACTIVE:
                case REMOTE_STATE_INACTIVE_DONE:
                    // Error and inactive states re-enable the buttons, so a failed command does
                    // not leave the screen locked.
                    activity.enableButtons();
                    break;
                case REMOTE_STATE_INITIATED:
                case REMOTE_STATE_ACTIVE_SERVER:
                case REMOTE_STATE_ACTIVE_VEHICLE:
                    // Initiated and active states disable the buttons while a command is in
                    // progress.
                    activity.disableButtons();
                    break;
                }
            }
        }
    }

    /**
     * Cached charging level.
     */
    private int chargingLevelHv;

    /**
     * The TextView to display when not all functions of the car are activated.
     */
    private TextView serviceNotActivatedText;

    /**
     * Text to be hidden while the remote progress is shown.
     */
    private View remoteTextView;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.subhero_status_remoteview);

        this.remoteStateManager = getRemoteCommunication().getStateManager();

        final RemoteProgressView remoteProgressView = (RemoteProgressView) this
                .findViewById(R.id.remoteProgressView1);
        remoteProgressView.setRemoveOnFinish(false);
        remoteProgressView.setRemoteProgressViewListener(this);
        // Tapping the progress view opens SubHeroRemoteProgressActivity through
        // ProgressStartListener.
        remoteProgressView.setOnClickListener(new ProgressStartListener(SubHeroRemoteActivity.this));

        // Save text to hide in animations.
        this.remoteTextView = findViewById(R.id.remoteText);
        this.serviceNotActivatedText = (TextView) findViewById(R.id.remoteServiceNotActivatedText);

        // The body type is read once, here; canProceedWithService later uses it to exempt i12
        // bodies from the charge warning.
        this.bodyType = getDataManager().getSelectedVehicle().getBodyType();

        getVehicleCommunication().reset2();
        // Request data for charging value.
        getVehicleStatusCommunication().refresh();

    }

    @Override
    public void onReceivedVehicleStatus(final VehicleStatus status, final boolean refreshed) {
        super.onReceivedVehicleStatus(status, refreshed);

        // Until the first status arrives this field is 0, which is at or below the threshold of
        // 20. A CLIMATE_NOW check made before then would therefore show the warning dialog.
        this.chargingLevelHv = status.getChargingLevelHv();

    }

    @Override
    protected void onStart() {
        super.onStart();

        // Registration in onStart is paired with unregistration in onStop, so the handler only
        // receives states while the activity is started.
        this.remoteStateManager.registerHandler(this.stateHandler);
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Unregistering stops state updates reaching the buttons while the activity is not
        // visible.
        this.remoteStateManager.unregisterHandler(this.stateHandler);
    }

    @Override
    public void onSetSelectedVehicle(final Vehicle vehicle, final boolean isFirstTime) {
        // The buttons are set up again on every selection callback, not only in onCreate.
        setupRemoteButtons(vehicle);
    }

    /**
     * Checks if any of the remote buttons is unavailiable and shows the
     * respective buttons.
     * 
     * @param vehicle
     *            The selected vehicle.
     */
    private void setupRemoteButtons(final Vehicle vehicle) {

        // Only ACTIVATED and NOT_ACTIVATED values are counted, so the result ranges from 0 to 4.
        final int countActivatedFunctions = countActivatedFunctions(vehicle);

        // Initialize the listeners for the 4 remote buttons.
        final HornBlowClickListener hornBlowClickListener = new HornBlowClickListener(
                SubHeroRemoteActivity.this);
        final LightFlashClickListener lightFlashClickListener = new LightFlashClickListener(
                SubHeroRemoteActivity.this);
        final DoorUnlockClickListener doorUnlockClickListener = new DoorUnlockClickListener(
                SubHeroRemoteActivity.this);
        final DoorLockClickListener doorLockClickListener = new DoorLockClickListener(
                SubHeroRemoteActivity.this);

        // With all four functions present, the fixed button ids are bound directly, with no change
        // to images or visibility.
        if (countActivatedFunctions >= 4) {

            this.doorUnlockButton = (ImageButton) this.findViewById(R.id.btn_unlockdoor);
            this.doorUnlockButton.setOnClickListener(doorUnlockClickListener);

            this.doorLockButton = (ImageButton) this.findViewById(R.id.btn_lockdoor);
            this.doorLockButton.setOnClickListener(doorLockClickListener);

            this.hornButton = (ImageButton) this.findViewById(R.id.btn_blowhorn);
            this.hornButton.setOnClickListener(hornBlowClickListener);

            this.flashlightButton = (ImageButton) this.findViewById(R.id.btn_flashlights);
            this.flashlightButton.setOnClickListener(lightFlashClickListener);
        } else {

            // For fewer than four functions, the four-button group is hidden and the slot row is
            // shown instead.
            findViewById(R.id.four_buttons).setVisibility(View.GONE);
            findViewById(R.id.three_two_one_buttons).setVisibility(View.VISIBLE);

            // The counter starts at the function count and drops by one after each button is
            // placed. Functions are placed in the order light, horn, unlock, lock, and each takes
            // btn_three, btn_two or btn_one by the current counter. Example: with light, horn and
            // lock (count 3), light gets btn_three, horn gets btn_two and lock gets btn_one. With
            // only horn and unlock (count 2), horn gets btn_two and unlock gets btn_one. With
            // count 0 no slot is assigned.
            int buttonCounter = countActivatedFunctions;

            if (vehicle.getLightFlash() == Activation.ACTIVATED
                    || vehicle.getLightFlash() == Activation.NOT_ACTIVATED) {
                // Light is placed first, so the counter here still equals the function count.
                if (buttonCounter >= 3) {
                    this.flashlightButton = (ImageButton) this.findViewById(R.id.btn_three);
                } else if (buttonCounter >= 2) {
                    this.flashlightButton = (ImageButton) this.findViewById(R.id.btn_two);
                } else {
                    this.flashlightButton = (ImageButton) this.findViewById(R.id.btn_one);
                }
                this.flashlightButton.setVisibility(View.VISIBLE);
                this.flashlightButton.setImageResource(R.drawable.ic_subhero_remote_lights_normal);
                this.flashlightButton.setOnClickListener(lightFlashClickListener);
                buttonCounter--;
            }

            if (vehicle.getHornBlow() == Activation.ACTIVATED
                    || vehicle.getHornBlow() == Activation.NOT_ACTIVATED) {
                // If light was placed, the counter is one lower here; if it was not, the counter
                // is still the full count.
                if (buttonCounter >= 3) {
                    this.hornButton = (ImageButton) this.findViewById(R.id.btn_three);
                } else if (buttonCounter >= 2) {
                    this.hornButton = (ImageButton) this.findViewById(R.id.btn_two);
                } else {
                    this.hornButton = (ImageButton) this.findViewById(R.id.btn_one);
                }
                this.hornButton.setVisibility(View.VISIBLE);
                this.hornButton.setImageResource(R.drawable.ic_subhero_remote_horn_normal);
                this.hornButton.setOnClickListener(hornBlowClickListener);
                buttonCounter--;
            }

            if (vehicle.getDoorUnlock() == Activation.ACTIVATED
                    || vehicle.getDoorUnlock() == Activation.NOT_ACTIVATED) {
                // Unlock never sees a counter of 3 here: when three functions are counted, at
                // least one of light or horn was placed before it, so only btn_two or btn_one are
                // possible.
                if (buttonCounter >= 2) {
                    this.doorUnlockButton = (ImageButton) this.findViewById(R.id.btn_two);
                } else {
                    this.doorUnlockButton = (ImageButton) this.findViewById(R.id.btn_one);
                }
                this.doorUnlockButton.setVisibility(View.VISIBLE);
                this.doorUnlockButton.setImageResource(R.drawable.ic_subhero_remote_unlock_car_normal);
                this.doorUnlockButton.setOnClickListener(doorUnlockClickListener);
                buttonCounter--;
            }

            if (vehicle.getDoorLock() == Activation.ACTIVATED
                    || vehicle.getDoorLock() == Activation.NOT_ACTIVATED) {
                // Lock is always placed last. By then the counter has dropped to 1, so lock always
                // takes btn_one.
                this.doorLockButton = (ImageButton) this.findViewById(R.id.btn_one);
                this.doorLockButton.setImageResource(R.drawable.ic_subhero_remote_lock_car_normal);
                this.doorLockButton.setOnClickListener(doorLockClickListener);
                this.doorLockButton.setVisibility(View.VISIBLE);
                buttonCounter--;
            }
        }
        // Dimming runs after the layout step, so the button fields already point at the views
        // chosen above.
        if (hasUnactivatedFunction(vehicle)) {
            dimUnavailableButtons(vehicle);
        }
    }

    /**
     * Dims the remote buttons that are not activated and shows the remote
     * service not activated text.
     * 
     * @param vehicle
     *            the selected vehicle.
     */
    private void dimUnavailableButtons(final Vehicle vehicle) {
        // Each NOT_ACTIVATED function was counted in setupRemoteButtons, so its button field was
        // assigned before this list is built.
        ArrayList<ImageButton> buttonList = new ArrayList<ImageButton>();
        if (vehicle.getDoorLock() == Activation.NOT_ACTIVATED) {
            buttonList.add(this.doorLockButton);
        }
        if (vehicle.getDoorUnlock() == Activation.NOT_ACTIVATED) {
            buttonList.add(this.doorUnlockButton);
        }
        if (vehicle.getLightFlash() == Activation.NOT_ACTIVATED) {
            buttonList.add(this.flashlightButton);
        }

        if (vehicle.getHornBlow() == Activation.NOT_ACTIVATED) {
            buttonList.add(this.hornButton);
        }
        for (ImageButton imageButton : buttonList) {
            dimButton(imageButton);
        }
        // The notice is shown when at least one button was dimmed.
        if (buttonList != null && buttonList.size() > 0) {
            this.serviceNotActivatedText.setVisibility(View.VISIBLE);
        }
    }

    private void dimButton(ImageButton imageButton) {
        // A dimmed button is drawn at half opacity and stops receiving clicks.
        imageButton.setAlpha(0.5f);
        imageButton.setClickable(false);
    }

    /**
     * Counts the number of remote function that are activated(turned on, supported) or definitive
     * not activated(suported, but turned off).
     */
    private int countActivatedFunctions(final Vehicle vehicle) {
        // Each of the four functions adds one when it is ACTIVATED or NOT_ACTIVATED; any other
        // Activation value adds nothing.
        int activatedFunctions = 0;
        if (vehicle.getDoorLock() == Activation.ACTIVATED || vehicle.getDoorLock() == Activation.NOT_ACTIVATED) {
            ++activatedFunctions;
        }

        if (vehicle.getDoorUnlock() == Activation.ACTIVATED || vehicle.getDoorUnlock() == Activation.NOT_ACTIVATED) {
            ++activatedFunctions;
        }

        if (vehicle.getLightFlash() == Activation.ACTIVATED || vehicle.getLightFlash() == Activation.NOT_ACTIVATED) {
            ++activatedFunctions;
        }

        if (vehicle.getHornBlow() == Activation.ACTIVATED || vehicle.getHornBlow() == Activation.NOT_ACTIVATED) {
            ++activatedFunctions;
        }
        return activatedFunctions;
    }

    /**
     * Returns true if one or more remote functions supported, but not activated.
     * Example:
     * NOT_ACTIVATED -> true
     * ACTIVATED -> false
     * NOT_SUPPORTED ->false
     */
    private boolean hasUnactivatedFunction(Vehicle vehicle) {
        // The method returns at the first NOT_ACTIVATED function found; the order of the checks
        // does not change the result.
        if (vehicle.getDoorLock() == Activation.NOT_ACTIVATED) {
            return true;
        }
        if (vehicle.getDoorUnlock() == Activation.NOT_ACTIVATED) {
            return true;
        }
        if (vehicle.getLightFlash() == Activation.NOT_ACTIVATED) {
            return true;
        }
        if (vehicle.getHornBlow() == Activation.NOT_ACTIVATED) {
            return true;
        }
        return false;
    }

    /**
     * Enables all buttons.
     */
    private void enableButtons() {
        // All four fields are passed, including the ones setupRemoteButtons pointed at the slot
        // buttons.
        ViewUtils.enableImageButtons(this.doorUnlockButton, this.doorLockButton, this.hornButton,
                this.flashlightButton);
    }

    /**
     * Disables all buttons.
     */
    private void disableButtons() {
        ViewUtils.disableImageButtons(this.doorUnlockButton, this.doorLockButton, this.hornButton,
                this.flashlightButton);
    }

    /**
     * Hide the text when remote progress is shown.
     * 
     * @param animated
     *            true if animated update.
     */
    private void hideRemoteText(boolean animated) {
        if (animated) {
            // Fades alpha to 0 over 500 ms. The non-animated branch sets it at once.
            ObjectAnimator anim = ObjectAnimator.ofFloat(this.remoteTextView, "alpha", 0f);
            anim.setDuration(500);
            anim.start();
        } else {
            this.remoteTextView.setAlpha(0f);
        }
    }

    /**
     * Display the remote text.
     * 
     * @param animated
     *            true if animated update.
     */
    void showRemoteText(boolean animated) {
        if (animated) {
            // Mirror of hideRemoteText: fades alpha back to 1 over 500 ms, or sets it directly.
            ObjectAnimator anim = ObjectAnimator.ofFloat(this.remoteTextView, "alpha", 1f);
            anim.setDuration(500);
            anim.start();
        } else {
            this.remoteTextView.setAlpha(1f);
        }
    }

    /**
     * Checks if the service may be executed, shows the dialog if needed.
     * 
     * @param serviceType
     *            the service execution started for
     * @return false if the execution should be stopped
     */
    boolean canProceedWithService(ServiceType serviceType) {
        // Only a non-i12 body with charge at or below 20 blocks a CLIMATE_NOW request: a charge of
        // 20 shows the dialog and returns false, while 21 proceeds. For i12 bodies this always
        // returns true.
        boolean canProceed = true;
        if (!CarTools.isBodyTypeI12(this.bodyType)) {
            if (this.chargingLevelHv <= 20 && serviceType.equals(ServiceStatusData.ServiceType.CLIMATE_NOW)) {
                RemoteSOCWarningDialog dialog = RemoteSOCWarningDialog
                        .newInstance(serviceType, this.chargingLevelHv);
                // The dialog is shown under the tag "Remote Dialog". onSelection is this
                // activity's RemoteDialogListener callback.
                dialog.show(getFragmentManager(), "Remote Dialog");
                canProceed = false;
            }
        }
        return canProceed;
    }

    /**
     * Called when the progress view has stopped.
     * 
     * @param progress
     *            the progress stopped at
     * @param animated
     *            true if animated update.
     */
    @Override
    public void onProgressStopped(int progress, boolean animated) {
        // A stop at 0 hides the text. Any other value shows the text again and sets the shared
        // remote state to REMOTE_STATE_INACTIVE.
        if (progress == 0) {
            this.hideRemoteText(animated);
        } else {
            this.showRemoteText(animated);
            getRemoteCommunication().getStateManager().setRemoteState(RemoteState.REMOTE_STATE_INACTIVE);
        }
    }

    /**
     * Called when a dialog selection was made; runs the service if yes was selected.
     * 
     * @param serviceType
     *            the service that needs to be confirmed.
     */
    @Override
    public void onSelection(ServiceType serviceType, RemoteDialogSelection selection) {
        if (selection == RemoteDialogSelection.YES) {
            // The event name is the prefix plus the enum name, e.g. "handheld RemoteFunction:
            // HORN_BLOW".
            MixPanelApplication.trackEvent("handheld RemoteFunction: " + serviceType.name());
            
            // Each of the four remote types fades the text out and then sends its command.
            // CLIMATE_NOW and any other type fall to default and start nothing here.
            switch (serviceType) {
            case DOOR_LOCK:
                this.hideRemoteText(true);
                getRemoteCommunication().lockDoor(false);
                break;
            case DOOR_UNLOCK:
                this.hideRemoteText(true);
                getRemoteCommunication().unlockDoor(false);
                break;
            case HORN_BLOW:
                this.hideRemoteText(true);
                getRemoteCommunication().blowHorn(false);
                break;
            case LIGHT_FLASH:
                this.hideRemoteText(true);
                getRemoteCommunication().flashLights(false);
                break;
            default:
                break;
            }
        }
    }

}
