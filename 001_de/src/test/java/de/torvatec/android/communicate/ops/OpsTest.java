/*
 * Exercises operation requests end to end. Ops.execute queues an intent for CDCommService, and
 * runServices plays the platform's part by creating the service once, feeding it each queued start
 * intent, then idling the main looper until the listener has heard. Two listeners are bound for
 * each test: PersistOpsServiceListener writes an OperationLog row per request, and a local one
 * records results, abort reasons and whether completion arrived on the main thread. Both are
 * unbound in tearDown along with the base-URL property. setUp seeds vehicle A as selected and B as
 * not, so selection changes show through selectedVin.
 */
package de.torvatec.android.communicate.ops;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.robotoworks.mechanoid.Mechanoid;
import com.robotoworks.mechanoid.db.SQuery;
import com.robotoworks.mechanoid.ops.OperationResult;
import com.robotoworks.mechanoid.ops.OperationService;
import com.robotoworks.mechanoid.ops.OperationServiceListener;
import com.robotoworks.mechanoid.ops.Ops;
import com.robotoworks.mechanoid.ops.o;

import de.torvatec.android.communicate.PersistOpsServiceListener;
import de.torvatec.android.communicate.common.BuildEnvironmentUtils;
import de.torvatec.android.communicate.sqlite.CDCommContract;
import de.torvatec.android.communicate.sqlite.LoginRecord;
import de.torvatec.android.communicate.sqlite.OperationLogRecord;
import de.torvatec.android.communicate.sqlite.PositionRecord;
import de.torvatec.android.communicate.sqlite.VehicleRecord;
import de.torvatec.android.communicate.sqlite.VehicleStatusRecord;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class OpsTest {

    /**
     * The extra key under which a request carries its id; it is read back from the result's
     * request intent.
     */
    private static final String REQUEST_ID = "com.robotoworks.mechanoid.op.extras.REQUEST_ID";

    private final Application app = RuntimeEnvironment.getApplication();
    private final PersistOpsServiceListener log = new PersistOpsServiceListener();
    private OperationService service;
    /**
     * Keyed by request id; a concurrent map, since the listener writes while the test polls.
     */
    private final Map<Integer, OperationResult> results = new ConcurrentHashMap<>();
    private Integer abortReason;
    private boolean onMainThread;
    private final OperationServiceListener listener = new OperationServiceListener() {
        @Override
        public void onOperationComplete(int requestId, OperationResult r) {
            // Overwritten on every completion, so it reflects the last result delivered.
            onMainThread = Looper.myLooper() == Looper.getMainLooper();
            results.put(requestId, r);
        }

        @Override
        public void onOperationAborted(int requestId, Intent intent, int reason, Bundle data) {
            abortReason = reason;
        }
    };

    @Before
    public void setUp() {
        shadowOf(app).clearStartedServices(); // what the application's start queued (its GCM registration, once in a JVM)
        Mechanoid.init(app);
        // Acquiring and closing a client for the authority creates the content provider before the
        // records below are saved.
        Mechanoid.b().acquireContentProviderClient(CDCommContract.CONTENT_AUTHORITY).close();
        vehicle("A", true);
        vehicle("B", false);
        Ops.bindListener(log);
        Ops.bindListener(listener);
    }

    @After
    public void tearDown() {
        Ops.unbindListener(log);
        Ops.unbindListener(listener);
        System.clearProperty(BuildEnvironmentUtils.BASE_URL_SETTING);
    }

    private static void vehicle(String vin, boolean selected) {
        VehicleRecord vehicle = new VehicleRecord();
        vehicle.setVin(vin);
        vehicle.setSelected(selected);
        vehicle.save();
    }

    private static String selectedVin() {
        // Reads the vin column of the vehicle row whose selected flag is 1.
        return SQuery.c().a("selected", " = ", 1).d(CDCommContract.Vehicle.CONTENT_URI, "vin");
    }

    private Intent select(String vin) {
        return new Intent(AbstractSetVehicleSelectedOperation.ACTION_SET_VEHICLE_SELECTED).setClass(app, CDCommService.class)
                .putExtra(AbstractSetVehicleSelectedOperation.EXTRA_VIN, vin);
    }

    /** Does what the device does with started services, then lets the main thread run until the listener heard. */
    private void runServices(BooleanSupplier heard) throws InterruptedException {
        Intent intent;
        // Start ids count up from 1 within each call, as the platform numbers starts.
        int startId = 0;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            // Built once per test and reused, so every queued intent goes to the same service
            // instance.
            if (service == null) {
                service = Robolectric.buildService(CDCommService.class).create().get();
            }
            service.onStartCommand(intent, 0, ++startId);
        }
        // Up to 500 rounds of 10 ms, about 5 seconds; each idle delivers callbacks that have been
        // posted to the main thread by then.
        for (int i = 0; i < 500 && !heard.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails the test if the listener still has not heard after the wait.
        assertTrue(heard.getAsBoolean());
    }

    private static OperationLogRecord logged(int requestId) {
        return SQuery.c().a("requestID", " = ", requestId).b(CDCommContract.OperationLog.CONTENT_URI);
    }

    @Test
    public void operationRunsInItsServiceAndItsResultReachesTheListenersOnTheMainThread() throws Exception {
        int id = Ops.execute(select("B"));
        // Executing an identical request while the first is still pending returns the first
        // request's id.
        assertEquals("a pending twin is not queued again", id, Ops.execute(select("B")));
        assertNotNull(o.c().get(id));

        runServices(() -> results.containsKey(id));
        OperationResult result = results.get(id);
        assertTrue(result.isOk());
        assertTrue(onMainThread);
        // The request carried back in the result holds its own id under REQUEST_ID.
        assertEquals(id, result.getRequest().getIntExtra(REQUEST_ID, -1));
        assertNull(o.c().get(id));
        // The duplicate execute queued no second start.
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals("B", selectedVin());
        // The logging listener recorded this request as COMPLETED under the operation name
        // SET_VEHICLE_SELECTED.
        assertEquals(PersistOpsServiceListener.OpsState.COMPLETED.ordinal(), logged(id).getState());
        assertEquals("SET_VEHICLE_SELECTED", logged(id).getOperationName());
    }

    @Test
    public void abortedRequestIsNotRunAndIsReportedAborted() throws Exception {
        int id = Ops.execute(select("B"));
        Ops.a(id, 11);
        assertTrue(o.c().get(id).getBooleanExtra("com.robotoworks.mechanoid.op.extras.IS_ABORTED", false));

        runServices(() -> abortReason != null);
        // The listener receives the reason 11 exactly as it was passed in.
        assertEquals(11, abortReason.intValue());
        assertTrue(results.isEmpty());
        assertNull(o.c().get(id));
        // A is still selected, so the aborted request never changed the database.
        assertEquals("A", selectedVin());
        assertEquals(PersistOpsServiceListener.OpsState.ABORTED.ordinal(), logged(id).getState());
    }

    /** LoginOperation as the generated intent starts it on CDCommService; stores the login (token) in the provider. */
    private Intent login(String password) {
        return new Intent(AbstractLoginOperation.ACTION_LOGIN).setClass(app, CDCommService.class)
                .putExtra(AbstractLoginOperation.EXTRA_USERNAME, Backend.USER).putExtra(AbstractLoginOperation.EXTRA_PASSWORD, password);
    }

    @Test
    public void vehicleStatusFetchedFromTheBackendIsStoredInTheProvider() throws Exception {
        // The backend runs only for this test and is stopped in finally, even when an assertion
        // fails.
        Backend backend = Backend.start();
        System.setProperty(BuildEnvironmentUtils.BASE_URL_SETTING, backend.getHttpBaseUrl());
        try {
            // Queued first, so the service receives the login start before the status start.
            int login = Ops.execute(login(Backend.PASSWORD));
            int status = Ops.execute(RequestVehicleStatusOperation.newIntent(Backend.VIN));
            // Waits only for the status result; the login result is read without waiting, so it
            // must have arrived by then.
            runServices(() -> results.containsKey(status));
            assertEquals(200, results.get(login).getData().getInt("return_code"));
            assertTrue(results.get(status).isOk());
        } finally {
            backend.stop();
        }
        // Read after the backend stopped, so these values come from the provider, not from a live
        // call.
        VehicleStatusRecord stored = SQuery.c().a("vin", " = ", Backend.VIN).b(CDCommContract.VehicleStatus.CONTENT_URI);
        assertEquals(12480, stored.getMileage());
        assertEquals("UNLOCKED", stored.getDoorLockState());
        PositionRecord position = SQuery.c().a("vin", " = ", Backend.VIN).b(CDCommContract.Position.CONTENT_URI);
        assertEquals(48.177, position.getLat(), 1e-9);
        assertEquals(2, SQuery.c().a("vin", " = ", Backend.VIN).a(CDCommContract.CbsData.CONTENT_URI).size());
    }

    @Test
    public void unreachableBackendIsReportedAsAFailureAndLoggedAsError() throws Exception {
        int port;
        // Binding to port 0 and closing again yields a port with nothing listening on it.
        try (ServerSocket closed = new ServerSocket(0)) {
            port = closed.getLocalPort();
        }
        System.setProperty(BuildEnvironmentUtils.BASE_URL_SETTING, "http://127.0.0.1:" + port);
        int id = Ops.execute(login(Backend.PASSWORD));
        runServices(() -> results.containsKey(id));
        assertFalse(results.get(id).isOk());
        assertNotNull(results.get(id).getError());
        assertEquals(PersistOpsServiceListener.OpsState.ERROR.ordinal(), logged(id).getState());
        // The login row keeps the error text "timeout" from the failed attempt.
        assertEquals("timeout", ((LoginRecord) SQuery.c().b(CDCommContract.Login.CONTENT_URI)).getError());
    }
}
