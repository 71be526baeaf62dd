// Replacement for Mechanoid's OperationService (not served): an Android service that hands each request intent
// to its processor, which runs the operations in the background, and stops itself when none is left.
package com.robotoworks.mechanoid.ops;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class OperationService extends Service {

    private final boolean logging;
    private k processor;

    public OperationService(boolean enableLogging) {
        this.logging = enableLogging;
    }

    protected abstract k createProcessor();

    @Override
    public void onCreate() {
        super.onCreate();
        processor = createProcessor();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (logging) {
            android.util.Log.d(getClass().getSimpleName(), "request " + intent.getAction());
        }
        processor.execute(intent, startId);
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        processor.quit();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
