/*
 * Covers the push path: GCM's registration answer passes through GCMIntentService to the backend's
 * push registrations, and a received push becomes a notification unless it is marked silent. Setup
 * nulls the singleton fields, drops services queued by the application's start, starts the backend
 * and sets the LOCAL port and pin properties. deliver imitates GCM's broadcast: the manifest's
 * receiver starts the service, Robolectric records that start, and the test builds and runs the
 * service itself. Teardown stops the phone app if a test built one, clears the properties and
 * stops the backend.
 */
package de.torvatec.android.remote.communication.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.android.gcm.GCMRegistrar;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;
import java.util.function.BooleanSupplier;

import backend.Backend;
import de.torvatec.android.mcv.PhoneApp;
import de.torvatec.android.remote.communication.CommunicationFactory2;
import de.torvatec.android.remote.communication.auth.AirplaneAwareAuthCommunication;
import de.torvatec.android.remote.communication.auth.LegacyAuthCommunication;
import de.torvatec.android.remote.communication.oauth2.OAuthTokenClient;
import de.torvatec.android.remote.communication.support.EnvironmentConfig;
import de.torvatec.android.remote.model.cache.DataManager;
import de.torvatec.android.remote.model.dto.VehicleList;

/** GCM's registration reaches the backend through GCMIntentService; a push message becomes a notification. */
@RunWith(RobolectricTestRunner.class)
public class GCMIntentServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private Backend backend;
    private PhoneApp phone;

    /** the communications are process-wide singletons: each test builds them anew on its own application */
    @Before
    public void start() throws Exception {
        for (Class<?> c : new Class<?>[] {DataManager.class, LegacyAuthCommunication.class, AirplaneAwareAuthCommunication.class,
                PushNotificationCommunication2.class}) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) && f.getType() == c) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
        shadowOf(app).clearStartedServices(); // what the application's start queued (its GCM registration, once in a JVM)
        backend = Backend.start();
        System.setProperty(EnvironmentConfig.LOCAL_PORT, String.valueOf(backend.getPort()));
        System.setProperty(EnvironmentConfig.LOCAL_PIN, "s1kD5ohw70rLHauZE9Wv4kR8KV1JE82kIRLLtEaU3Zo=");
    }

    @After
    public void stop() {
        if (phone != null) {
            phone.stop();
        }
        System.clearProperty(EnvironmentConfig.LOCAL_PORT);
        System.clearProperty(EnvironmentConfig.LOCAL_PIN);
        backend.stop();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds of 20 ms plus running the main looper, roughly ten seconds, before the
        // final assertion.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /** GCM's intent reaches the manifest's GCMReceiver, which starts GCMIntentService with it. */
    private void deliver(Intent gcmIntent) {
        // The package and a category equal to the package name let the broadcast reach the app's
        // GCM receiver.
        app.sendBroadcast(gcmIntent.setPackage(app.getPackageName()).addCategory(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        // The receiver must have started GCMIntentService and no other service.
        assertEquals(GCMIntentService.class.getName(), started.getComponent().getClassName());
        // Flags 0 and start id 1 are enough for the service to handle the started intent.
        Robolectric.buildService(GCMIntentService.class, started).create().startCommand(0, 1);
    }

    @Test
    public void registrationIdIsRegisteredForPushWithTheBackend() throws Exception {
        CommunicationFactory2.getLoginCommunication(app, null).login(Backend.USER, Backend.PASSWORD, false);
        // getAccessData can throw before login has stored its data, and a throw counts as not done
        // yet.
        await(() -> { try { return OAuthTokenClient.getAccessData(app, false) != null; } catch (Exception e) { return false; } });
        // A vehicle made from JSON holding only the VIN is enough for it to be stored and
        // selected.
        DataManager.getInstance(app).createOrUpdateVehicle(new Gson().fromJson("{vin:" + Backend.VIN + "}", VehicleList.Vehicle.class));
        DataManager.getInstance(app).createOrUpdateSelectedVin(Backend.VIN);

        // the push communication registers with GCM, whose answer GCMReceiver hands to GCMIntentService
        CommunicationFactory2.getPushNotificationCommunication(app);
        shadowOf(Looper.getMainLooper()).idle();
        // Creating the push communication queues the registration intent as the next started
        // service.
        Intent registration = shadowOf(app).getNextStartedService();
        Robolectric.buildService(GCMIntentService.class, registration).create().startCommand(0, 1);
        await(() -> !backend.getPushRegistrations().isEmpty());
        // The first stored registration body must carry the GCM registration id as pushToken,
        // pushType ALWAYS and a uuid ending in an underscore plus the VIN.
        JsonObject push = new Gson().fromJson(backend.getPushRegistrations().values().iterator().next(), JsonObject.class);
        assertEquals(GCMRegistrar.getRegistrationId(app), push.get("pushToken").getAsString());
        assertEquals("ALWAYS", push.get("pushType").getAsString());
        assertTrue(push.get("uuid").getAsString().endsWith("_" + Backend.VIN));
    }

    @Test
    public void pushMessageShowsItsNotificationUnlessSilent() throws Exception {
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Calling onMessage directly with silent set to "true" must show no notification.
        new GCMIntentService().onMessage(app, new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("alertTextID", "SID_CE_BMWIREMOTE_DAYS_BY").putExtra("alertTextParams1", "Friday").putExtra("silent", "true"));
        assertEquals(0, shadowOf(notifications).size());

        // The same push without the silent extra, sent the way GCM would send it, shows one
        // notification whose text is built from the alert id and its parameter.
        deliver(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("alertTextID", "SID_CE_BMWIREMOTE_DAYS_BY")
                .putExtra("alertTextParams1", "Friday"));
        await(() -> shadowOf(notifications).size() == 1);
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("By Friday", shadowOf(shown).getContentText());
        assertEquals(app.getString(com.calvoto.remote.R.string.app_name), shadowOf(shown).getContentTitle());
    }

    /** the one registration on the backend: the GCM token, for the car */
    private boolean registeredFor(Backend backend, String vin) {
        // True only if exactly one registration exists, its key ends with an underscore plus the
        // VIN and its body contains the current registration id, so a moved registration must also
        // have left the old car.
        Map<String, String> push = backend.getPushRegistrations();
        return push.size() == 1 && push.keySet().iterator().next().endsWith("_" + vin)
                && push.values().iterator().next().contains(GCMRegistrar.getRegistrationId(app));
    }

    /** From the launcher: the first login registers the token for the chosen car, a car change moves it, a push then shows. */
    @Test
    public void theTokenIsRegisteredForTheChosenCarAndMovesWithACarChange() throws Exception {
        // The second vehicle is added to the backend before the app is built and logs in, so the
        // vehicle list includes it.
        Backend backend = PhoneApp.backend();
        backend.addVehicle("WBYSTANDIN0000002", "i8", "I12");
        phone = new PhoneApp();
        phone.login();
        phone.runUntil(() -> registeredFor(backend, Backend.VIN));
        phone.changeCar(1);
        phone.runUntil(() -> registeredFor(backend, "WBYSTANDIN0000002"));
        // A push without the silent extra, broadcast to the running app, must end up as one
        // notification.
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName())
                .addCategory(app.getPackageName()).putExtra("alertTextID", "SID_CE_BMWIREMOTE_DAYS_BY"));
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        phone.runUntil(() -> shadowOf(notifications).size() == 1);
    }
}
