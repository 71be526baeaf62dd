/*
 * Message carrying one Action for the vehicle (unlock, lock, cancel the autolock timer, or none)
 * under the PROXIMITY_ACTION identifier. The no-argument constructor delegates with Action.NONE.
 */
package de.torvatec.mcv.wear.common.messages.proximity;

import com.torvatec.wearable.common.AbstractMessage;

public class ProximityActionMessage extends AbstractMessage
{

    public static final String MSG_ID = "PROXIMITY_ACTION";

    public enum Action
    {
        UNLOCK_VEHICLE,
        LOCK_VEHICLE,
        CANCEL_AUTOLOCK_TIMER,
        NONE
    };

    private Action action;

    public ProximityActionMessage()
    {
        this(Action.NONE);
    }

    public ProximityActionMessage(Action action)
    {
        super(MSG_ID);
        this.action = action;
    }

    public Action getAction()
    {
        return action;
    }

}
