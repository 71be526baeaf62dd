/*
 * Response message that pairs the GET_DEBUG_INFO_RESPONSE identifier with an optional File. The
 * no-argument constructor leaves the file null, so callers of getFile must handle null.
 */
package de.torvatec.mcv.wear.common.messages.debuginfo;

import com.torvatec.wearable.common.AbstractMessage;

import java.io.File;

public class GetDebugInfoResponseMessage extends AbstractMessage
{

    public static final String MSG_ID = "GET_DEBUG_INFO_RESPONSE";

    private final File file;


    public GetDebugInfoResponseMessage(File file)
    {
        super(MSG_ID);
        this.file = file;
    }

    public GetDebugInfoResponseMessage()
    {
        super(MSG_ID);
        this.file = null;
    }


    public File getFile()
    {
        return file;
    }
}
