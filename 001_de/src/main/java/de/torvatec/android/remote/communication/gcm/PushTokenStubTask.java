/*
 * Runnable that PushNotificationStub.registerPushToken runs on its own thread; it keeps the stub
 * as owner only.
 */
package de.torvatec.android.remote.communication.gcm;

/**
 * Placeholder registration task; does nothing.
 */
class PushTokenStubTask implements Runnable {
    
    final PushNotificationStub owner;

    
    PushTokenStubTask(PushNotificationStub owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
    }
}
