/*
 * Round-trips wear messages through their byte form. Each message is turned into bytes with
 * toByteArray and rebuilt by AbstractMessage.getMessage from its path and those bytes, and then
 * its fields are compared. The vehicle status case carries a VehicleInfo with the offline flag and
 * an arrival time; the POI response case carries an enum status. getMessage gives null both for a
 * path that names a class that is not a message and for a path outside AbstractMessage.PATH.
 */
package de.torvatec.mcv.wear.common.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.torvatec.wearable.common.AbstractMessage;

import de.torvatec.android.remote.model.dto.VehicleStatus;
import de.torvatec.android.remote.model.dto.VehicleStatusTest;
import de.torvatec.mcv.wear.common.VehicleInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WearMessageTest {

    @Test
    public void vehicleStatusMessageIsReadBackFromItsBytes() {
        VehicleStatus status = VehicleStatusTest.parse("CONNECTED", "CHARGING");
        // A fixed arrival time in milliseconds, expected back unchanged.
        long arrival = 1786000000000L;
        status.setArrivalTime(arrival);
        VehicleInfo info = new VehicleInfo();
        info.setVehicleStatus(status);
        info.setOffline(true);
        VehicleStatusMessage sent = new VehicleStatusMessage(info);

        // getMessage picks the class it rebuilds from the path, so the path and the bytes must
        // come from the same message.
        AbstractMessage received = AbstractMessage.getMessage(sent.getPath(), sent.toByteArray());

        VehicleInfo readBack = ((VehicleStatusMessage) received).getStatus();
        assertEquals(VehicleStatusMessage.MSG_ID, received.getMsgId());
        assertEquals(true, readBack.isOffline());
        assertEquals(98, readBack.getVehicleStatus().getChargingLevelHv());
        assertEquals(VehicleStatus.DoorLockState.SECURED, readBack.getVehicleStatus().getDoorLockState());
        // while charging, the watch shows when the status arrived instead of the vehicle's update time
        assertEquals(arrival, readBack.getVehicleStatusUpdateTimestamp());
    }

    /**
     * The enum must come back as the same constant after the bytes are read.
     */
    @Test
    public void enumStatusSurvivesAndOnlyMessageClassesAreRead() {
        SendPoiResponseMessage sent = new SendPoiResponseMessage(SendPoiResponseMessage.Status.SENDING);
        SendPoiResponseMessage received = (SendPoiResponseMessage) AbstractMessage.getMessage(sent.getPath(), sent.toByteArray());
        assertEquals(SendPoiResponseMessage.Status.SENDING, received.getStatus());

        // The path has the message prefix, but String is not a message class, so nothing is built.
        assertNull(AbstractMessage.getMessage(AbstractMessage.PATH + String.class.getName(), "\"x\"".getBytes()));
        // Valid message bytes under a foreign path are ignored.
        assertNull(AbstractMessage.getMessage("/other/path", sent.toByteArray()));
    }
}
