/*
 * Shows one navigation target on the watch: either the vehicle's current position or the most
 * recent destination, chosen by a use-case name passed in the launching intent. onCreate builds
 * the screen and picks the request message, title and progress text for that use case. Once the
 * service connects, the request is sent while a progress overlay is shown and the navigation area
 * is dimmed. The response that matches the use case fills in the address and hides the overlay.
 * Vehicle status messages decide whether the send button, which opens the guiding screen, is
 * enabled, and can close the screen when isErrorCase reports an error.
 */
package de.torvatec.android.mcv.wear.app;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.IBinder;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvatec.wearable.common.AbstractMessage;
import com.torvatec.wearable.common.AbstractTransport;
import com.calvoto.remote.R;

import de.torvatec.android.common.util.L;
import de.torvatec.android.mcv.wear.navigation.ActivityGuiding;
import de.torvatec.android.mcv.wear.tools.PoiUtils;
import de.torvatec.android.mcv.wear.tools.ShapeWear;
import de.torvatec.android.mcv.wear.view.FontTextView;
import de.torvatec.android.mcv.wear.view.RemoteProgressView;
import de.torvatec.android.remote.model.dto.Poi;
import de.torvatec.mcv.wear.common.VehicleInfo;
import de.torvatec.mcv.wear.common.messages.GetDestinationsRequestMessage;
import de.torvatec.mcv.wear.common.messages.GetDestinationsResponseMessage;
import de.torvatec.mcv.wear.common.messages.VehicleStatusMessage;
import de.torvatec.mcv.wear.common.messages.navigation.GetVehiclePositionRequestMessage;
import de.torvatec.mcv.wear.common.messages.navigation.GetVehiclePositionResponseMessage;
import de.torvatec.mcv.wear.common.messages.navigation.RouteResponseMessage;

import java.util.List;

public class ActivityDestinationDetails extends AbstractActivityWithService {

    private View                  statusContainer;
    private View                  navigationContainer;
    private TextView              addressTextView;
    private RemoteProgressView    remoteProgressView;
    /**
     * Set in onCreate for the chosen use case and sent unchanged in onServiceConnected.
     */
    private AbstractMessage       requestMessage;
    /**
     * Last VehicleInfo from a VehicleStatusMessage; while it is null, updateButton keeps the send
     * button disabled.
     */
    private VehicleInfo           status;
    private Button                sendButton;
    private String                destinationTitle;
    private String                destinationAddress;
    private NavigationUseCase     useCase;
    /**
     * Both use cases replace this default in onCreate before it is shown.
     */
    private String                progressStatusText = "Loading ...";
    /**
     * These flags are read by onStatusContainerClicked to decide whether a tap on the overlay
     * closes the screen, returns home or only hides the overlay.
     */
    private boolean               requestingRoute    = false;
    private boolean               finishOnClick      = false;
    private boolean               success            = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView below, otherwise Android throws
        // at runtime.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // The layout is picked by screen shape, with one variant for rectangular screens and one
        // for round screens.
        int layout;
        if (ShapeWear.useRect()) {
            layout = R.layout.activity_destination_details;
        } else {
            layout = R.layout.activity_destination_details_round;
        }

        // Inflated by hand so the views can be looked up and wired before the content is set.
        View contentView = getLayoutInflater().inflate(layout, null);

        // The title container and icon are null-checked further down, so a layout may leave them
        // out.
        View titleContainer = contentView.findViewById(R.id.title_container);
        ImageView titleIcon = (ImageView) contentView.findViewById(R.id.title_icon);
        TextView destinationTitleView = (TextView) contentView.findViewById(R.id.name);
        navigationContainer = contentView.findViewById(R.id.navigation_container);
        statusContainer = contentView.findViewById(R.id.status_container);
        sendButton = (Button) contentView.findViewById(R.id.send);
        addressTextView = (TextView) contentView.findViewById(R.id.address);
        remoteProgressView = (RemoteProgressView) contentView.findViewById(R.id.remote_progress);
        statusContainer = contentView.findViewById(R.id.status_container);
        TextView indicationTextView = (TextView) contentView.findViewById(R.id.poi_animation_title);
        indicationTextView.setText("Navigation");
        sendButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onSendButtonClicked(v);
            }
        });
        statusContainer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onStatusContainerClicked(v);
            }
        });

        setContentView(contentView);

        // Enum.valueOf throws if the extra is missing or unknown, so this screen must be opened
        // through start(), which stores the enum name.
        useCase = NavigationUseCase.valueOf(getIntent().getStringExtra("useCase"));
        switch (useCase) {
            case TO_VEHICLE:
                destinationTitle = getResources().getString(R.string.SID_CE_BMWIREMOTEGEAR_MOBILITY_POSITION_VEHICLE);
                requestMessage = new GetVehiclePositionRequestMessage();
                progressStatusText = "Loading vehicle position ...";
                break;
            case TO_LAST_DESTINATION:
                destinationTitle = getResources().getString(R.string.SID_CE_BMWIREMOTEGEAR_MOBILITY_NAVIGATION_ROUTE_TO_DESTINATION);
                requestMessage = new GetDestinationsRequestMessage();
                progressStatusText = getResources().getString(R.string.SID_CE_BMWIREMOTEGEAR_MOBILITY_LOCATIONS_CONTACTS_LOADING);
                break;
            default:
                break;
        }
        destinationTitleView.setText(destinationTitle);
        if(titleIcon != null) {
            titleIcon.setImageResource(R.drawable.icon_destination_map);
        }
        
        // Stays disabled until a VehicleStatusMessage shows a logged-in state with a vehicle, as
        // checked in updateButton.
        sendButton.setEnabled(false);

        // The progress view shows only the server-side search icon, because the lookup does not
        // involve the car.
        remoteProgressView.setShowCarIcon(false);
        remoteProgressView.setShowServerIcon(true);
        remoteProgressView.setServerIcon(getResources().getDrawable(R.drawable.img_animation_search));
        remoteProgressView.setStatus(RemoteProgressView.Status.SERVER, progressStatusText);

        if (titleContainer != null) {
            titleContainer.bringToFront();
        }

        // The light typeface is applied only if the font could be loaded, so a missing font leaves
        // the button's default face.
        Typeface light = FontTextView.getFont(this, getString(R.string.bmw_font_light));

        if (light != null) {
            sendButton.setTypeface(light);
        }
    }

    /**
     * The use case travels as its name() so onCreate can rebuild it with valueOf.
     */
    public static void start(Context context, NavigationUseCase useCase) {
        Intent intent = new Intent(context, ActivityDestinationDetails.class);
        intent.putExtra("useCase", useCase.name());
        context.startActivity(intent);
    }

    @Override
    public void onServiceConnected(ComponentName component, IBinder binder) {
        // The request can only go out here, once the base class has connected the service it sends
        // through; the area is dimmed to 0.2 until a response restores full opacity.
        super.onServiceConnected(component, binder);
        startAnimation();
        navigationContainer.setAlpha(0.2f);
        service.sendMessage(requestMessage);
    }

    /**
     * The progress view and the status overlay are always shown or hidden together.
     */
    private void startAnimation() {
        remoteProgressView.setVisibility(View.VISIBLE);
        statusContainer.setVisibility(View.VISIBLE);
    }

    private void stopAnimation() {
        remoteProgressView.setVisibility(View.GONE);
        statusContainer.setVisibility(View.GONE);
    }

    /**
     * Opens the guiding screen; the intent carries no destination data.
     */
    public void onSendButtonClicked(View view) {
        Intent intent = new Intent(this, ActivityGuiding.class);
        startActivity(intent);
    }

    /**
     * A tap on the overlay finishes the screen if finishOnClick is set; otherwise, when no route
     * is being requested, it goes home after a success or just hides the overlay.
     */
    public void onStatusContainerClicked(View view) {
        if (finishOnClick) {
            finish();
        } else if (!requestingRoute) {
            if (success) {
                IRemoteHomeActivity.backToHome(this);
                finish();
            } else {
                statusContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Posted to the UI thread because status messages may be delivered on another thread.
     */
    private void setButtonEnabled(final boolean enableButton) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                sendButton.setEnabled(enableButton);
            }
        });
    }

    // called when device back button is pressed to finish activity
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the overlay is visible, back goes to the home screen instead of the previous one;
        // otherwise default key handling applies.
        if (keyCode == KeyEvent.KEYCODE_BACK && statusContainer.getVisibility() == View.VISIBLE) {
            IRemoteHomeActivity.backToHome(this);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onMessageReceived(AbstractTransport transport, String id, AbstractMessage transportMessage) {
        super.onMessageReceived(transport, id, transportMessage);
            
            // Each status update stores the info and re-evaluates the button, then closes the
            // screen if isErrorCase reports an error.
            if (transportMessage instanceof VehicleStatusMessage) {
                VehicleInfo status = ((VehicleStatusMessage) transportMessage).getStatus();
                this.status = status;
                updateButton();
                if (isErrorCase(status)) {
                    finish();
                }
            } else if (transportMessage instanceof GetDestinationsResponseMessage && useCase == NavigationUseCase.TO_LAST_DESTINATION) {
                GetDestinationsResponseMessage responseMessage = (GetDestinationsResponseMessage) transportMessage;
                List<Poi> destinations = responseMessage.getDestinations();
                // Only the first destination is shown; a null or empty list leaves the progress
                // overlay running.
                if (destinations != null && !destinations.isEmpty()) {
                    final Poi poi = destinations.get(0);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            onDestinationReceived(poi);
                        }
                    });
                }
            } else if (transportMessage instanceof GetVehiclePositionResponseMessage && useCase == NavigationUseCase.TO_VEHICLE) {
                // The address is read inside the UI-thread runnable, and the message reference is
                // final so it can be captured there.
                final GetVehiclePositionResponseMessage responseMessage = (GetVehiclePositionResponseMessage) transportMessage;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onVehiclePositionReceived(responseMessage.getAddress());
                    }
                });
            } else if (transportMessage instanceof RouteResponseMessage) {
                // A route response only hides the overlay and leaves the progress view and dimming
                // as they are.
                statusContainer.setVisibility(View.GONE);
            }
    }

    /**
     * Builds a two- or three-line address. For example, street "Main St", number "5", empty
     * description and city "Town" give "Main St5\nTown"; a non-empty description adds its own line
     * before the city.
     */
    private void onVehiclePositionReceived(Poi poi) {
        remoteProgressView.setVisibility(View.GONE);
        navigationContainer.setAlpha(1f);
        
        destinationAddress = poi.getStreet() + poi.getStreetNumber() + "\n"; 
        destinationAddress += (poi.getDescription() != null && !poi.getDescription().isEmpty() ? poi.getDescription() + "\n" : "");
        destinationAddress += poi.getCity(); 
        addressTextView.setText(destinationAddress);
        stopAnimation();
        
    }

    /**
     * The button is enabled only when a status exists, no login is required and a vehicle is
     * present. The check runs on the UI thread and then posts the actual change again through
     * setButtonEnabled.
     */
    private void updateButton() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (status != null && !status.isLoginRequired() && status.getVehicle() != null){
                    setButtonEnabled(true);
                }
                else{
                    setButtonEnabled(false);
                }
            }
        });
    }

    /**
     * The label comes from PoiUtils.getNameForDisplay, not from the address fields used for the
     * vehicle position.
     */
    private void onDestinationReceived(Poi poi) {
        remoteProgressView.setVisibility(View.GONE);
        navigationContainer.setAlpha(1f);
        L.d("poi " + poi.getLevel() + poi.toString());
        
        destinationAddress = PoiUtils.getNameForDisplay(poi); 
        addressTextView.setText(destinationAddress);
        stopAnimation();
    }

    /**
     * Passed between screens by name through the "useCase" intent extra.
     */
    public enum NavigationUseCase {
        TO_VEHICLE, TO_LAST_DESTINATION
    }
}
