/*
 * Request message with no payload, identified only by GET_VEHICLE_POSITION_REQUEST, which it hands
 * to the base class on construction.
 */
package de.torvatec.mcv.wear.common.messages.navigation;

import com.torvatec.wearable.common.AbstractMessage;

public class GetVehiclePositionRequestMessage extends AbstractMessage
{

    public static final String MSG_ID = "GET_VEHICLE_POSITION_REQUEST";

    public GetVehiclePositionRequestMessage()
    {
        super(MSG_ID);
    }
}
