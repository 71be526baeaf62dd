/*
 * Horn-blow remote service screen, using the same layout for round and rectangular displays; it
 * counts as active only when the vehicle's horn-blow activation is ACTIVATED.
 */
package de.torvatec.android.mcv.wear.app;

import com.calvoto.remote.R;

import de.torvatec.android.remote.model.dto.ServiceStatusData;
import de.torvatec.android.remote.model.dto.VehicleList;

public class FragmentHorn extends AbstractFragmentRemoteService {

    public FragmentHorn() {
        super(R.layout.fragment_horn, R.layout.fragment_horn);
    }

    @Override
    public boolean isRemoteServiceActivated() {
        return status != null && VehicleList.Vehicle.Activation.ACTIVATED.equals(status.getVehicle().getHornBlow());
    }

    @Override
    public ServiceStatusData.ServiceType getServiceType() {
        return ServiceStatusData.ServiceType.HORN_BLOW;
    }
}
