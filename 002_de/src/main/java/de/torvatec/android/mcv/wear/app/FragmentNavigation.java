/*
 * Offers two buttons that open ActivityWearMaps, one at the vehicle's last known position and one
 * at its most recent destination. Once the service is bound, it requests destinations. A
 * VehicleStatusMessage supplies the status and position, and a GetDestinationsResponseMessage
 * supplies the destinations. After each of these, updateButtons enables each button only if the
 * status is usable and its target is known. Both buttons start the map with request code 223; the
 * vehicle target adds a heading, the destination target adds a formatted address.
 */
package de.torvatec.android.mcv.wear.app;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.torvatec.wearable.common.AbstractMessage;
import com.torvatec.wearable.common.AbstractTransport;
import com.calvoto.remote.R;

import de.torvatec.android.mcv.wear.tools.AddressWearFormatter;
import de.torvatec.android.remote.model.dto.Poi;
import de.torvatec.android.remote.model.dto.VehicleStatus;
import de.torvatec.mcv.wear.common.VehicleInfo;
import de.torvatec.mcv.wear.common.messages.GetDestinationsRequestMessage;
import de.torvatec.mcv.wear.common.messages.GetDestinationsResponseMessage;
import de.torvatec.mcv.wear.common.messages.VehicleStatusMessage;

import java.util.List;

public class FragmentNavigation extends AbstractFragment {
    private TextView vehicleTextView;
    private ImageButton vehicleButton;
    private TextView destinationTextView;
    private ImageButton destinationButton;
    private Poi mLastDestinationPoi;
    private VehicleStatus.Position mVehiclePosition;
    private VehicleInfo status;
    // views
    private View offlineView;

    public FragmentNavigation(){
        super(R.layout.fragment_navigation_rect, R.layout.fragment_navigation_round);
    }

    /**
     * Empty, since this screen has no send animation to hide.
     */
    public void hideAnimationIfPossible() {
        //do nothing
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // create from xml layout
        View rootView = super.onCreateView(inflater, container, savedInstanceState);

		/* Views */
        vehicleTextView = (TextView) rootView.findViewById(R.id.labelVehicle);
        vehicleButton = (ImageButton) rootView.findViewById(R.id.buttonVehicle);
        vehicleButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (mVehiclePosition != null) {
                    Intent intent = new Intent(getActivity(), ActivityWearMaps.class);
                    intent.putExtra("destinationLatitudeExtra", mVehiclePosition.getLatitude());
                    intent.putExtra("destinationLongitudeExtra", mVehiclePosition.getLongitude());
                    intent.putExtra("destinationType", Poi.PoiType.VEHICLE_POSITION.name());
                    // Heading is passed only for the vehicle position, so the map can orient the
                    // vehicle marker.
                    intent.putExtra("DESTINATION_HEADING", mVehiclePosition.getHeading());
                    startActivityForResult(intent, 223);
                }
            }
        });

        destinationTextView = (TextView) rootView.findViewById(R.id.labelDestinations);
        destinationButton = (ImageButton) rootView.findViewById(R.id.buttonDestinations);
        destinationButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (mLastDestinationPoi != null) {
                    Intent intent = new Intent(getActivity(), ActivityWearMaps.class);
                    intent.putExtra("destinationLatitudeExtra", mLastDestinationPoi.getLatitude());
                    intent.putExtra("destinationLongitudeExtra", mLastDestinationPoi.getLongitude());
                    // The destination alone carries a formatted address for display on the map
                    // screen.
                    intent.putExtra("DESTINATION_LONGITUDE_ADDRESS", AddressWearFormatter.getLocalizedAddress(mLastDestinationPoi));
                    intent.putExtra("destinationType", Poi.PoiType.DESTINATION.name());
                    startActivityForResult(intent, 223);
                }
            }
        });

        offlineView = rootView.findViewById(R.id.offline_container);

        // Both start disabled until a status and position or destination data have arrived.
        vehicleButton.setEnabled(false);
        destinationButton.setEnabled(false);

        return rootView;
    }

    @Override
    public void onServiceConnected(ComponentName className, IBinder service) {
        super.onServiceConnected(className, service);
        // Destinations can only be requested once the service is bound; the reply comes back
        // through onMessageReceived.
        this.service.sendMessage(new GetDestinationsRequestMessage());
    }

    @Override
    public void onMessageReceived(AbstractTransport transport, String endpoint, final AbstractMessage message) {
        super.onMessageReceived(transport, endpoint, message);

        if (message instanceof VehicleStatusMessage) {
            status = ((VehicleStatusMessage) message).getStatus();
            // Without vehicle status data the previous position is kept rather than cleared.
            if (status != null && status.getVehicleStatus() != null) {
                setVehiclePosition(status.getVehicleStatus().getPosition());
            }
            updateButtons();
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    offlineView.setVisibility(status == null || status.isOffline() || status.isCache() ? View.VISIBLE : View.INVISIBLE);
                }
            });
        } else if (message instanceof GetDestinationsResponseMessage) {
            GetDestinationsResponseMessage response = (GetDestinationsResponseMessage) message;
            if(response != null) {
                setLastDestinationPosition(response.getDestinations());
            }
            updateButtons();
        }
    }

    private Poi getLastDestination(List<Poi> destinations) {
        Poi lastDestination = null;

        if (destinations != null && destinations.size() > 0) {
            // The first entry of the list is taken as the last destination; a null or empty list
            // yields null and leaves that button disabled.
            lastDestination = destinations.get(0);
        }

        return lastDestination;
    }

    private void updateButtons() {
        if (getActivity() != null && !isDetached() && isAdded()) {
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    // Checked again inside the runnable, since the fragment may have been removed
                    // before it runs.
                    if (isAdded()) {
                        // Any unusable status, whether missing, needing login, offline, cached,
                        // disconnected from the phone, or without a vehicle, disables both buttons
                        // regardless of stored positions.
                        if (status == null || status.isLoginRequired() || status.isOffline() || status.isCache() || status.isNotConnectedToPhone() || status.getVehicle() == null) {
                            vehicleButton.setEnabled(false);
                            destinationButton.setEnabled(false);
                        } else {
                            vehicleTextView.setTextColor(getResources().getColor(R.color.Blue01));
                            vehicleButton.setEnabled(isLastVehiclePositionAvailable());

                            destinationTextView.setTextColor(getResources().getColor(R.color.Blue01));
                            destinationButton.setEnabled(isLastDestinationPositionAvailable());
                        }
                    }
                }
            });
        }
    }

    private void setVehiclePosition(VehicleStatus.Position vehiclePosition) {
        mVehiclePosition = vehiclePosition;
    }

    private void setLastDestinationPosition(List<Poi> destinations) {
        mLastDestinationPoi = getLastDestination(destinations);
    }

    private boolean isLastVehiclePositionAvailable() {
        // A zero latitude or longitude counts as no position, so latitude 48.1 with longitude 0.0
        // leaves the vehicle button disabled.
        boolean result =  mVehiclePosition !=null && mVehiclePosition.getLatitude() != 0  && mVehiclePosition.getLongitude() != 0;
        return result;
    }

    private boolean isLastDestinationPositionAvailable(){
        return mLastDestinationPoi != null;
    }
}
