/*
 * Runs on the owner's handler, posted once per listener by handleError, and passes that handler
 * with its single listener and error to CommunicationUtils2.postError.
 */
package de.torvatec.android.remote.communication.rangespider;

import de.torvatec.android.remote.communication.common.CommunicationError;
import de.torvatec.android.remote.communication.support.CommunicationUtils2;

class RangeSpiderErrorTask implements Runnable {
    
    final RangeSpiderCommunication2 owner;
    final RangeSpiderListener2 listener;
    final CommunicationError error;
    
    RangeSpiderErrorTask(RangeSpiderCommunication2 owner,
            RangeSpiderListener2 listener, CommunicationError err) {
        this.owner = owner;
        this.listener = listener;
        this.error = err;
    }

    @Override
    public void run() {
        CommunicationUtils2.postError(owner.getHandler2(), listener, error);
    }

    
}
