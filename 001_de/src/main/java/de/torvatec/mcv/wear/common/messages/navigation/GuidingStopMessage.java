/*
 * Message with no payload whose STOP_GUIDING identifier, passed to the base class, is its only
 * content.
 */
package de.torvatec.mcv.wear.common.messages.navigation;

import com.torvatec.wearable.common.AbstractMessage;

public class GuidingStopMessage extends AbstractMessage
{
    public static final String MSG_ID = "STOP_GUIDING";

    public GuidingStopMessage()
    {
        super(MSG_ID);
    }

}
