// Replacement for Mechanoid's OperationProcessor (not served; left by the product's build as `ops.k`): runs the
// requests its service receives one after another on a background thread and reports each to the bridge.
package com.robotoworks.mechanoid.ops;

import android.content.Intent;
import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class k {

    private final OperationService service;
    private final boolean logging;
    private final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "mechanoid-ops");
        thread.setDaemon(true);
        return thread;
    });
    private int queued;
    private int lastStartId;

    public k(OperationService service, boolean enableLogging) {
        this.service = service;
        this.logging = enableLogging;
    }

    protected abstract b createOperation(String action);

    void execute(final Intent intent, int startId) {
        synchronized (this) {
            queued++;
            lastStartId = startId;
        }
        worker.execute(() -> run(intent));
    }

    private void run(Intent intent) {
        o bridge = o.get();
        int requestId = intent.getIntExtra(o.EXTRA_REQUEST_ID, -1);
        OperationResult result = null;
        if (!bridge.isAborted(requestId)) {
            bridge.starting(requestId, intent);
            try {
                result = createOperation(intent.getAction()).execute(new e(service.getApplicationContext(), intent, requestId));
            } catch (RuntimeException x) {
                Log.e("OperationProcessor", intent.getAction(), x);
            }
        }
        if (logging) {
            Log.d("OperationProcessor", requestId + " " + intent.getAction() + " done");
        }
        bridge.finished(requestId, intent, result);
        int stopId;
        synchronized (this) {
            stopId = --queued == 0 ? lastStartId : -1;
        }
        if (stopId >= 0) {
            service.stopSelf(stopId);
        }
    }

    void quit() {
        worker.shutdown();
    }
}
