// Replacement for Mechanoid's OperationServiceBridge (not served; left by the product's build as `ops.o`): keeps
// the pending requests (c(): by request id, with the REQUEST_ID and IS_ABORTED extras the callers read), starts
// the service an intent names, finds a pending twin (a(action, extras)) and tells the bound listeners on the
// main thread what became of each request.
package com.robotoworks.mechanoid.ops;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import com.robotoworks.mechanoid.Mechanoid;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.Consumer;

public class o {

    static final String EXTRA_REQUEST_ID = "com.robotoworks.mechanoid.op.extras.REQUEST_ID";
    static final String EXTRA_IS_ABORTED = "com.robotoworks.mechanoid.op.extras.IS_ABORTED";
    static final String EXTRA_ABORT_REASON = "com.robotoworks.mechanoid.op.extras.ABORT_REASON";
    /** Abort reason of an operation that threw instead of returning a result. */
    static final int ABORT_UNCAUGHT = -1;

    private static final o INSTANCE = new o();

    private final SparseArray<Intent> pending = new SparseArray<Intent>();
    private final List<OperationServiceListener> listeners = new ArrayList<OperationServiceListener>();
    private int lastId;

    static o get() {
        return INSTANCE;
    }

    /** The pending (queued or running) requests by request id, oldest first. */
    public static SparseArray<Intent> c() {
        synchronized (INSTANCE) {
            return INSTANCE.pending.clone();
        }
    }

    /** The pending, not aborted request of this action whose extras hold all of these. */
    public synchronized Intent a(String action, Bundle extras) {
        for (int i = 0; i < pending.size(); i++) {
            Intent request = pending.valueAt(i);
            if (action.equals(request.getAction()) && !request.getBooleanExtra(EXTRA_IS_ABORTED, false)
                    && holds(request.getExtras(), extras)) {
                return request;
            }
        }
        return null;
    }

    private static boolean holds(Bundle all, Bundle some) {
        if (some != null) {
            for (String key : some.keySet()) {
                if (!Objects.equals(some.get(key), all.get(key))) {
                    return false;
                }
            }
        }
        return true;
    }

    int execute(Intent intent) {
        synchronized (this) {
            Intent twin = configuration(intent).a(this, intent);
            if (twin != null) {
                return twin.getIntExtra(EXTRA_REQUEST_ID, -1);
            }
            intent.putExtra(EXTRA_REQUEST_ID, ++lastId);
            pending.put(lastId, new Intent(intent));
        }
        Mechanoid.getApplicationContext().startService(intent);
        return intent.getIntExtra(EXTRA_REQUEST_ID, -1);
    }

    /** The operation configuration from the static CONFIG of the service class the intent names. */
    private static c configuration(Intent intent) {
        try {
            Class<?> service = Class.forName(intent.getComponent().getClassName(), true,
                    Mechanoid.getApplicationContext().getClassLoader());
            q config = (q) service.getField("CONFIG").get(null);
            return config.getOperationConfigurationRegistry().getOperationConfiguration(intent.getAction());
        } catch (ReflectiveOperationException x) {
            throw new IllegalArgumentException("not an operation service: " + intent.getComponent(), x);
        }
    }

    synchronized void bind(OperationServiceListener listener, boolean bound) {
        listeners.remove(listener);
        if (bound) {
            listeners.add(listener);
        }
    }

    synchronized void abort(int requestId, int reason) {
        Intent request = pending.get(requestId);
        if (request != null) {
            request.putExtra(EXTRA_IS_ABORTED, true);
            request.putExtra(EXTRA_ABORT_REASON, reason);
        }
    }

    synchronized boolean isAborted(int requestId) {
        Intent request = pending.get(requestId);
        return request != null && request.getBooleanExtra(EXTRA_IS_ABORTED, false);
    }

    synchronized int abortReason(int requestId) {
        Intent request = pending.get(requestId);
        return request == null ? 0 : request.getIntExtra(EXTRA_ABORT_REASON, 0);
    }

    void starting(final int requestId, final Intent intent) {
        post(l -> l.onOperationStarting(requestId, intent, intent.getExtras()));
    }

    /** The request is done: its result, or none when it was aborted before it ran or threw. */
    void finished(final int requestId, Intent intent, final OperationResult result) {
        final Intent request;
        synchronized (this) {
            request = pending.get(requestId, intent);
            pending.remove(requestId);
        }
        if (result == null || request.getBooleanExtra(EXTRA_IS_ABORTED, false)) {
            final int reason = request.getIntExtra(EXTRA_ABORT_REASON, ABORT_UNCAUGHT);
            final Bundle data = result == null || result.getData() == null ? new Bundle() : result.getData();
            post(l -> l.onOperationAborted(requestId, request, reason, data));
        } else {
            result.request = request;
            post(l -> l.onOperationComplete(requestId, result));
        }
    }

    private void post(final Consumer<OperationServiceListener> call) {
        new Handler(Looper.getMainLooper()).post(() -> {
            List<OperationServiceListener> bound;
            synchronized (o.this) {
                bound = new ArrayList<OperationServiceListener>(listeners);
            }
            for (OperationServiceListener listener : bound) {
                call.accept(listener);
            }
        });
    }
}
