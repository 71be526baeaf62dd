/*
 * Request message with no payload; its only content is the identifier, which it passes to the
 * AbstractMessage base constructor.
 */
package de.torvatec.mcv.wear.common.messages.debuginfo;

import com.torvatec.wearable.common.AbstractMessage;

public class GetDebugInfoRequestMessage extends AbstractMessage
{

    public static final String MSG_ID = "GET_DEBUG_INFO_REQUEST";

    public GetDebugInfoRequestMessage()
    {
        super(MSG_ID);
    }

}
