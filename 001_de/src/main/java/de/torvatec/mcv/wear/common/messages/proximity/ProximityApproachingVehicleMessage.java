/*
 * Immutable PROXIMITY_APPROACHING_VEHICLE message holding a lock flag and an int shake threshold.
 * Both values are fixed at construction. The private no-argument constructor can only be used
 * inside the class and gives locked true and threshold 0.
 */
package de.torvatec.mcv.wear.common.messages.proximity;

import com.torvatec.wearable.common.AbstractMessage;

public class ProximityApproachingVehicleMessage extends AbstractMessage
{

    public static final String MSG_ID = "PROXIMITY_APPROACHING_VEHICLE";

    private final boolean isVehicleLocked;
    private final int shakeThreshold;

    private ProximityApproachingVehicleMessage()
    {
        this(true, 0);
    }

    public ProximityApproachingVehicleMessage(boolean isVehicleLocked, int shakeThreshold)
    {
        super(MSG_ID);
        this.isVehicleLocked = isVehicleLocked;
        this.shakeThreshold = shakeThreshold;
    }

    public boolean isVehicleLocked()
    {
        return isVehicleLocked;
    }

    public int getShakeThreshold()
    {
        return shakeThreshold;
    }
}
