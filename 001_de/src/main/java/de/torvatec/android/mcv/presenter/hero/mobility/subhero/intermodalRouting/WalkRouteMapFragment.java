/*
 * Map fragment for a walk route. It supplies the base map fragment's hooks for names, city,
 * polyline and marker icon from the route given to setRoute and from the base class's destination
 * and vehicle position fields. setRoute must run before getPolyline is called.
 */
package de.torvatec.android.mcv.presenter.hero.mobility.subhero.intermodalRouting;

import com.velmeto.api.maps.model.BitmapDescriptor;
import com.velmeto.api.maps.model.BitmapDescriptorFactory;

import de.torvatec.android.communicate.common.AddressUtils;
import de.torvatec.android.mcv.R;
import de.torvatec.android.mcv.presenter.util.MapIconUtils;
import de.torvatec.android.remote.model.dto.GeoPosition;
import de.torvatec.android.remote.model.dto.IntermodalRoute;
import de.torvatec.android.remote.model.dto.VehicleStatus;

import java.util.List;

public class WalkRouteMapFragment extends AbstractIntermodalRouteBaseMapFragment {

    private IntermodalRoute route;

    public void setRoute(IntermodalRoute route) {
        this.route = route;
    }

    @Override
    protected String getStartName() {
        return "";
    }

    @Override
    protected String getEndName() {
        // Without a destination the end label is empty; a vehicle route uses the vehicle position
        // string instead of an address.
        if (destination == null) {
            return "";
        }
        if (isVehicleRoute()) {
            return getString(R.string.SID_CE_BMWIREMOTE_MOBILITY_POSITION_VEHICLE);
        }
        return AddressUtils.getConcatenatedAddressWithoutComma(destination.getStreet(), destination.getStreetNumber());
    }

    @Override
    protected List<GeoPosition> getPolyline() {
        // Only the first leg's polyline is drawn, so the route must be non-null and contain at
        // least one leg.
        return route.getIntermodalRouteLegList().get(0).getPolyline();
    }

    @Override
    protected String getCity() {
        if (destination == null) {
            return "";
        }
        if (!isVehicleRoute()) {
            return destination.getCity();
        }
        return "";
    }

    @Override
    protected BitmapDescriptor createMarkerIcon() {
        // A rotated vehicle icon is built only for a vehicle route with a known position;
        // otherwise null is returned.
        if (isVehicleRoute() && vehiclePosition != null) {
            VehicleStatus vs = new VehicleStatus();
            vs.setPosition(vehiclePosition);
            return BitmapDescriptorFactory.fromBitmap(MapIconUtils.getRotatedVehicleBitmap(getActivity(), vs));
        }
        return null;
    }

    @Override
    protected boolean isLastLegVehicleRoute() {
        return isVehicleRoute();
    }
}
