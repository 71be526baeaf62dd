/*
 * Exercises the communication objects that CommunicationFactory2 hands out, either against an
 * HTTPS test backend on a local port or, with the primary switch on, against the product's mock
 * data. Before each test, the singleton fields are nulled so each communication is built again on
 * this test's application. Backend tests start the server and set the LOCAL port and pin
 * properties, then log in and go on to vehicles, status, token refresh or remote services. A
 * Recorder turns listener callbacks into strings, and await polls for them while running the main
 * looper. Teardown clears both properties, turns off the primary switch and stops any backend, so
 * no test leaks its settings into the next one.
 */
package de.torvatec.android.remote.communication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import de.torvatec.android.remote.communication.auth.AirplaneAwareAuthCommunication;
import de.torvatec.android.remote.communication.auth.AuthListener;
import de.torvatec.android.remote.communication.auth.LegacyAuthCommunication;
import de.torvatec.android.remote.communication.common.CommunicationError;
import de.torvatec.android.remote.communication.gcm.PushNotificationCommunication2;
import de.torvatec.android.remote.communication.rangespider.RangeSpiderListener2;
import de.torvatec.android.remote.communication.oauth2.OAuthTokenClient;
import de.torvatec.android.remote.communication.service.RemoteServiceListener;
import de.torvatec.android.remote.communication.service.StateRemoteCommunication;
import de.torvatec.android.remote.communication.state.StateManager;
import de.torvatec.android.remote.communication.state.StateManager.RemoteState;
import de.torvatec.android.remote.communication.support.EnvironmentConfig;
import de.torvatec.android.remote.communication.vehicles.BasicVehicleService;
import de.torvatec.android.remote.communication.vehicles.HttpVehicleService;
import de.torvatec.android.remote.communication.vehicles.VehicleServiceListener;
import de.torvatec.android.remote.communication.vehiclestatus2.VehicleStatusHttpCommunication2;
import de.torvatec.android.remote.communication.vehiclestatus2.VehicleStatusListener2;
import de.torvatec.android.remote.model.cache.DataManager;
import de.torvatec.android.remote.model.dto.AccountSupportList;
import de.torvatec.android.remote.model.dto.ServiceStatusData.ServiceType;
import de.torvatec.android.remote.model.dto.VehicleList;
import de.torvatec.android.remote.model.dto.VehicleStatus;
import de.torvatec.android.remote.model.security.SecuredSharedPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import backend.Backend;

/**
 * The phone's communication as the app gets it from CommunicationFactory2: against the stand-in backend over HTTPS on
 * 127.0.0.1 (the LOCAL environment, whose key the app pins), and from the product's own mock data.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunicationFactory2Test {

    /**
     * Base64 text passed as the LOCAL_PIN property; the trust manager and GCM tests set the same
     * value.
     */
    static final String PIN = "s1kD5ohw70rLHauZE9Wv4kR8KV1JE82kIRLLtEaU3Zo=";
    /**
     * The one VIN the mock data answers with in the alternate implementation's test.
     */
    static final String MOCK_VIN = "WCALV0T0000000001";

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * JUnit creates a test instance for each test method, so every test starts with an empty
     * recorder.
     */
    private final Recorder recorder = new Recorder();
    /**
     * Stays null in the mock-data test, which starts no backend; stop checks for that.
     */
    private Backend backend;

    /** the communications are process-wide singletons: each test builds them anew on its own application */
    @Before
    public void forgetSingletons() throws Exception {
        // Only static fields whose declared type is exactly the class itself are cleared; a static
        // field typed as a supertype or interface keeps its value.
        for (Class<?> c : new Class<?>[] {DataManager.class, LegacyAuthCommunication.class, AirplaneAwareAuthCommunication.class,
                HttpVehicleService.class, BasicVehicleService.class, VehicleStatusHttpCommunication2.class,
                StateRemoteCommunication.class, StateManager.class, PushNotificationCommunication2.class}) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) && f.getType() == c) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
    }

    @After
    public void stop() {
        System.clearProperty(EnvironmentConfig.LOCAL_PORT);
        System.clearProperty(EnvironmentConfig.LOCAL_PIN);
        // Undoes the mock-data test's switch, so the next test talks to the backend again.
        CommunicationFactory2.setPrimaryEnabled(false);
        if (backend != null) {
            backend.stop();
        }
    }

    private void startBackend() throws Exception {
        // The port is only known once the server is running, and the app reads it and the pin from
        // system properties.
        backend = Backend.start();
        System.setProperty(EnvironmentConfig.LOCAL_PORT, String.valueOf(backend.getPort()));
        System.setProperty(EnvironmentConfig.LOCAL_PIN, PIN);
    }

    /**
     * Up to 1000 rounds of running the main looper plus a 10 ms sleep, roughly ten seconds, then a
     * final assertion, so a condition that never comes true fails the test instead of hanging it.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    private void login(String user, String password) {
        // The filter accepts every vehicle and is set before login, so the list that follows login
        // is not narrowed.
        CommunicationFactory2.getVehicleCommunication(app, recorder).setVehicleFilter(vehicle -> true);
        CommunicationFactory2.getLoginCommunication(app, recorder).login(user, password, true);
    }

    @Test
    public void loginStoresTheTokenAndReadsTheVehicles_thenStatusIsCachedAndDoorLockReportsItsProgress() throws Exception {
        startBackend();
        login(Backend.USER, Backend.PASSWORD);
        // The recorder only stores lists that are not local copies, so this waits for the server's
        // answer.
        await(() -> recorder.vehicles != null);
        assertTrue(recorder.events.contains("login"));
        assertNotNull(OAuthTokenClient.getAccessData(app, false).getAccessToken());
        assertEquals(Backend.VIN, recorder.vehicles.get(0).getVin());

        // A VIN is selected before the status request. The event "status 12480" carries the
        // mileage from a status that did not come from the database.
        DataManager.getInstance(app).createOrUpdateSelectedVin(Backend.VIN);
        CommunicationFactory2.getVehicleStatusCommunication(app, recorder).requestStatus(true);
        await(() -> recorder.events.contains("status 12480"));
        assertEquals(VehicleStatus.DoorLockState.UNLOCKED,
                CommunicationFactory2.getDataManager(app).getSelectedVehicle().getVehicleStatus().getDoorLockState());

        List<RemoteState> states = new CopyOnWriteArrayList<>();
        StateManager stateManager = CommunicationFactory2.getRemoteCommunication(app, recorder).getStateManager();
        // Each handler message's what is used as an index into RemoteState's values. The handler
        // is registered before doorLock, so the first state is not missed.
        stateManager.registerHandler(new Handler(Looper.getMainLooper(), msg -> states.add(RemoteState.values()[msg.what])));
        CommunicationFactory2.getRemoteCommunication(app, recorder).doorLock(false);
        await(() -> states.contains(RemoteState.REMOTE_STATE_INACTIVE_DONE));
        // The exact sequence: initiated, active on the server, done, with no other state in
        // between.
        assertEquals(List.of(RemoteState.REMOTE_STATE_INITIATED, RemoteState.REMOTE_STATE_ACTIVE_SERVER, RemoteState.REMOTE_STATE_INACTIVE_DONE), states);
        assertTrue(recorder.events.contains("server accepted DOOR_LOCK"));
    }

    @Test
    public void aRejectedAccessTokenIsRefreshedAndTheRetryAnswers_andResetForgetsTheVehicles() throws Exception {
        startBackend();
        login(Backend.USER, Backend.PASSWORD);
        await(() -> recorder.vehicles != null);
        // the app's screens hold the range spider's communication from the start; a token refresh asks it for a new spider
        CommunicationFactory2.getRangeSpiderCommunication(app, (RangeSpiderListener2) null);
        SecuredSharedPreferences auth = SecuredSharedPreferences.getInstance(app);
        String token = OAuthTokenClient.getAccessData(app, false).getAccessToken();
        // Swaps the stored access token inside authData for "unknown" with a synchronous commit,
        // so the next vehicle request carries a token the server rejects.
        auth.edit().putString("authData", auth.getString("authData", null).replace(token, "unknown")).commit();
        // Cleared so that await waits for the answer to the retried request, not the one from
        // login.
        recorder.vehicles = null;
        CommunicationFactory2.getVehicleCommunication(app, recorder).requestVehicles();
        await(() -> recorder.vehicles != null);
        assertEquals(Backend.VIN, recorder.vehicles.get(0).getVin());

        // After resetAll, the data manager holds no vehicle list at all, so getVehicles returns
        // null.
        DataManager.getInstance(app).resetAll();
        assertNull(DataManager.getInstance(app).getVehicles());
    }

    @Test
    public void wrongPasswordIsReportedThroughTheListener() throws Exception {
        startBackend();
        login(Backend.USER, "guess");
        // A wrong password reaches the listener as a 401 error, without a login event and without
        // any stored authData.
        await(() -> recorder.events.contains("error " + CommunicationError.ERROR_401));
        assertFalse(recorder.events.contains("login"));
        assertFalse(SecuredSharedPreferences.getInstance(app).contains("authData"));
    }

    @Test
    public void alternateImplementationAnswersFromTheProductsMockData() throws Exception {
        // No backend is started here; with the primary switch on, any credentials are answered
        // from mock data, including the access token "mock-access-token".
        CommunicationFactory2.setPrimaryEnabled(true);
        login("demo@example.com", "demo");
        await(() -> recorder.vehicles != null);
        assertTrue(recorder.events.contains("login"));
        assertEquals("mock-access-token", OAuthTokenClient.getAccessData(app, false).getAccessToken());
        assertEquals(1, recorder.vehicles.size());
        assertEquals(MOCK_VIN, recorder.vehicles.get(0).getVin());
    }

    /** records what the communications tell their listeners */
    static class Recorder implements AuthListener, VehicleServiceListener, VehicleStatusListener2, RemoteServiceListener {
        /**
         * Strings such as "login", "error 401", "status 12480" or "server accepted DOOR_LOCK" that
         * the tests look for with contains.
         */
        final List<String> events = new CopyOnWriteArrayList<>();
        /**
         * Volatile, so a list written from a callback is seen by await's polling, and the tests
         * reset it to null before a new request.
         */
        volatile List<VehicleList.Vehicle> vehicles;

        @Override public void onLoginSuccess() { events.add("login"); }
        @Override public void onLogoutSuccess() { events.add("logout"); }
        @Override public void onPasswordResetDataReceived(AccountSupportList accountList) { }
        @Override public void onError(CommunicationError error) { events.add("error " + error.getErrorCode()); }
        @Override public void onNoBmwiVehicleAvailable() { events.add("no vehicle"); }
        /**
         * Local copies are ignored, so vehicles is only set from a server answer.
         */
        @Override public void onReceivedVehicles(List<VehicleList.Vehicle> vehicleList, boolean localCopy) { if (!localCopy) vehicles = vehicleList; }
        @Override public void onSetSelectedVehicle(VehicleList.Vehicle vehicle, boolean hasChanged) { }
        @Override public void onSelectedVehicleNotAvailable(boolean hasVehicles, VehicleList vehicleList) { }
        @Override public void onUpdatedVehicleAttributes(VehicleList.Vehicle vehicle) { }
        @Override public void onUpdateNotNecessary() { }
        /**
         * Statuses read from the database add no event, so "status" events come only from the
         * server.
         */
        @Override public void onReceivedVehicleStatus(VehicleStatus status, boolean fromDatabase) { if (!fromDatabase) events.add("status " + status.getMileage()); }
        @Override public void onVehicleStatusError(CommunicationError error) { events.add("status error " + error.getErrorCode()); }
        @Override public void onSendToCarSuccessful() { }
        @Override public void onSendToCarFailed() { }
        @Override public void onVehicleServiceSucess(ServiceType type) { events.add("executed " + type); }
        @Override public void onServerSucess(ServiceType type) { events.add("server accepted " + type); }
        @Override public void onServerError(ServiceType type) { events.add("server error " + type); }
    }
}
