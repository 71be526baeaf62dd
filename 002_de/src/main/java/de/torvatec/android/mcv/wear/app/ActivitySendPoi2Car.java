/*
 * Sends a point of interest to the vehicle from the watch. The POI arrives as Gson JSON in the
 * intent. After the service connects, its address is geocoded, and the result keeps the original
 * name and phone data and replaces the POI. The send button becomes enabled only when the vehicle
 * status allows sending, the POI has coordinates and no send is running. Pressing it sends a
 * SendPoiRequestMessage and starts a vehicle progress animation. SendPoiResponseMessage statuses
 * then drive the animation: a SENDING that is not followed by a newer status within 22 s is
 * treated as success, and a success is held back until at least 8 s of animation have passed. The
 * flags sendingPoi, geoCoding, success and finishOnClick are shared between message handling and
 * taps on the status overlay.
 */
package de.torvatec.android.mcv.wear.app;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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
import com.google.gson.Gson;

import de.torvatec.android.common.util.L;
import de.torvatec.android.mcv.wear.tools.DrawableUtils;
import de.torvatec.android.mcv.wear.tools.PoiUtils;
import de.torvatec.android.mcv.wear.tools.ShapeWear;
import de.torvatec.android.mcv.wear.view.RemoteProgressView;
import de.torvatec.android.remote.model.dto.Poi;
import de.torvatec.android.remote.model.dto.VehicleList;
import de.torvatec.mcv.wear.common.VehicleInfo;
import de.torvatec.mcv.wear.common.messages.GeocodeRequestMessage;
import de.torvatec.mcv.wear.common.messages.GeocodeResponseMessage;
import de.torvatec.mcv.wear.common.messages.SendPoiRequestMessage;
import de.torvatec.mcv.wear.common.messages.SendPoiResponseMessage;
import de.torvatec.mcv.wear.common.messages.VehicleStatusMessage;

public class ActivitySendPoi2Car extends AbstractActivityWithService {

    /**
     * Static, so the count is shared by all instances. Each SENDING response increments it, and
     * only the timeout holding the newest value may fire the fallback success.
     */
    private static int         timerId      = 0;

    /**
     * Set when send is pressed or a SENDING status arrives, and cleared on success or failure;
     * while set, the button stays disabled and taps cannot dismiss the overlay.
     */
    private boolean            sendingPoi   = false;
    /**
     * True from the geocode request in onServiceConnected until the GeocodeResponseMessage
     * arrives.
     */
    private boolean            geoCoding    = false;
    /**
     * Set when geocoding returns no address, so that a tap closes the screen.
     */
    private boolean            finishOnClick= false;
    /**
     * Used by showSendToCarAnimation to keep the vehicle animation on screen for at least 8 s.
     */
    private long               sendStartTime= 0L;
    private boolean            success      = false;
    private View               statusContainer;
    private RemoteProgressView remoteProgressView;
    private VehicleInfo        status;
    private Button             sendButton;
    private TextView           poiTextView;
    /**
     * First parsed from the intent, then replaced by the geocoded POI in setPoi.
     */
    private Poi                poi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView, otherwise Android throws at
        // runtime.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        int layout;
        if (ShapeWear.useRect()) {
            layout = R.layout.activity_send_poi_rect;
        } else {
            layout = R.layout.activity_send_poi_round;
        }

        View contentView = getLayoutInflater().inflate(layout, null);

        ImageView titleIcon = (ImageView) contentView.findViewById(R.id.title_icon);
        TextView nameTextView = (TextView) contentView.findViewById(R.id.name);
        statusContainer = contentView.findViewById(R.id.status_container);
        sendButton = (Button) contentView.findViewById(R.id.send);
        poiTextView = (TextView) contentView.findViewById(R.id.poi);
        remoteProgressView = (RemoteProgressView) contentView.findViewById(R.id.remote_progress);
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

        // The JSON must come from start(), which serialises the POI with Gson.
        String poiJson = getIntent().getStringExtra("poi");
        poi = new Gson().fromJson(poiJson, Poi.class);
        nameTextView.setText(PoiUtils.getNameForDisplay(poi));
        // The title icon is null-checked because a layout may leave it out.
        if (titleIcon != null) {
            titleIcon.setImageDrawable(getResources().getDrawable(DrawableUtils.getPlainPoiDrawable(poi)));
        }
		
        remoteProgressView.setShowCarIcon(false);
        // Stays disabled until geocoding succeeds and a suitable status arrives, as checked in
        // updateButton.
        sendButton.setEnabled(false);
    }

    @Override
    public void onServiceConnected(ComponentName component, IBinder binder) {
        super.onServiceConnected(component, binder);
        L.d(poi.getLatitude() + poi.getLongitude() + poi.toString());

        remoteProgressView.setServerIcon(getResources().getDrawable(R.drawable.img_animation_search));
        remoteProgressView.setStatus(RemoteProgressView.Status.SERVER, getString(R.string.SID_CE_BMWIREMOTEGEAR_MOBILITY_LOCATIONS_CONTACTS_LOADING));
        remoteProgressView.setVisibility(View.VISIBLE);
        statusContainer.setVisibility(View.VISIBLE);
        // Set before the request is sent, so the overlay cannot be tapped away while the lookup is
        // pending.
        geoCoding = true;
        
        service.sendMessage(new GeocodeRequestMessage(getGeocodeQuery(poi)));
    }

    /**
     * Joins the trimmed, non-blank parts with single spaces. For example, street " Main St ",
     * number null, postal code "12345" and city "Town" give "Main St 12345 Town". If every part is
     * null or blank, it falls back to the raw street value.
     */
    private static String getGeocodeQuery(Poi poi) {
        StringBuilder query = new StringBuilder();
        for (String part : new String[] { poi.getStreet(), poi.getStreetNumber(), poi.getPostalCode(), poi.getCity() }) {
            String text = part == null ? null : part.trim();
            if (text != null && !text.isEmpty()) {
                if (query.length() > 0) {
                    query.append(" ");
                }
                query.append(text);
            }
        }
        return query.length() > 0 ? query.toString() : poi.getStreet();
    }

    /**
     * Records the start time for the minimum-duration check and switches the progress view from
     * the server icon to the car.
     */
    private void startAnimation() {
        sendStartTime = System.currentTimeMillis();
        remoteProgressView.setShowCarIcon(true);
        remoteProgressView.setServerIcon(null);
        remoteProgressView.setStatus(RemoteProgressView.Status.VEHICLE, null);
        statusContainer.setVisibility(View.VISIBLE);
    }
    
    public void onSendButtonClicked(View view) {
        startAnimation();
        // After 4 s the VEHICLE status is set again, but only if the send is still running.
        new Handler(getMainLooper()).postDelayed(new Runnable() {

            @Override
            public void run() {
                if (sendingPoi) {
                    remoteProgressView.setStatus(RemoteProgressView.Status.VEHICLE, null);
                }
            }
        }, 4000);
        // Set before the request goes out, so a response arriving on the main thread already sees
        // the send as running.
        sendingPoi = true;
        IRemoteHomeActivity.getInstance().getFragmentContacts().startAnimation();
        service.sendMessage(new SendPoiRequestMessage(poi));
    }
    
    /**
     * Waits so that success appears 8 s after the send started. For example, a success at 3000 ms
     * gives diff 5000, so the step text shows and success follows 5 s later; a success at 9000 ms
     * gives -1000, clamped to 0, so success shows at once.
     */
    private void showSendToCarAnimation() {
        long diff = 8000L - (System.currentTimeMillis() - sendStartTime);
        L.d("time to wait: " + diff);
        if (diff < 0L) {
            diff = 0L;
        }
        if (diff > 0L) {
            remoteProgressView.setStatus(RemoteProgressView.Status.VEHICLE, getString(R.string.SID_CE_BMWIREMOTE_STATUS_REMOTECONTROL_EXEC_STEP_3));
            new Handler(getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    sendingPoi = false;
                    remoteProgressView.setStatus(RemoteProgressView.Status.SUCCESS, getString(R.string.SID_CE_BMWIREMOTEGEAR_MOBILITY_LOCATIONS_SEND_TO_VEHICLE_SUCCESS));
                }
            }, diff);
        } else {
            sendingPoi = false;
            remoteProgressView.setStatus(RemoteProgressView.Status.SUCCESS, getString(R.string.SID_CE_BMWIREMOTEGEAR_MOBILITY_LOCATIONS_SEND_TO_VEHICLE_SUCCESS));
        }
    }

    /**
     * Taps are ignored while a send or a geocode is running; afterwards a tap goes home after a
     * success or only hides the overlay.
     */
    public void onStatusContainerClicked(View view) {
        if (finishOnClick) {
            finish();
        } else if (!sendingPoi && !geoCoding) {
            if (success) {
                IRemoteHomeActivity.backToHome(this);
                finish();
            } else {
                statusContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Null hides the overlay, an empty string shows it with its current text, and any other value
     * shows it and replaces the text.
     */
    private void setStatus(final String status) {
        runOnUiThread(new Runnable() {

            @Override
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
        // While the overlay is visible, back goes to the home screen instead of the previous one.
        if (keyCode == KeyEvent.KEYCODE_BACK && statusContainer.getVisibility() == View.VISIBLE) {
            IRemoteHomeActivity.backToHome(this);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onMessageReceived(AbstractTransport transport, String id, final AbstractMessage transportMessage) {

            super.onMessageReceived(transport, id, transportMessage);
            L.d("SendPoiActivity.onTransportMessageReceived: " + transportMessage);
            if (transportMessage instanceof VehicleStatusMessage) {
                VehicleInfo status = ((VehicleStatusMessage) transportMessage).getStatus();
                this.status = status;
                // getVehicle() can be NULL
                updateButton();
                // An error status, as judged by isErrorCase, closes the screen.
                if (isErrorCase(status)) {
                    finish();
                }
            } else if (transportMessage instanceof SendPoiResponseMessage) {
                final SendPoiResponseMessage sendPoiResponseMessage = (SendPoiResponseMessage) transportMessage;
                
                    // Status handling runs on the UI thread because it touches views and flags
                    // that the Handler callbacks also use.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            L.d(" status " + sendPoiResponseMessage.getStatus());
                            switch (sendPoiResponseMessage.getStatus()) {
                            case SENDING:
                                // A SENDING status that arrives without a button press still
                                // starts the flag and the animation, so a later SUCCESS or FAILURE
                                // is acted on.
                                if (!sendingPoi) {
                                    sendingPoi = true;
                                    startAnimation();
                                }
                                // treat the send as successful if no newer status arrives before the timeout
                                final int _timerId = ++timerId;
                                new Handler(getMainLooper()).postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (_timerId == timerId && sendingPoi) {
                                            L.w("SendPoiActivity: showing success message after timeout...");
                                            // The fallback changes the same message object to
                                            // SUCCESS and feeds it back through onMessageReceived
                                            // with a null transport and id.
                                            sendPoiResponseMessage.setStatus(SendPoiResponseMessage.Status.SUCCESS);
                                            onMessageReceived(null, null, sendPoiResponseMessage);
                                        }
                                    }
                                }, 22000L);
                                break;
                            case SUCCESS:
                                // The success flag is recorded even when no send is running, so a
                                // later tap on the overlay leads home.
                                success = true;
                                    if (sendingPoi) {
                                        showSendToCarAnimation();
                                    }
                                
                                break;
                            case FAILURE:
                                // The error is shown only if a send was running; the flag is then
                                // cleared so the overlay can be dismissed.
                                success = false;
                                    if (sendingPoi) {
                                        remoteProgressView.setStatus(RemoteProgressView.Status.ERROR_SERVER, null);
                                        sendingPoi = false;
                                    }
                                
                                break;
                            default:
                                break;
                            }
                        }
                    });
                
            } else if (transportMessage instanceof GeocodeResponseMessage) {
                final Poi poi = ((GeocodeResponseMessage) transportMessage).getPoi();
                // The flag is cleared on the delivering thread, before the UI update is posted.
                geoCoding = false;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (poi == null) {
                                // No address was found, so an error is shown and the screen closes
                                // after 5 s or on the next tap.
                                remoteProgressView.setStatus(RemoteProgressView.Status.ERROR_SERVER, getString(R.string.SID_CE_BMWIREMOTE_MOBILITY_CONTACTS_LABEL_UNKNOWN_ADDRESS));
                                finishActivityDelayed();
                                finishOnClick = true;
                            } else {
                                // The geocoded POI takes over the name and phone data of the POI
                                // that was passed in.
                                poi.setName(ActivitySendPoi2Car.this.poi.getName());
                                poi.setPhone(ActivitySendPoi2Car.this.poi.getPhone());
                                poi.setPhoneNumbers(ActivitySendPoi2Car.this.poi.getPhoneNumbers());
                                // Hides the overlay before the new address is shown and the button
                                // is re-evaluated.
                                setStatus(null);
                                setPoi(poi);
                                updateButton();
                            }
                        }
                    });
                
            }
    }

    /**
     * Finishes after 5 s unless the screen is already finishing, for example after a tap.
     */
    private void finishActivityDelayed() {
        new Handler(getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    finish();
                }
            }
        }, 5000L);
    }

    /**
     * The field is replaced at once, so updateButton sees the new coordinates. The text is built
     * on the UI thread: for example, street "Main St", number "5", postal code null and city
     * "Town" give "Main St 5\nTown".
     */
    private void setPoi(final Poi poi) {
        this.poi = poi;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                StringBuilder poiBuilder = new StringBuilder();
                poiBuilder.append(poi.getStreet()).append(" ").append(poi.getStreetNumber());
                StringBuilder cityBuilder = new StringBuilder();
                cityBuilder.append("\n");
                if (poi.getPostalCode() != null) {
                    cityBuilder.append(poi.getPostalCode()).append(" ");
                }
                if (poi.getCity() != null) {
                    cityBuilder.append(poi.getCity());
                }
                poiBuilder.append(cityBuilder.toString());
                poiTextView.setText(poiBuilder.toString());
            }
        });
    }

    private void updateButton() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Sending needs a logged-in status, a vehicle whose SendPoi activation is
                // ACTIVATED, coordinates other than (0, 0) and no send in progress.
                if (status != null && !status.isLoginRequired() && status.getVehicle() != null
                        && VehicleList.Vehicle.Activation.ACTIVATED.equals(status.getVehicle().getSendPoi())
                        && (poi.getLatitude() != 0.0 || poi.getLongitude() != 0.0) && !sendingPoi) {
                    setButtonEnabled(true);
                } else {
                    setButtonEnabled(false);
                }
            }
        });
    }

    /**
     * The POI is passed as Gson JSON under "poi", which onCreate reads back.
     */
    public static void start(Context context, Poi poi) {
        Intent intent = new Intent(context, ActivitySendPoi2Car.class);
        intent.putExtra("poi", new Gson().toJson(poi));
        context.startActivity(intent);
    }
}
