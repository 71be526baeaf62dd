/*
 * Shows the walk on a nested map fragment, or a no-route note with a retry button over it.
 * onAttach registers it as the activity's route-map listener, and the same casts apply as for the
 * list page. The show and clear calls reach mapFragment, so they need the view created and the map
 * fragment found.
 */
package de.torvatec.android.mcv.presenter.hero.mobility.subhero.intermodalRouting;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.torvatec.android.mcv.R;
import de.torvatec.android.remote.model.dto.IntermodalRoute;
import de.torvatec.android.remote.model.dto.Poi;
import de.torvatec.android.remote.model.dto.VehicleStatus;

/** The walk to the destination on the map; when there is none, a note and a retry button over the map. */
public class IntermodalRoutesWalkFragment extends Fragment implements RouteMapListener
{
   private WalkRouteMapFragment mapFragment;

   private View noRoute;

   private RoutingResultListener resultListener;

   @Override
   public void onAttach(final Activity activity)
   {
      super.onAttach(activity);
      ((SubHeroIntermodalRoutingOverviewActivity) activity).setRouteMapListener(this);
      setResultListener((RoutingResultListener) activity);
   }

   @Override
   public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
   {
      final View view = inflater.inflate(R.layout.subhero_mobility_intermodalrouting_walk, container, false);
      // Looked up in the child fragment manager right after inflating.
      mapFragment = (WalkRouteMapFragment) getChildFragmentManager().findFragmentById(R.id.walkRouteMap);
      noRoute = view.findViewById(R.id.noRoute);
      // Same as the list page: retry keeps the listener present at this point.
      view.findViewById(R.id.retryBtn).setOnClickListener(new RoutesWalkRetryClickListener(this, resultListener));
      return view;
   }

   @Override
   public void setResultListener(final RoutingResultListener listener)
   {
      resultListener = listener;
   }

   @Override
   public void showWalkRoute(final IntermodalRoute route, final Poi destination, final VehicleStatus.Position vehiclePosition,
         final boolean vehicleRoute)
   {
      // The note is hidden first, so a route that was missing and then arrives replaces the note.
      noRoute.setVisibility(View.GONE);
      mapFragment.setRoute(route);
      mapFragment.setDestination(destination);
      mapFragment.setVehiclePosition(vehiclePosition);
      // All four values are set before drawRoute, which reads them during the draw.
      mapFragment.setVehicleRoute(vehicleRoute);
      mapFragment.drawRoute();
   }

   @Override
   public void showNoWalkRoute(final Context context)
   {
      // The old route is cleared so the note never shows over a stale walk.
      mapFragment.getMap().clear();
      noRoute.setVisibility(View.VISIBLE);
   }

   @Override
   public void clearWalkRoute()
   {
      mapFragment.getMap().clear();
      // Same clear as above, but the note is hidden too.
      noRoute.setVisibility(View.GONE);
   }
}
