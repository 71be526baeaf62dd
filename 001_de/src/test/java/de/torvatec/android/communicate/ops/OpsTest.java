package de.torvatec.android.communicate.ops;

import static org.junit.Assert.assertEquals;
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
import com.robotoworks.mechanoid.ops.b;
import com.robotoworks.mechanoid.ops.c;
import com.robotoworks.mechanoid.ops.d;
import com.robotoworks.mechanoid.ops.k;
import com.robotoworks.mechanoid.ops.o;
import com.robotoworks.mechanoid.ops.q;

import de.torvatec.android.communicate.PersistOpsServiceListener;
import de.torvatec.android.communicate.sqlite.CDCommContract;
import de.torvatec.android.communicate.sqlite.OperationLogRecord;
import de.torvatec.android.communicate.sqlite.VehicleRecord;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class OpsTest {

    /** Serves the vehicle selection as CDCommService does; CDCommService comes in with the shared model and remote communication. */
    public static class VehicleService extends OperationService {
        public static final q CONFIG = new q() {
            private final d registry = new d() {
                @Override
                public c getOperationConfiguration(String action) {
                    return new AbstractSetVehicleSelectedOperation.Factory();
                }
            };

            @Override
            public d getOperationConfigurationRegistry() {
                return registry;
            }
        };

        public VehicleService() {
            super(false);
        }

        @Override
        protected k createProcessor() {
            return new k(this, false) {
                @Override
                protected b createOperation(String action) {
                    return CONFIG.getOperationConfigurationRegistry().getOperationConfiguration(action).a();
                }
            };
        }
    }

    private static final String REQUEST_ID = "com.robotoworks.mechanoid.op.extras.REQUEST_ID";

    private final Application app = RuntimeEnvironment.getApplication();
    private final PersistOpsServiceListener log = new PersistOpsServiceListener();
    private OperationService service;
    private OperationResult result;
    private Integer abortReason;
    private boolean onMainThread;
    private final OperationServiceListener listener = new OperationServiceListener() {
        @Override
        public void onOperationComplete(int requestId, OperationResult r) {
            onMainThread = Looper.myLooper() == Looper.getMainLooper();
            result = r;
        }

        @Override
        public void onOperationAborted(int requestId, Intent intent, int reason, Bundle data) {
            abortReason = reason;
        }
    };

    @Before
    public void setUp() {
        Mechanoid.init(app);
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
    }

    private static void vehicle(String vin, boolean selected) {
        VehicleRecord vehicle = new VehicleRecord();
        vehicle.setVin(vin);
        vehicle.setSelected(selected);
        vehicle.save();
    }

    private static String selectedVin() {
        return SQuery.c().a("selected", " = ", 1).d(CDCommContract.Vehicle.CONTENT_URI, "vin");
    }

    private Intent select(String vin) {
        return new Intent(AbstractSetVehicleSelectedOperation.ACTION_SET_VEHICLE_SELECTED).setClass(app, VehicleService.class)
                .putExtra(AbstractSetVehicleSelectedOperation.EXTRA_VIN, vin);
    }

    /** Does what the device does with started services, then lets the main thread run until the listener heard. */
    private void runServices(BooleanSupplier heard) throws InterruptedException {
        Intent intent;
        int startId = 0;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (service == null) {
                service = Robolectric.buildService(VehicleService.class).create().get();
            }
            service.onStartCommand(intent, 0, ++startId);
        }
        for (int i = 0; i < 500 && !heard.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(heard.getAsBoolean());
    }

    private static OperationLogRecord logged(int requestId) {
        return SQuery.c().a("requestID", " = ", requestId).b(CDCommContract.OperationLog.CONTENT_URI);
    }

    @Test
    public void operationRunsInItsServiceAndItsResultReachesTheListenersOnTheMainThread() throws Exception {
        int id = Ops.execute(select("B"));
        assertEquals("a pending twin is not queued again", id, Ops.execute(select("B")));
        assertNotNull(o.c().get(id));

        runServices(() -> result != null);
        assertTrue(result.isOk());
        assertTrue(onMainThread);
        assertEquals(id, result.getRequest().getIntExtra(REQUEST_ID, -1));
        assertNull(o.c().get(id));
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals("B", selectedVin());
        assertEquals(PersistOpsServiceListener.OpsState.COMPLETED.ordinal(), logged(id).getState());
        assertEquals("SET_VEHICLE_SELECTED", logged(id).getOperationName());
    }

    @Test
    public void abortedRequestIsNotRunAndIsReportedAborted() throws Exception {
        int id = Ops.execute(select("B"));
        Ops.a(id, 11);
        assertTrue(o.c().get(id).getBooleanExtra("com.robotoworks.mechanoid.op.extras.IS_ABORTED", false));

        runServices(() -> abortReason != null);
        assertEquals(11, abortReason.intValue());
        assertNull(result);
        assertNull(o.c().get(id));
        assertEquals("A", selectedVin());
        assertEquals(PersistOpsServiceListener.OpsState.ABORTED.ordinal(), logged(id).getState());
    }
}
