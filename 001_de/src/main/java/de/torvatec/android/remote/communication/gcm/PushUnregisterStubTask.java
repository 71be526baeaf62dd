/*
 * Runnable that PushNotificationStub.unregisterPushToken starts after clearing the
 * registered-on-server flag; it keeps only its owner.
 */
package de.torvatec.android.remote.communication.gcm;

/**
 * Placeholder unregistration task; does nothing.
 */
class PushUnregisterStubTask implements Runnable {
    
    final PushNotificationStub owner;

    
    PushUnregisterStubTask(PushNotificationStub owner2) {
        this.owner = owner2;
    }

    @Override
    public void run() {
    }
}
