/*
 * Light-flash remote service screen, with separate rectangular and round layouts; it is active
 * only when a status is present and the vehicle's light-flash activation equals ACTIVATED.
 */
package de.torvatec.android.mcv.wear.app;

import com.calvoto.remote.R;

import de.torvatec.android.remote.model.dto.ServiceStatusData;
import de.torvatec.android.remote.model.dto.VehicleList;

public class FragmentLightFlash extends AbstractFragmentRemoteService {

    public FragmentLightFlash() {
        super(R.layout.fragment_lightflash_rect, R.layout.fragment_lightflash_round);
    }

    @Override
    public boolean isRemoteServiceActivated() {
        return status != null && VehicleList.Vehicle.Activation.ACTIVATED.equals(status.getVehicle().getLightFlash());
    }

    @Override
    public ServiceStatusData.ServiceType getServiceType() {
        return ServiceStatusData.ServiceType.LIGHT_FLASH;
    }
}
