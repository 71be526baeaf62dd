/*
 * Feeds one walking leg to the base map fragment: its polyline, start and end names, city and end
 * marker. destination, vehiclePosition and isVehicleRoute come from the base class. setLeg must be
 * called before any of these getters run, since they read leg without a null check. The marker
 * depends on lastLeg, so setLastLeg belongs before drawing as well.
 */
package de.torvatec.android.mcv.presenter.hero.mobility.subhero.intermodalRouting;

import com.velmeto.api.maps.model.BitmapDescriptor;
import com.velmeto.api.maps.model.BitmapDescriptorFactory;

import de.torvatec.android.communicate.common.AddressUtils;
import de.torvatec.android.mcv.R;
import de.torvatec.android.mcv.presenter.util.MapIconUtils;
import de.torvatec.android.remote.model.dto.GeoPosition;
import de.torvatec.android.remote.model.dto.IntermodalRouteLeg;
import de.torvatec.android.remote.model.dto.IntermodalRouteLocation;
import de.torvatec.android.remote.model.dto.VehicleStatus;

import java.util.List;

public class WalkLegMapFragment extends AbstractIntermodalRouteBaseMapFragment
{

   private IntermodalRouteLeg leg;

   private boolean lastLeg;

   public void setLeg(final IntermodalRouteLeg leg)
   {
      this.leg = leg;
   }

   public void setLastLeg(final boolean lastLeg)
   {
      this.lastLeg = lastLeg;
   }

   @Override
   protected String getStartName()
   {
      // Stations and park-and-ride points are named after the location; address starts and unknown
      // types get an empty name.
      String name = "";
      final IntermodalRouteLocation location = leg.getStartLocation();
      if ((location != null) && (location.getType() != null))
      {
         switch (location.getType())
         {
            case PARK_AND_RIDE:
            case STATION:
               name = location.getName();
               break;

            case ADDRESS:
               name = "";
               break;

            default:
               break;
         }
      }
      return name;
   }

   @Override
   protected String getEndName()
   {
      String name = "";
      final IntermodalRouteLocation location = leg.getEndLocation();
      if ((location != null) && (location.getType() != null))
      {
         // At an address end, a vehicle route shows the fixed vehicle label and other routes show
         // the destination's street and number; with no destination the name stays empty.
         switch (location.getType())
         {
            case STATION:
            case PARK_AND_RIDE:
               name = location.getName();
               break;

            case ADDRESS:
               if (destination == null)
               {
                  name = "";
               }
               else
               {
                  if (isVehicleRoute())
                  {
                     name = getString(R.string.SID_CE_BMWIREMOTE_MOBILITY_POSITION_VEHICLE);
                  }
                  else
                  {
                     name = AddressUtils.getConcatenatedAddressWithoutComma(destination.getStreet(), destination.getStreetNumber());
                  }
               }
               break;

            default:
               break;
         }
      }
      return name;
   }

   @Override
   protected String getCity()
   {
      // The city is only shown for POI routes that have a destination.
      return (destination != null) && (!isVehicleRoute()) ? destination.getCity() : "";
   }

   @Override
   protected List<GeoPosition> getPolyline()
   {
      return leg.getPolyline();
   }

   @Override
   protected BitmapDescriptor createMarkerIcon()
   {
      BitmapDescriptor endPosIcon = null;
      // The last leg gets a vehicle icon, rotated using the vehicle's position, only on vehicle
      // routes with a known position; otherwise it returns null. Earlier legs always get the
      // intermediate-destination pin.
      if (lastLeg)
      {
         if ((isVehicleRoute()) && (vehiclePosition != null))
         {
            final VehicleStatus vehicle = new VehicleStatus();
            vehicle.setPosition(vehiclePosition);
            endPosIcon = BitmapDescriptorFactory.fromBitmap(MapIconUtils.getRotatedVehicleBitmap(getActivity(), vehicle));
         }
      }
      else
      {
         endPosIcon = BitmapDescriptorFactory.fromResource(R.drawable.pin_subhero_mobility_routing_intermediate_destination);
      }
      return endPosIcon;
   }

   @Override
   protected boolean isLastLegVehicleRoute()
   {
      return lastLeg && isVehicleRoute();
   }

}
