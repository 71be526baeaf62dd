/*
 * Lists contacts or destinations fetched through the connected service so the user can pick one to
 * send to the car. The intent extra picks the request in onCreate, and onServiceConnected sends it
 * while a progress view dims the content. A matching response is passed on the UI thread to
 * onPoisReceived, which fills the adapter's row maps. A tapped row opens ActivitySendPoi2Car with
 * the Poi at the same index. A vehicle status judged an error by isErrorCase closes the activity.
 */
package de.torvatec.android.mcv.wear.app;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.torvatec.wearable.common.AbstractMessage;
import com.torvatec.wearable.common.AbstractTransport;
import com.calvoto.remote.R;

import de.torvatec.android.common.util.L;
import de.torvatec.android.mcv.wear.tools.DrawableUtils;
import de.torvatec.android.mcv.wear.tools.PoiUtils;
import de.torvatec.android.mcv.wear.tools.ShapeWear;
import de.torvatec.android.mcv.wear.view.RemoteProgressView;
import de.torvatec.android.remote.model.dto.Poi;
import de.torvatec.android.remote.model.dto.VehicleStatus;
import de.torvatec.mcv.wear.common.messages.GetContactsRequestMessage;
import de.torvatec.mcv.wear.common.messages.GetContactsResponseMessage;
import de.torvatec.mcv.wear.common.messages.GetDestinationsRequestMessage;
import de.torvatec.mcv.wear.common.messages.GetDestinationsResponseMessage;
import de.torvatec.mcv.wear.common.messages.VehicleStatusMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Activity listing pois (contacts or destinations) to send to the car.
 */
public class ActivitySendPoisOverview extends AbstractActivityWithService {


    /**
     * generic bundle key for request msg (String)
     */
    public static final String REQUEST_MSG = "REQUEST_MSG";
    /**
     * Overlay shown while the request is pending; hidden again once pois arrive.
     */
    private RemoteProgressView remoteProgressView;
    private View content;

    /**
     * Pois from the last response, in the same order as dataList, so a list position indexes both;
     * null until the first response.
     */
    private List<Poi> contacts;

    /**
     * Backing list of the SimpleAdapter, one map per row with keys "name" and "icon"; it is
     * cleared and refilled in place because the adapter holds this instance.
     */
    private List dataList = new ArrayList();
    private SimpleAdapter listAdapter;

    /**
     * Request chosen in onCreate and sent once the service connects.
     */
    private AbstractMessage requestMessage;

    /**
     * Raw intent extra; it also decides which response type is shown.
     */
    private String requestMsgStr;
    /**
     * Text shown in the progress view while waiting for the response.
     */
    private String progressStatusText;
    private ListView listView;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        final int layout = R.layout.activity_send_pois_overview;


        final View contentView = getLayoutInflater().inflate(layout, null);
        setContentView(contentView);

        View stateText = contentView.findViewById(R.id.stateText);
        stateText.setVisibility(View.GONE);

        remoteProgressView = (RemoteProgressView) contentView.findViewById(R.id.remote_progress);
        content = contentView.findViewById(R.id.content);
        listView = (ListView) contentView.findViewById(R.id.list);

        Intent intent = getIntent();
        // Any value other than GET_DESTINATIONS_REQUEST, null included, leads to a contacts
        // request.
        requestMsgStr = intent.getStringExtra(REQUEST_MSG);

        if (requestMsgStr != null && requestMsgStr.equals("GET_DESTINATIONS_REQUEST")) {
            requestMessage = new GetDestinationsRequestMessage();
            progressStatusText = getString(R.string.SID_CE_BMWIREMOTEGEAR_MOBILITY_LOCATIONS_CONTACTS_LOADING);
        } else {
            requestMessage = new GetContactsRequestMessage();
            progressStatusText = getString(R.string.SID_CE_BMWIREMOTEGEAR_MOBILITY_LOCATIONS_CONTACTS_LOADING);
        }

        // Adapter mapping: map key "name" goes to the name text view and key "icon" to the icon
        // view, by position in these two arrays.
        String[] from = {"name", "icon"};
        int[] to = {R.id.name, de.torvatec.android.R.id.icon};

        // Round layout by default, rect layout when ShapeWear reports a rectangular screen.
        int listEntryLayout = R.layout.poi_listentry_round;
        if (ShapeWear.useRect()){
            listEntryLayout = R.layout.poi_listentry_rect;
        }
        listAdapter = new SimpleAdapter(this, dataList, listEntryLayout, from, to);
        listView.setAdapter(listAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                // Rows exist only after onPoisReceived, so contacts is set whenever a row can be
                // tapped.
                Poi contact = contacts.get(position);
                L.e("BMW", "onItemClick, contact=" + contact);
                ActivitySendPoi2Car.start(ActivitySendPoisOverview.this, contact);

            }
        });

    }


    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        super.onServiceConnected(name, service);
        // Shows the search animation, hides the car icon and dims the list to 20% opacity until
        // onPoisReceived restores it.
        remoteProgressView.setShowCarIcon(false);
        remoteProgressView.setVisibility(View.VISIBLE);
        remoteProgressView.setServerIcon(getResources().getDrawable(R.drawable.img_animation_search));
        remoteProgressView.setStatus(RemoteProgressView.Status.SERVER, progressStatusText);
        content.setAlpha(0.2f);

        // Sent from here because the service field is only usable once connected.
        this.service.sendMessage(requestMessage);
    }


    @Override
    public void onMessageReceived(AbstractTransport transport, String sendingNodeName, AbstractMessage message) {
        super.onMessageReceived(transport, sendingNodeName, message);


        // Responses arrive here, and onPoisReceived changes views, so it is posted with
        // runOnUiThread.
        if (message instanceof VehicleStatusMessage) {

            VehicleStatusMessage vs = (VehicleStatusMessage) message;
            de.torvatec.mcv.wear.common.VehicleInfo vehicleStatus = vs.getStatus();
            if (isErrorCase(vehicleStatus)) {
                this.finish();
            }
        } else if (message instanceof GetContactsResponseMessage) {
            final GetContactsResponseMessage getContactsResponseMessage = (GetContactsResponseMessage) message;
            // A contacts response is shown only when the extra was exactly GET_CONTACTS_REQUEST,
            // so a stray response of the other kind leaves the list unchanged.
            if ("GET_CONTACTS_REQUEST".equals(requestMsgStr)) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onPoisReceived(getContactsResponseMessage.getContacts());
                    }

                });
            }
        } else if (message instanceof GetDestinationsResponseMessage) {
            final GetDestinationsResponseMessage getDestinationsResponseMessage = (GetDestinationsResponseMessage) message;
            // Destinations are shown only when this activity asked for them.
            if ("GET_DESTINATIONS_REQUEST".equals(requestMsgStr)){

                // Make changes on the UI thread
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onPoisReceived(getDestinationsResponseMessage.getDestinations());
                    }

                });
            }
        }
    }

    /**
     * Stores the pois for click lookup, removes the progress overlay and rebuilds every row from
     * the new list. Clearing first keeps a repeated response from doubling the rows.
     */
    private void onPoisReceived(List<Poi> poisResult) {
        this.contacts = poisResult;
        remoteProgressView.setVisibility(View.GONE);
        content.setAlpha(1.0f);
        dataList.clear();

        Iterator<Poi> poiIterator = poisResult.iterator();
        while (poiIterator.hasNext()) {
            Poi singlePoi = poiIterator.next();
            Map dataEntry = new HashMap<String, Object>();
            // Display name and icon come from PoiUtils and DrawableUtils for each poi, keeping
            // list order.
            String name = PoiUtils.getNameForDisplay(singlePoi);
            dataEntry.put("name", name);
            dataEntry.put("icon", DrawableUtils.getPlainPoiDrawable(singlePoi));
            dataList.add(dataEntry);
        }
        // Needed so the ListView redraws after the in-place change to dataList.
        listAdapter.notifyDataSetChanged();
    }

}
