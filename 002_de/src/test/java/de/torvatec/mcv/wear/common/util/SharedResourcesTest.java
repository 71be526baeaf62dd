/*
 * Checks that code shared with the wear app finds its Android resources here: ChargingUtils maps a
 * connected car whose charging status is ERROR to the flashing-red icon state, and an
 * OvalBatteryView can be built and given a percentage.
 */
package de.torvatec.mcv.wear.common.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.google.gson.Gson;

import de.torvatec.android.remote.model.dto.VehicleStatusContainer;
import de.torvatec.mcv.wear.common.view.OvalBatteryView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SharedResourcesTest {

    @Test
    public void sharedStatusUtilitiesFindTheirResourcesInTheWearApp() {
        Context context = RuntimeEnvironment.getApplication();
        VehicleStatusContainer container = new Gson().fromJson(
                "{\"vehicleStatus\":{\"connectionStatus\":\"CONNECTED\",\"chargingStatus\":\"ERROR\"}}", VehicleStatusContainer.class);

        assertEquals(ChargingUtils.CHARGING_ICON_STATUS_FLASHING_RED,
                ChargingUtils.getChargingIconStatus(context, container.getVehicleStatus()));
        // There is no assertion here: this step passes as long as building the view and calling
        // setPercentage throw nothing.
        new OvalBatteryView(context, null).setPercentage(50, false);
    }
}
