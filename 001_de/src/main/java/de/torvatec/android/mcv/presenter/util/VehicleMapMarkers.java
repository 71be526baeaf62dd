/*
 * Static helpers for the vehicle map: a BEV_REX drivetrain check and a builder for the marker that
 * shows the vehicle's position.
 */
package de.torvatec.android.mcv.presenter.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.velmeto.api.maps.model.BitmapDescriptorFactory;
import com.velmeto.api.maps.model.LatLng;
import com.velmeto.api.maps.model.MarkerOptions;

import de.torvatec.android.mcv.R;
import de.torvatec.android.remote.model.dto.VehicleList;
import de.torvatec.android.remote.model.dto.VehicleStatus;
import de.torvatec.mcv.wear.common.util.CarStatusUtils;

public class VehicleMapMarkers {

    public static String modelCodeFirst = "I01";
    public static String modelCodeSecond = "I12";

    public static boolean isRexVehicle(VehicleList.Vehicle selectedVehicle) {
        // A null vehicle counts as not BEV_REX instead of causing an exception.
        return selectedVehicle != null && selectedVehicle.getDriveTrain() == VehicleList.Vehicle.Drivetrain.BEV_REX;
    }

    public static MarkerOptions createVehicleMarkerOptions(Context context, VehicleStatus.Position vehiclePosition, float bearing) {
        // The bearing is used only to build the icon bitmap, while the marker's position comes
        // from the latitude and longitude alone.
        Bitmap icon = CarStatusUtils.getInstance().getVehicleMapBitmap(vehiclePosition, bearing);
        String title = context.getString(R.string.SID_CE_BMWIREMOTE_MOBILITY_POSITION_VEHICLE);

        // Anchor (0.5, 0.5) puts the centre of the icon on the vehicle's coordinate, and the title
        // is the localized vehicle position label.
        return new MarkerOptions().position(new LatLng(vehiclePosition.getLatitude(), vehiclePosition.getLongitude())).title(title).icon(BitmapDescriptorFactory.fromBitmap(icon)).anchor(0.5f, 0.5f);
    }
}
