package de.torvatec.android.mcv.wearable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.MessageApi;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Wearable;
import com.google.gson.Gson;
import com.robotoworks.mechanoid.Mechanoid;
import com.torvatec.wearable.common.AbstractMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import backend.Backend;
import de.torvatec.android.communicate.common.PoiHelper;
import de.torvatec.android.communicate.sqlite.CDCommContract;
import de.torvatec.android.communicate.sqlite.PoiRecord;
import de.torvatec.android.mcv.wearable.handlers.WearableRemoteHandler;
import de.torvatec.android.remote.communication.CommunicationFactory2;
import de.torvatec.android.remote.communication.auth.AirplaneAwareAuthCommunication;
import de.torvatec.android.remote.communication.auth.LegacyAuthCommunication;
import de.torvatec.android.remote.communication.oauth2.OAuthTokenClient;
import de.torvatec.android.remote.communication.service.StateRemoteCommunication;
import de.torvatec.android.remote.communication.state.StateManager;
import de.torvatec.android.remote.communication.state.StateManager.RemoteState;
import de.torvatec.android.remote.communication.support.EnvironmentConfig;
import de.torvatec.android.remote.communication.vehicles.BasicVehicleService;
import de.torvatec.android.remote.communication.vehicles.HttpVehicleService;
import de.torvatec.android.remote.communication.vehiclestatus2.VehicleStatusHttpCommunication2;
import de.torvatec.android.remote.model.cache.DataManager;
import de.torvatec.android.remote.model.dto.Poi;
import de.torvatec.android.remote.model.dto.ServiceStatusData.ServiceType;
import de.torvatec.android.remote.model.dto.VehicleList;
import de.torvatec.mcv.wear.common.messages.GetContactsRequestMessage;
import de.torvatec.mcv.wear.common.messages.GetContactsResponseMessage;
import de.torvatec.mcv.wear.common.messages.GetDestinationsRequestMessage;
import de.torvatec.mcv.wear.common.messages.GetDestinationsResponseMessage;
import de.torvatec.mcv.wear.common.messages.RemoteServiceRequestMessage;
import de.torvatec.mcv.wear.common.messages.RemoteServiceStatusMessage;
import de.torvatec.mcv.wear.common.messages.VehicleStatusMessage;
import de.torvatec.mcv.wear.common.messages.VehicleStatusRequestMessage;

/** The watch asks the phone's McvWearableService through the data layer; its handlers answer the watch. */
@RunWith(RobolectricTestRunner.class)
public class McvWearableServiceTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private Backend backend;
    private ServiceController<McvWearableService> phone;
    private GoogleApiClient watch;
    private String phoneNode;
    private final List<AbstractMessage> atWatch = new CopyOnWriteArrayList<>();

    /** the communications are process-wide singletons: each test builds them anew on its own application */
    @Before
    public void connectWatch() throws Exception {
        for (Class<?> c : new Class<?>[] {DataManager.class, LegacyAuthCommunication.class, AirplaneAwareAuthCommunication.class,
                HttpVehicleService.class, BasicVehicleService.class, VehicleStatusHttpCommunication2.class,
                StateRemoteCommunication.class, StateManager.class}) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) && f.getType() == c) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
        Mechanoid.init(app);
        // a device starts the app's providers before any other code runs; Robolectric on first use
        Mechanoid.b().acquireContentProviderClient(CDCommContract.CONTENT_AUTHORITY).close();
        backend = Backend.start();
        System.setProperty(EnvironmentConfig.LOCAL_PORT, String.valueOf(backend.getPort()));
        System.setProperty(EnvironmentConfig.LOCAL_PIN, "s1kD5ohw70rLHauZE9Wv4kR8KV1JE82kIRLLtEaU3Zo=");
        phone = Robolectric.buildService(McvWearableService.class).create();
        watch = new GoogleApiClient.Builder(app).addApi(Wearable.API).build();
        watch.connect();
        Wearable.MessageApi.addListener(watch, new MessageApi.MessageListener() {
            public void onMessageReceived(MessageEvent event) {
                atWatch.add(AbstractMessage.getMessage(event.getPath(), event.getData()));
            }
        });
        idle();
        phoneNode = Wearable.NodeApi.getConnectedNodes(watch).await().getNodes().get(0).getId();
    }

    @After
    public void disconnectWatch() {
        watch.disconnect();
        phone.destroy();
        System.clearProperty(EnvironmentConfig.LOCAL_PORT);
        System.clearProperty(EnvironmentConfig.LOCAL_PIN);
        backend.stop();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Sends the request as the wear app's WearTransport does and waits for the phone's answer of the given type. */
    private <T extends AbstractMessage> T ask(AbstractMessage request, Class<T> answer) throws InterruptedException {
        Wearable.MessageApi.sendMessage(watch, phoneNode, request.getPath(), request.toByteArray());
        return await(answer);
    }

    private <T extends AbstractMessage> T await(Class<T> answer) throws InterruptedException {
        for (int i = 0; i < 1000; i++) {
            idle();
            for (AbstractMessage m : atWatch) {
                if (answer.isInstance(m)) {
                    atWatch.remove(m);
                    return answer.cast(m);
                }
            }
            Thread.sleep(20);
        }
        fail("no " + answer.getSimpleName() + " at the watch");
        return null;
    }

    @Test
    public void statusRequestWhileLoggedOutAnswersThatLoginIsRequired() throws Exception {
        VehicleStatusMessage answer = ask(new VehicleStatusRequestMessage(true), VehicleStatusMessage.class);
        assertTrue(answer.getStatus().isLoginRequired());
        assertNull(answer.getStatus().getVehicle());
        assertNull(answer.getStatus().getVehicleStatus());
    }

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
    public void loggedInTheWatchGetsStatusRemoteServiceProgressDestinationsAndContactsUntilLogout() throws Exception {
        // the login through the app's auth communication, and the car it selects
        CommunicationFactory2.getLoginCommunication(app, null).login(Backend.USER, Backend.PASSWORD, false);
        for (int i = 0; i < 500 && OAuthTokenClient.getAccessData(app, false) == null; i++) {
            idle();
            Thread.sleep(20);
        }
        DataManager.getInstance(app).createOrUpdateVehicle(new Gson().fromJson("{vin:" + Backend.VIN + "}", VehicleList.Vehicle.class));
        DataManager.getInstance(app).createOrUpdateSelectedVin(Backend.VIN);
        app.sendBroadcast(new Intent(WearableRemoteHandler.ACTION_REGISTER_LISTENER));
        VehicleStatusMessage status = await(VehicleStatusMessage.class);
        assertFalse(status.getStatus().isLoginRequired());
        assertEquals(Backend.VIN, status.getStatus().getVehicleStatus().getVin());

        // the remote service's progress until it is done
        RemoteServiceStatusMessage progress = ask(new RemoteServiceRequestMessage(ServiceType.DOOR_LOCK), RemoteServiceStatusMessage.class);
        while (progress.getRemoteStatus().getStatus() != RemoteState.REMOTE_STATE_INACTIVE_DONE) {
            assertEquals(ServiceType.DOOR_LOCK, progress.getRemoteStatus().getServiceType());
            progress = await(RemoteServiceStatusMessage.class);
        }

        poi("Last trip", PoiHelper.PoiUsage.LAST_DESTINATION, "DESTINATION", Backend.VIN);
        poi("Other car's trip", PoiHelper.PoiUsage.LAST_DESTINATION, "DESTINATION", "OTHER");
        poi("Anna", PoiHelper.PoiUsage.CONTACT, "FRIEND", null);
        List<Poi> destinations = ask(new GetDestinationsRequestMessage(), GetDestinationsResponseMessage.class).getDestinations();
        assertEquals(1, destinations.size());
        assertEquals("Last trip", destinations.get(0).getName());
        List<Poi> contacts = ask(new GetContactsRequestMessage(), GetContactsResponseMessage.class).getContacts();
        assertEquals(1, contacts.size());
        assertEquals("Anna", contacts.get(0).getName());

        // after a logout the watch is told that a login is required (status updates still under way come first)
        CommunicationFactory2.getLoginCommunication(app, null).logout();
        while (!status.getStatus().isLoginRequired()) {
            status = await(VehicleStatusMessage.class);
        }
        assertNull(status.getStatus().getVehicleStatus());
    }
}
