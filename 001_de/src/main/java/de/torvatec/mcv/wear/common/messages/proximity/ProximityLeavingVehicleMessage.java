/*
 * Immutable PROXIMITY_LEAVING_VEHICLE message that holds only an int shake threshold. The private
 * no-argument constructor can only be called within the class and sets the threshold to 0.
 */
package de.torvatec.mcv.wear.common.messages.proximity;

import com.torvatec.wearable.common.AbstractMessage;

public class ProximityLeavingVehicleMessage extends AbstractMessage
{

    public static final String MSG_ID = "PROXIMITY_LEAVING_VEHICLE";

    private final int shakeThreshold;

    private ProximityLeavingVehicleMessage()
    {
        this(0);
    }

    public ProximityLeavingVehicleMessage(int shakeThreshold)
    {
        super(MSG_ID);
        this.shakeThreshold = shakeThreshold;
    }

    public int getShakeThreshold()
    {
        return shakeThreshold;
    }

}
