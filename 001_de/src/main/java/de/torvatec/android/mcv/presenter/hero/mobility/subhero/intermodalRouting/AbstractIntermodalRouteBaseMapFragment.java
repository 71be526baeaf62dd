/*
 * Base for map fragments that draw one route. Callers set the destination, vehicle position and
 * vehicle-route flag, then call drawRoute, which reads the points, names, city and icon from the
 * subclass. drawRoute draws the line and two markers at once but defers the camera to a layout
 * listener.
 */
package de.torvatec.android.mcv.presenter.hero.mobility.subhero.intermodalRouting;

import android.view.View;

import com.velmeto.api.maps.SupportMapFragment;
import com.velmeto.api.maps.VelmeTo;
import com.velmeto.api.maps.model.BitmapDescriptor;
import com.velmeto.api.maps.model.LatLng;
import com.velmeto.api.maps.model.LatLngBounds;
import com.velmeto.api.maps.model.MarkerOptions;
import com.velmeto.api.maps.model.PolylineOptions;

import de.torvatec.android.remote.model.dto.GeoPosition;
import de.torvatec.android.remote.model.dto.Poi;
import de.torvatec.android.remote.model.dto.VehicleStatus;

import java.util.List;

/**
 * A map showing a walk: its polyline, a marker at its start and one at its end, the camera on both. Subclasses give
 * the polyline and the markers' names and icon.
 */
public abstract class AbstractIntermodalRouteBaseMapFragment extends SupportMapFragment
{
   private static final int ROUTE_COLOR = 0xff1c69d4;

   /**
    * Taken from getMap again on every drawRoute.
    */
   VelmeTo map;

   /**
    * Setters only store values; nothing is redrawn until drawRoute is called.
    */
   protected Poi destination;

   protected VehicleStatus.Position vehiclePosition;

   private boolean vehicleRoute;

   public void setDestination(final Poi destination)
   {
      this.destination = destination;
   }

   public void setVehiclePosition(final VehicleStatus.Position vehiclePosition)
   {
      this.vehiclePosition = vehiclePosition;
   }

   public void setVehicleRoute(final boolean vehicleRoute)
   {
      this.vehicleRoute = vehicleRoute;
   }

   protected boolean isVehicleRoute()
   {
      return vehicleRoute;
   }

   protected abstract List<GeoPosition> getPolyline();

   protected abstract String getStartName();

   protected abstract String getEndName();

   protected abstract String getCity();

   protected abstract BitmapDescriptor createMarkerIcon();

   protected abstract boolean isLastLegVehicleRoute();

   /** Draws the walk anew and puts the camera on it at the next layout (when the map has its size). */
   public void drawRoute()
   {
      map = getMap();
      // Clearing first keeps a redraw from stacking on the previous line and markers.
      map.clear();
      final List<GeoPosition> points = getPolyline();
      final PolylineOptions line = new PolylineOptions().width(8).color(ROUTE_COLOR);
      final LatLngBounds.Builder bounds = LatLngBounds.builder();
      // Each point extends both the line and the camera bounds, so the camera frames the whole
      // line.
      for (final GeoPosition p : points)
      {
         final LatLng latLng = new LatLng(p.getLatitude(), p.getLongitude());
         line.add(latLng);
         bounds.include(latLng);
      }
      map.addPolyline(line);
      // Needs at least one point: an empty list throws IndexOutOfBoundsException here. With one
      // point both markers sit on the same spot.
      final GeoPosition start = points.get(0), end = points.get(points.size() - 1);
      map.addMarker(new MarkerOptions().position(new LatLng(start.getLatitude(), start.getLongitude())).title(getStartName()));
      final MarkerOptions endMarker = new MarkerOptions().position(new LatLng(end.getLatitude(), end.getLongitude()))
            .title(getEndName()).snippet(getCity());
      final BitmapDescriptor icon = createMarkerIcon();
      // A null icon keeps the map's default marker.
      if (icon != null)
      {
         endMarker.icon(icon);
      }
      if (isLastLegVehicleRoute())
      {
         // Centres the end marker's icon on the point.
         endMarker.anchor(0.5f, 0.5f);
      }
      map.addMarker(endMarker);
      // getView must be non-null, so drawRoute is only for after the view exists.
      final View view = getView();
      view.getViewTreeObserver().addOnGlobalLayoutListener(new CameraBoundsListener(this, view, bounds.build()));
      // Forces a layout pass so the listener runs and moves the camera to the bounds.
      view.requestLayout();
   }
}
