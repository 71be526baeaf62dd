/*
 * Drives the phone's wearable service end to end from a simulated watch, a GoogleApiClient built
 * on the same Robolectric application. The watch sends requests through the Wearable MessageApi,
 * and two listeners record every message and data event the phone sends back. connectWatch builds
 * the app, attaches both listeners and lets the phone settle before it reads the connected node,
 * so every request from ask goes to that node. Answers are picked by type from a shared list and
 * removed once read, so a later await of the same type only sees newer answers. The tests cover
 * status while logged out, geocoding without a network, the logged-in flow through logout, the
 * accessory provider service, walking navigation and map tiles.
 */
package de.torvatec.android.mcv.wearable;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.util.Base64;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.MessageApi;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Wearable;
import com.google.gson.Gson;
import com.samsung.android.sdk.accessory.SAPeerAccessory;
import com.samsung.android.sdk.accessory.SAPeerAgent;
import com.torvatec.wearable.common.AbstractMessage;
import com.torvatec.wearable.common.EmptyMessage;
import com.torvatec.wearable.common.MapCoordinatesMessage;
import com.torvatec.wearable.common.TransportsTest;
import com.torvatec.wearable.transport.gear.GearProviderService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import backend.Backend;
import de.torvatec.android.communicate.common.PoiHelper;
import de.torvatec.android.communicate.sqlite.PoiRecord;
import de.torvatec.android.mcv.PhoneApp;
import de.torvatec.android.remote.communication.CommunicationFactory2;
import de.torvatec.android.remote.communication.state.StateManager.RemoteState;
import de.torvatec.android.remote.model.dto.Poi;
import de.torvatec.android.remote.model.dto.ServiceStatusData.ServiceType;
import de.torvatec.mcv.wear.common.messages.GeocodeRequestMessage;
import de.torvatec.mcv.wear.common.messages.GeocodeResponseMessage;
import de.torvatec.mcv.wear.common.messages.GetContactsRequestMessage;
import de.torvatec.mcv.wear.common.messages.GetContactsResponseMessage;
import de.torvatec.mcv.wear.common.messages.GetDestinationsRequestMessage;
import de.torvatec.mcv.wear.common.messages.GetDestinationsResponseMessage;
import de.torvatec.mcv.wear.common.messages.RemoteServiceRequestMessage;
import de.torvatec.mcv.wear.common.messages.RemoteServiceStatusMessage;
import de.torvatec.mcv.wear.common.messages.SendPoiRequestMessage;
import de.torvatec.mcv.wear.common.messages.SendPoiResponseMessage;
import de.torvatec.mcv.wear.common.messages.VehicleStatusMessage;
import de.torvatec.mcv.wear.common.messages.VehicleStatusRequestMessage;
import de.torvatec.mcv.wear.common.messages.map.GetMapTileRequestMessage;
import de.torvatec.mcv.wear.common.messages.map.GetMapTileResponseMessage;
import de.torvatec.mcv.wear.common.messages.navigation.GuidingStopMessage;
import de.torvatec.mcv.wear.common.messages.navigation.RouteResponseMessage;
import de.torvatec.mcv.wear.common.messages.navigation.WearManeuverData;

/** The watch asks the phone's McvWearableService, as the app starts it, through the data layer; its handlers answer the watch. */
@RunWith(RobolectricTestRunner.class)
public class McvWearableServiceTest {

    /**
     * Built anew before each test and stopped after it; its application context also hosts the
     * watch's client, and its settle and runUntil advance the phone between steps.
     */
    private PhoneApp phone;
    private GoogleApiClient watch;
    /**
     * Id of the first connected node, read once the phone has settled; it is the target of every
     * request the watch sends.
     */
    private String phoneNode;
    /**
     * Each MessageEvent decoded through its path and payload into a message object. The
     * copy-on-write list lets the listener append while a test's stream is iterating it without a
     * ConcurrentModificationException.
     */
    private final List<AbstractMessage> atWatch = new CopyOnWriteArrayList<>();
    /**
     * Kept in arrival order: the navigation test reads the created maneuver at index 0 and its
     * deletion at index 1.
     */
    private final List<DataEvent> dataAtWatch = new CopyOnWriteArrayList<>();

    @Before
    public void connectWatch() throws Exception {
        // Its result is ignored here. The call comes before the app is built, as in the GCM test,
        // where the Backend returned by the same call gets an extra vehicle before new PhoneApp.
        PhoneApp.backend();
        phone = new PhoneApp();
        watch = new GoogleApiClient.Builder(phone.app).addApi(Wearable.API).build();
        watch.connect();
        Wearable.MessageApi.addListener(watch, new MessageApi.MessageListener() {
            public void onMessageReceived(MessageEvent event) {
                atWatch.add(AbstractMessage.getMessage(event.getPath(), event.getData()));
            }
        });
        Wearable.DataApi.addListener(watch, new DataApi.DataListener() {
            public void onDataChanged(DataEventBuffer events) {
                events.forEach(dataAtWatch::add);
            }
        });
        // Settling first lets the phone's side connect, since get(0) on an empty node list would
        // throw IndexOutOfBoundsException.
        phone.settle();
        phoneNode = Wearable.NodeApi.getConnectedNodes(watch).await().getNodes().get(0).getId();
    }

    @After
    public void disconnectWatch() {
        // Tears down in the reverse of connectWatch's order: the watch first, then the app.
        watch.disconnect();
        phone.stop();
    }

    /** Sends the request as the wear app's WearTransport does and waits for the phone's answer of the given type. */
    private <T extends AbstractMessage> T ask(AbstractMessage request, Class<T> answer) {
        // The send's PendingResult is not awaited; the typed answer arriving at the watch is the
        // only signal that the request was handled.
        Wearable.MessageApi.sendMessage(watch, phoneNode, request.getPath(), request.toByteArray());
        return await(answer);
    }

    private <T extends AbstractMessage> T await(Class<T> answer) {
        // isInstance also matches subclasses of the requested type, and any matching message
        // counts, whatever request caused it.
        phone.runUntil(() -> atWatch.stream().anyMatch(answer::isInstance));
        // findFirst returns the oldest matching message, because the list keeps arrival order.
        AbstractMessage m = atWatch.stream().filter(answer::isInstance).findFirst().get();
        // Removing the message is what lets consecutive awaits of one type step through a
        // sequence, such as the SENDING answer followed by the SUCCESS answer for a POI.
        atWatch.remove(m);
        return answer.cast(m);
    }

    @Test
    public void statusRequestWhileLoggedOutAnswersThatLoginIsRequired() {
        // No login has happened in this test, so the status carries no vehicle and no vehicle
        // status.
        VehicleStatusMessage answer = ask(new VehicleStatusRequestMessage(true), VehicleStatusMessage.class);
        assertTrue(answer.getStatus().isLoginRequired());
        assertNull(answer.getStatus().getVehicle());
        assertNull(answer.getStatus().getVehicleStatus());
    }

    /** Android's geocoder without a network. */
    @Implements(Geocoder.class)
    public static class OfflineGeocoder {
        @Implementation
        protected List<Address> getFromLocationName(String locationName, int maxResults) throws IOException {
            throw new IOException("no network");
        }
    }

    @Test
    @Config(shadows = OfflineGeocoder.class)
    public void aGeocodeRequestWithoutNetworkIsAnsweredOnceWithoutAPlace() {
        // ask already removed the first answer, so after the phone settles, any
        // GeocodeResponseMessage still in the list would be a second answer.
        assertNull(ask(new GeocodeRequestMessage("Leopoldstr. 1 München"), GeocodeResponseMessage.class).getPoi());
        phone.settle();
        assertFalse(atWatch.stream().anyMatch(GeocodeResponseMessage.class::isInstance));
    }

    /**
     * Saves a POI record at fixed coordinates 48.18, 11.56; the usage's value goes into the local
     * search id, and a null vin stands for a record tied to no car.
     */
    private static PoiRecord poi(String name, PoiHelper.PoiUsage usage, String type, String vin) {
        PoiRecord poi = new PoiRecord();
        poi.setName(name);
        poi.setLocalSearchId(usage.getValue());
        poi.setType(type);
        poi.setVin(vin);
        poi.setLat(48.18);
        poi.setLon(11.56);
        poi.save();
        return poi;
    }

    @Test
    public void afterTheCarChoiceTheWatchGetsStatusRemoteServiceProgressPoiResultDestinationsAndContactsUntilLogout() {
        // Status messages can arrive before the selected car's status is loaded, so the loop skips
        // any status whose vehicle status is still null.
        phone.login();
        VehicleStatusMessage status = await(VehicleStatusMessage.class);
        while (status.getStatus().getVehicleStatus() == null) {
            status = await(VehicleStatusMessage.class);
        }
        assertFalse(status.getStatus().isLoginRequired());
        assertEquals(Backend.VIN, status.getStatus().getVehicleStatus().getVin());

        // the remote service's progress until it is done (the car choice's reset came before), and a POI sent to the car
        atWatch.clear();
        // The clear just before drops the status messages received so far, so ask only picks up
        // progress for this request.
        RemoteServiceStatusMessage progress = ask(new RemoteServiceRequestMessage(ServiceType.DOOR_LOCK), RemoteServiceStatusMessage.class);
        // Every intermediate progress report must name DOOR_LOCK; the loop ends on the first
        // REMOTE_STATE_INACTIVE_DONE.
        while (progress.getRemoteStatus().getStatus() != RemoteState.REMOTE_STATE_INACTIVE_DONE) {
            assertEquals(ServiceType.DOOR_LOCK, progress.getRemoteStatus().getServiceType());
            progress = await(RemoteServiceStatusMessage.class);
        }
        Poi place = new Poi(Poi.PoiType.UNDEFINED);
        place.setLocation(48.1372, 11.5756);
        // Sending a POI gets two answers: SENDING right away, then SUCCESS, which the following
        // await picks up.
        assertEquals(SendPoiResponseMessage.Status.SENDING, ask(new SendPoiRequestMessage(place), SendPoiResponseMessage.class).getStatus());
        assertEquals(SendPoiResponseMessage.Status.SUCCESS, await(SendPoiResponseMessage.class).getStatus());

        // Three records: a last destination for the logged-in car, one for another VIN, and a
        // contact without a VIN. The answers show that destinations are limited to the selected
        // car's VIN and that exactly one contact comes back.
        poi("Last trip", PoiHelper.PoiUsage.LAST_DESTINATION, "DESTINATION", Backend.VIN);
        poi("Other car's trip", PoiHelper.PoiUsage.LAST_DESTINATION, "DESTINATION", "OTHER");
        poi("Anna", PoiHelper.PoiUsage.CONTACT, "FRIEND", null);
        List<Poi> destinations = ask(new GetDestinationsRequestMessage(), GetDestinationsResponseMessage.class).getDestinations();
        assertTrue(destinations.stream().anyMatch(d -> "Last trip".equals(d.getName())));
        assertFalse(destinations.stream().anyMatch(d -> "Other car's trip".equals(d.getName())));
        List<Poi> contacts = ask(new GetContactsRequestMessage(), GetContactsResponseMessage.class).getContacts();
        assertEquals(1, contacts.size());
        assertEquals("Anna", contacts.get(0).getName());

        // after a logout the watch is told that a login is required (status updates still under way come first)
        CommunicationFactory2.getLoginCommunication(phone.app, null).logout();
        // The loop starts from the last status seen and keeps awaiting until one reports that a
        // login is required.
        while (!status.getStatus().isLoginRequired()) {
            status = await(VehicleStatusMessage.class);
        }
        assertNull(status.getStatus().getVehicleStatus());
    }

    @Test
    public void theGearsStatusRequestIsAnswered() throws Exception {
        phone.login();
        // The provider service is created here and destroyed at the end of the test.
        ServiceController<GearProviderService> provider = Robolectric.buildService(GearProviderService.class).create();
        TransportsTest.GearEnd gear = new TransportsTest.GearEnd();
        // The peer agent's connection request must succeed before any bytes can flow to the
        // GearEnd.
        assertTrue(new SAPeerAgent(new SAPeerAccessory("Samsung", "Gear S2"), gear).requestServiceConnection(GearProviderService.class.getName()));
        phone.settle();
        // Drops whatever the connection itself produced, so only the answer to the request below
        // remains.
        gear.received.clear();
        gear.send(120, new VehicleStatusRequestMessage(true).toByteArray());
        phone.runUntil(() -> !gear.received.isEmpty());
        // Only the msgId field is checked: the answer bytes are parsed as JSON into EmptyMessage
        // and compared with VehicleStatusMessage's id.
        assertEquals(VehicleStatusMessage.MSG_ID, new Gson().fromJson(new String(gear.received.take()), EmptyMessage.class).getMsgId());
        provider.destroy();
    }

    @Test
    public void navigateFromTheWatchGivesItTheWalksManeuversOrTheErrorAndLeavingRemovesThem() {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(48.1745);
        here.setLongitude(11.5538);
        here.setTime(System.currentTimeMillis());
        // The last known GPS position is set before login, so the walking route starts from it.
        shadowOf((LocationManager) phone.app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        phone.login();

        // Marienplatz, 4.5 km away: the walk has one leg, one maneuver
        assertFalse(ask(new MapCoordinatesMessage(48.1372, 11.5756), RouteResponseMessage.class).isError());
        // Waits for exactly one data event: the maneuver item at index 0 under WearManeuverData's
        // path.
        phone.runUntil(() -> dataAtWatch.size() == 1);
        assertEquals(WearManeuverData.PATH + "/0", dataAtWatch.get(0).getDataItem().getUri().getPath());
        WearManeuverData maneuver = new WearManeuverData(DataMapItem.fromDataItem(dataAtWatch.get(0).getDataItem()), watch);
        assertEquals("Walk", maneuver.getInstructionHead());
        assertEquals("Destination", maneuver.getInstructionSub());
        // Expects four digits starting with 4 followed by " m", e.g. "4512 m". With a single
        // maneuver, the distance to the target equals the maneuver distance.
        assertTrue(maneuver.getDistanceToTarget(), maneuver.getDistanceToTarget().matches("4\\d\\d\\d m"));
        assertEquals(maneuver.getDistanceToTarget(), maneuver.getManeuverDistance());
        // The arrival time is two digits, a colon and two digits, and the map image is 256 pixels
        // wide.
        assertTrue(maneuver.getArrivalTime().matches("\\d\\d:\\d\\d"));
        assertEquals(256, maneuver.getMapImage().getWidth());

        // Berlin is beyond what the routing covers
        assertEquals("No route found.", ask(new MapCoordinatesMessage(52.52, 13.405), RouteResponseMessage.class).getErrorMessage());

        // The stop message expects no typed answer, so it is sent directly and the test waits for
        // a second data event instead.
        Wearable.MessageApi.sendMessage(watch, phoneNode, new GuidingStopMessage().getPath(), new GuidingStopMessage().toByteArray());
        phone.runUntil(() -> dataAtWatch.size() == 2);
        // The second event deletes the same item path, the maneuver at index 0.
        assertEquals(DataEvent.TYPE_DELETED, dataAtWatch.get(1).getType());
        assertEquals(WearManeuverData.PATH + "/0", dataAtWatch.get(1).getDataItem().getUri().getPath());
    }

    @Test
    public void anUncachedMapTileComesFromTheTileServer() throws Exception {
        phone.login();
        GetMapTileRequestMessage.Tile tile = new GetMapTileRequestMessage.Tile(8716, 5686, 14);
        String image = ask(new GetMapTileRequestMessage(tile), GetMapTileResponseMessage.class).getTile().getImage();
        // The image arrives as Base64 text without line wraps and must decode to exactly the bytes
        // the test backend serves for this tile.
        assertArrayEquals(Backend.tile(), Base64.decode(image, Base64.NO_WRAP));
    }
}
