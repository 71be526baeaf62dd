/*
 * Remote-service fragment for immediate climate control: it passes rect and round layouts to its
 * parent, reports CLIMATE_NOW as its service type and counts as activated only when the vehicle's
 * climate-now activation is ACTIVATED.
 */
package de.torvatec.android.mcv.wear.app;

import com.calvoto.remote.R;

import de.torvatec.android.remote.model.dto.ServiceStatusData;
import de.torvatec.android.remote.model.dto.VehicleList;

/**
 * Fragment for climatize now.
 */
public class FragmentClimate extends AbstractFragmentRemoteService {

    public FragmentClimate() {
        super(R.layout.fragment_climatize_rect, R.layout.fragment_climatize_round);
    }

    @Override
    public boolean isRemoteServiceActivated() {

        // A null status yields null here, so the method returns false.
        VehicleList.Vehicle.Activation climate = status == null ? null : status.getVehicle().getClimateNow();
        return status != null && VehicleList.Vehicle.Activation.ACTIVATED.equals(climate);
    }

    @Override
    public ServiceStatusData.ServiceType getServiceType() {
        return ServiceStatusData.ServiceType.CLIMATE_NOW;
    }
}
