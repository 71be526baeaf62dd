/*
 * Response message that carries a Poi as the vehicle position under the
 * GET_VEHICLE_POSITION_RESPONSE identifier. The Poi is fixed at construction and is not checked,
 * so it can be null.
 */
package de.torvatec.mcv.wear.common.messages.navigation;

import com.torvatec.wearable.common.AbstractMessage;

import de.torvatec.android.remote.model.dto.Poi;

public class GetVehiclePositionResponseMessage extends AbstractMessage
{

    public static final String MSG_ID = "GET_VEHICLE_POSITION_RESPONSE";


    private final Poi address;

    public GetVehiclePositionResponseMessage(Poi address)
    {
        super(MSG_ID);
        this.address = address;
    }


    public Poi getAddress()
    {
        return address;
    }
}
