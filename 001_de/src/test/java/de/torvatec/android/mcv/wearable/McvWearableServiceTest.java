package de.torvatec.android.mcv.wearable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.MessageApi;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Wearable;
import com.torvatec.wearable.common.AbstractMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import de.torvatec.mcv.wear.common.messages.VehicleStatusMessage;
import de.torvatec.mcv.wear.common.messages.VehicleStatusRequestMessage;

/** The watch asks the phone's McvWearableService through the data layer; its handlers answer the watch. */
@RunWith(RobolectricTestRunner.class)
public class McvWearableServiceTest {

    private ServiceController<McvWearableService> phone;
    private GoogleApiClient watch;
    private String phoneNode;
    private final List<AbstractMessage> atWatch = new CopyOnWriteArrayList<>();

    @Before
    public void connectWatch() {
        phone = Robolectric.buildService(McvWearableService.class).create();
        watch = new GoogleApiClient.Builder(RuntimeEnvironment.getApplication()).addApi(Wearable.API).build();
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
        for (int i = 0; i < 500; i++) {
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
}
