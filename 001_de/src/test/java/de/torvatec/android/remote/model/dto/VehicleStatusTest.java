/*
 * Parses a backend status document with Gson, through VehicleStatusContainer, into a
 * VehicleStatus. It then checks the enum fields, the nested position and service data, and what
 * CarStatusUtils and ChargingUtils work out from them. STATUS_JSON leaves the connection and
 * charging status open, and parse fills them in, so each test picks the charging case it needs.
 * WearMessageTest builds its status with the same parse. Robolectric supplies the Context that
 * getChargingIconStatus takes.
 */
package de.torvatec.android.remote.model.dto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.gson.Gson;

import de.torvatec.mcv.wear.common.util.CarStatusUtils;
import de.torvatec.mcv.wear.common.util.ChargingUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VehicleStatusTest {

    /**
     * The only format specifiers are the two %s, connection first and charging second; a literal
     * percent sign added anywhere else would make String.format fail.
     */
    static final String STATUS_JSON = "{\"vehicleStatus\":{\"vin\":\"WBY1Z21000V000001\",\"mileage\":1903,"
            + "\"updateTime\":\"2026-08-02T11:08:19+0200\",\"doorDriverFront\":\"OPEN\",\"doorDriverRear\":\"CLOSED\","
            + "\"doorPassengerFront\":\"CLOSED\",\"doorPassengerRear\":\"CLOSED\",\"windowDriverFront\":\"INTERMEDIATE\","
            + "\"windowDriverRear\":\"CLOSED\",\"windowPassengerFront\":\"CLOSED\",\"windowPassengerRear\":\"CLOSED\","
            + "\"sunroof\":\"OPEN_TILT\",\"trunk\":\"CLOSED\",\"doorLockState\":\"SECURED\",\"parkingLight\":\"LEFT\","
            + "\"positionLight\":\"OFF\",\"remainingRangeElectric\":118,\"remainingRangeElectricMls\":73,"
            + "\"maxRangeElectric\":119,\"connectionStatus\":\"%s\",\"chargingStatus\":\"%s\",\"chargingTimeRemaining\":111,"
            + "\"chargingLevelHv\":98,\"position\":{\"lat\":48.17,\"lon\":11.55,\"heading\":90,\"status\":\"OK\"},"
            + "\"checkControlMessages\":[{\"ccmId\":35,\"ccmMileage\":1896,\"ccmDescriptionShort\":\"DSC failure\","
            + "\"ccmDescriptionLong\":\"Drive carefully.\"},{\"ccmId\":451,\"ccmDescriptionShort\":\"Park assist\"}],"
            + "\"cbsData\":[{\"cbsType\":\"BRAKE_FLUID\",\"cbsState\":\"OVERDUE\",\"cbsDueDate\":\"2026-05\","
            + "\"cbsDescription\":\"Next service by the given date.\"}]}}";

    /**
     * The container mirrors the top-level vehicleStatus key; the status sits inside it.
     */
    public static VehicleStatus parse(String connection, String charging) {
        return new Gson().fromJson(String.format(STATUS_JSON, connection, charging), VehicleStatusContainer.class).getVehicleStatus();
    }

    @Test
    public void backendStatusGivesTheValuesTheStatusUtilitiesUse() {
        Context context = RuntimeEnvironment.getApplication();
        VehicleStatus status = parse("CONNECTED", "CHARGING");

        assertEquals("WBY1Z21000V000001", status.getVin());
        assertEquals(VehicleStatus.OpeningState.OPEN, status.getDoorDriverFront());
        assertEquals(VehicleStatus.OpeningState.INTERMEDIATE, status.getWindowDriverFront());
        assertEquals(VehicleStatus.OpeningState.OPEN_TILT, status.getSunroof());
        assertEquals(VehicleStatus.DoorLockState.SECURED, status.getDoorLockState());
        // The JSON field parkingLight comes back through getParkinglights.
        assertEquals(VehicleStatus.LightStatus.LEFT, status.getParkinglights());
        assertEquals(VehicleStatus.LightStatus.OFF, status.getPositionLight());
        assertEquals(98, status.getChargingLevelHv());
        assertEquals(VehicleStatus.Position.PositionStatus.OK, status.getPosition().getPositionStatus());
        assertEquals(90, status.getPosition().getHeading());

        VehicleStatus.CbsData cbs = status.getCbsData().get(0);
        assertEquals(VehicleStatus.CbsData.CbsType.BRAKE_FLUID, cbs.getType());
        assertEquals(VehicleStatus.CbsData.CbsState.OVERDUE, cbs.getState());
        assertEquals("2026-05", cbs.getCbsDueDate());
        // The service entry has no remaining-mileage field, and the getter gives Integer.MAX_VALUE
        // in that case.
        assertEquals(Integer.MAX_VALUE, cbs.getRemainingMileage());

        // only the message with both descriptions is shown, so the vehicle is not OK
        assertEquals(1, CarStatusUtils.getFilteredCheckControlMessage(status.getCheckControlMessages()).size());
        // A single shown message is enough for isVehicleOk to be false.
        assertFalse(CarStatusUtils.isVehicleOk(status));
        // CONNECTED together with CHARGING gives the pulsing blue icon.
        assertEquals(ChargingUtils.CHARGING_ICON_STATUS_PULSING_BLUE, ChargingUtils.getChargingIconStatus(context, status));
    }

    @Test
    public void chargingIconFollowsConnectionAndChargingStatus() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(ChargingUtils.CHARGING_ICON_STATUS_STEADY_GREEN,
                ChargingUtils.getChargingIconStatus(context, parse("CONNECTED", "FINISHED_FULLY_CHARGED")));
        assertEquals(ChargingUtils.CHARGING_ICON_STATUS_STEADY_BLUE,
                ChargingUtils.getChargingIconStatus(context, parse("CONNECTED", "WAITING_FOR_CHARGING")));
        // A charging error on a connected car flashes red.
        assertEquals(ChargingUtils.CHARGING_ICON_STATUS_FLASHING_RED,
                ChargingUtils.getChargingIconStatus(context, parse("CONNECTED", "ERROR")));
        // A connection error alone also flashes red, even though charging says NOT_CHARGING.
        assertEquals(ChargingUtils.CHARGING_ICON_STATUS_FLASHING_RED,
                ChargingUtils.getChargingIconStatus(context, parse("ERROR", "NOT_CHARGING")));
        // A disconnected car gets no icon, even though its charging status still says CHARGING.
        assertEquals(ChargingUtils.CHARGING_ICON_STATUS_NOTHING,
                ChargingUtils.getChargingIconStatus(context, parse("DISCONNECTED", "CHARGING")));
    }

    @Test
    public void statusWithoutMessagesIsOkAndCloneIsIndependent() {
        // A status whose only field is an empty message list is OK, because there is nothing to
        // show.
        VehicleStatus status = new Gson().fromJson("{\"vehicleStatus\":{\"checkControlMessages\":[]}}",
                VehicleStatusContainer.class).getVehicleStatus();
        assertTrue(CarStatusUtils.isVehicleOk(status));

        VehicleStatus charging = parse("CONNECTED", "CHARGING");
        // The copy is taken before the original's message list is emptied.
        VehicleStatus copy = charging.clone();
        charging.getCheckControlMessages().clear();
        // The copy still holds both messages, so the clone does not share its message list with
        // the original.
        assertEquals(2, copy.getCheckControlMessages().size());
        // The positions are compared by their toString text, not by identity.
        assertEquals(charging.getPosition().toString(), copy.getPosition().toString());
    }
}
