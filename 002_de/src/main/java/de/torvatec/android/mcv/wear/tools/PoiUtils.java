/*
 * Helpers for map display: one picks a readable label for a point of interest, falling back from
 * its name to its street and then its city, and the other turns the vehicle's position and heading
 * into a map marker.
 */
package de.torvatec.android.mcv.wear.tools;

import android.graphics.Bitmap;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import de.torvatec.android.common.util.L;
import de.torvatec.android.remote.model.dto.Poi;
import de.torvatec.android.remote.model.dto.VehicleStatus;
import de.torvatec.mcv.wear.common.util.CarStatusUtils;

public class PoiUtils {

    public static String getNameForDisplay(Poi poi) {
        String name = poi.getName();

        if (name == null || name.isEmpty())
            name = poi.getStreet();
        // A null street is replaced by the city even if the city is also null, while an empty
        // street is replaced only by a non-null city; otherwise the empty string is returned.
        if (name == null || (name.isEmpty() && poi.getCity() != null))
            name = poi.getCity();

        L.d(name);

        return name;
    }

    public static MarkerOptions getVehicleMapMarker(VehicleStatus.Position vehiclePos, float vehicleHeading) {
        Bitmap bmResult = CarStatusUtils.getInstance().getVehicleMapBitmap(vehiclePos, vehicleHeading);
        // Anchor 0.5, 0.5 puts the middle of the heading bitmap on the position, not its bottom
        // edge.
        return new MarkerOptions()
                .position(new LatLng(vehiclePos.getLatitude(), vehiclePos.getLongitude()))
                .icon(BitmapDescriptorFactory.fromBitmap(bmResult))
                .anchor(0.5f, 0.5f);
    }
}
