/*
 * Robolectric tests of the phone side. Each test starts a CommunicationService and registers a
 * Recorder as its listener. It then connects one watch over a transport and checks the connect
 * callback, one message in each direction compared by toByteArray, and the disconnect callback.
 * The Wear test plays the watch with a second GoogleApiClient in the same process and drains the
 * main looper after each step. The Gear test opens an accessory socket to GearProviderService.
 */
package com.torvatec.wearable.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.MessageApi;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.Wearable;
import com.samsung.android.sdk.accessory.SAPeerAccessory;
import com.samsung.android.sdk.accessory.SAPeerAgent;
import com.samsung.android.sdk.accessory.SASocket;
import com.torvatec.wearable.transport.gear.GearProviderService;
import com.torvatec.wearable.transport.gear.GearTransport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** The phone's CommunicationService talks to a watch over Android Wear (WearTransport) and Samsung Gear (GearTransport). */
@RunWith(RobolectricTestRunner.class)
public class TransportsTest {

    /** Records what the phone's CommunicationService hands to its listeners. */
    static class Recorder implements CommunicationService.CommunicationListener {
        /**
         * peers and names are filled together on connect, so the same index refers to one peer;
         * gone, senders and messages grow on disconnect and on decoded messages.
         */
        final List<String> peers = new ArrayList<>();
        final List<String> names = new ArrayList<>();
        final List<String> gone = new ArrayList<>();
        final List<String> senders = new ArrayList<>();
        final List<AbstractMessage> messages = new ArrayList<>();
        /**
         * Paths of messages handed over undecoded; the Gear test expects none.
         */
        final List<String> rawPaths = new ArrayList<>();

        public void onPeerConnected(AbstractTransport t, String peerId, int numNearbyNodes, Node node) {
            peers.add(peerId);
            names.add(node.getDisplayName());
        }

        public void onPeerDisconnected(AbstractTransport t, String peerId, int numNearbyNodes) {
            gone.add(peerId);
        }

        public void onMessageReceived(AbstractTransport t, String remoteNodeId, String path, byte[] data) {
            rawPaths.add(path);
        }

        public void onMessageReceived(AbstractTransport t, String remoteNodeId, AbstractMessage msg) {
            senders.add(remoteNodeId);
            messages.add(msg);
        }

        public void onDataChanged(DataEventBuffer dataEvents, GoogleApiClient gapiClient) {
        }
    }

    private ServiceController<CommunicationService> phone;
    private final Recorder recorder = new Recorder();

    @Before
    public void startPhone() {
        phone = Robolectric.buildService(CommunicationService.class).create();
        phone.get().addListener(recorder);
        // Runs the tasks the service posted while starting, before any test begins.
        idle();
    }

    @After
    public void stopPhone() {
        phone.destroy();
    }

    private static void idle() {
        // Runs everything queued on the main looper. Wear callbacks arrive there, so after an
        // asynchronous step the assertions see the results only once this has run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void wearTransportExchangesMessagesWithTheWatchNode() {
        GoogleApiClient watch = new GoogleApiClient.Builder(RuntimeEnvironment.getApplication()).addApi(Wearable.API).build();
        final List<MessageEvent> atWatch = new ArrayList<>();
        watch.connect();
        Wearable.MessageApi.addListener(watch, new MessageApi.MessageListener() {
            public void onMessageReceived(MessageEvent messageEvent) {
                atWatch.add(messageEvent);
            }
        });
        idle();
        // The watch must count as one connected peer before anything is sent.
        assertEquals(1, recorder.peers.size());

        MapCoordinatesMessage fromPhone = new MapCoordinatesMessage(52.52, 13.405);
        phone.get().sendMessage(fromPhone);
        idle();
        assertEquals(1, atWatch.size());
        // Rebuilds the message from the event's path and payload, as a receiver would, so the byte
        // comparison checks the whole round trip.
        AbstractMessage received = AbstractMessage.getMessage(atWatch.get(0).getPath(), atWatch.get(0).getData());
        assertTrue(received instanceof MapCoordinatesMessage);
        assertArrayEquals(fromPhone.toByteArray(), received.toByteArray());

        // the watch answers the phone's node (other tests' nodes may linger in the process-wide data layer)
        String phoneNode = atWatch.get(0).getSourceNodeId();
        MapCoordinatesMessage fromWatch = new MapCoordinatesMessage(48.177, 11.559);
        Wearable.MessageApi.sendMessage(watch, phoneNode, fromWatch.getPath(), fromWatch.toByteArray());
        idle();
        // Equal lists mean that the one message came from the node reported as connected.
        assertEquals(recorder.peers, recorder.senders);
        assertTrue(recorder.messages.get(0) instanceof MapCoordinatesMessage);
        assertArrayEquals(fromWatch.toByteArray(), recorder.messages.get(0).toByteArray());

        watch.disconnect();
        idle();
        // The disconnect must report the same node id as the connect did.
        assertEquals(recorder.peers, recorder.gone);
    }

    /** The Gear app's end of the accessory connection. */
    public static class GearEnd extends SASocket {
        public final LinkedBlockingQueue<byte[]> received = new LinkedBlockingQueue<>();

        public GearEnd() {
            super("gear");
        }

        public void onReceive(int channelId, byte[] data) {
            received.add(data);
        }

        public void onError(int channelId, String errorString, int error) {
        }

        protected void onServiceConnectionLost(int reason) {
        }
    }

    @Test
    public void gearTransportExchangesMessagesWithTheGearThroughTheAccessoryAgent() throws Exception {
        ServiceController<GearProviderService> provider = Robolectric.buildService(GearProviderService.class).create();
        // Registers the id-to-class mapping that GearTransport uses to decode incoming bytes;
        // without it, this message would be dropped like the UNKNOWN one below.
        GearTransport.addMessageIdToClassMapping(MapCoordinatesMessage.MSG_ID, MapCoordinatesMessage.class.getName());
        GearEnd gear = new GearEnd();
        // The connect callback is asserted right after this call with no idle(), so the test
        // expects it to run synchronously. The peer name joins vendor and model with a space.
        assertTrue(new SAPeerAgent(new SAPeerAccessory("Samsung", "Gear S2"), gear).requestServiceConnection(GearProviderService.class.getName()));
        assertEquals(1, recorder.peers.size());
        assertEquals("Samsung Gear S2", recorder.names.get(0));

        MapCoordinatesMessage fromGear = new MapCoordinatesMessage(48.177, 11.559);
        gear.send(120, fromGear.toByteArray());
        // a message whose id has no class mapping is dropped
        gear.send(120, "{\"msgId\":\"UNKNOWN\"}".getBytes());
        // Only the mapped message arrives; the unknown one reaches neither callback.
        assertEquals(1, recorder.messages.size());
        assertTrue(recorder.rawPaths.isEmpty());
        assertTrue(recorder.messages.get(0) instanceof MapCoordinatesMessage);
        assertArrayEquals(fromGear.toByteArray(), recorder.messages.get(0).toByteArray());

        MapCoordinatesMessage fromPhone = new MapCoordinatesMessage(52.52, 13.405);
        phone.get().sendMessage(fromPhone);
        // Waits up to five seconds for the bytes at the Gear end. poll returns null on timeout,
        // which fails the comparison.
        assertArrayEquals(fromPhone.toByteArray(), gear.received.poll(5, TimeUnit.SECONDS));

        gear.close();
        assertEquals(recorder.peers, recorder.gone);
        // The provider service is destroyed only after the socket has closed and the disconnect
        // has been checked.
        provider.destroy();
    }
}
