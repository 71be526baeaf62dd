/*
 * Wraps a RemoteStatus as an AbstractMessage under the fixed id REMOTE_STATUS_UPDATE_EVENT, so
 * receivers can match on the id and read the status back.
 */
package de.torvatec.mcv.wear.common.messages;

import com.torvatec.wearable.common.AbstractMessage;

import de.torvatec.mcv.wear.common.RemoteStatus;

public class RemoteServiceStatusMessage extends AbstractMessage {

    private RemoteStatus remoteStatus;
    public static final String MSG_ID = "REMOTE_STATUS_UPDATE_EVENT";

    public RemoteServiceStatusMessage(RemoteStatus remoteStatus) {
        super(MSG_ID);
        this.remoteStatus = remoteStatus;
    }

    /**
     * Leaves remoteStatus null, so getRemoteStatus returns null and toString prints only the id.
     */
    private RemoteServiceStatusMessage() {
        super(MSG_ID);
    }

    public RemoteStatus getRemoteStatus() {
        return remoteStatus;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        sb.append("msgId=").append(getMsgId());

        // Status and service type appear only when a RemoteStatus is present.
        if (remoteStatus != null) {
            sb.append(", status=").append(remoteStatus.getStatus());
            sb.append(", serviceType=").append(remoteStatus.getServiceType());
        }

        sb.append("]");

        return sb.toString();
    }
}
