/*
 * Shows the legs of a route in a list, or a no-route note with a retry button. In onAttach it
 * registers itself as the hosting activity's route listener, which casts the activity. The
 * activity must be a SubHeroIntermodalRoutingOverviewActivity and a RoutingResultListener, or a
 * ClassCastException follows.
 */
package de.torvatec.android.mcv.presenter.hero.mobility.subhero.intermodalRouting;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import de.torvatec.android.mcv.R;
import de.torvatec.android.remote.model.dto.IntermodalRoute;
import de.torvatec.android.remote.model.dto.Poi;
import de.torvatec.android.remote.model.dto.VehicleStatus;

/** The legs of the route by public transport; when there is none, a note and a retry button. */
public class IntermodalRoutesListFragment extends Fragment implements RouteListListener
{
   private ListView list;

   private View noRoute;

   private RoutingResultListener resultListener;

   @Override
   public void onAttach(final Activity activity)
   {
      super.onAttach(activity);
      ((SubHeroIntermodalRoutingOverviewActivity) activity).setRouteListener(this);
      // Set in onAttach, before onCreateView, so the retry listener made there gets it.
      setResultListener((RoutingResultListener) activity);
   }

   @Override
   public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
   {
      final View view = inflater.inflate(R.layout.subhero_mobility_intermodalrouting_list, container, false);
      list = (ListView) view.findViewById(R.id.routeList);
      noRoute = view.findViewById(R.id.noRoute);
      // The retry listener keeps the listener it got here; a later setResultListener does not
      // reach it.
      view.findViewById(R.id.retryBtn).setOnClickListener(new RoutesListRetryClickListener(this, resultListener));
      return view;
   }

   @Override
   public void setResultListener(final RoutingResultListener listener)
   {
      resultListener = listener;
   }

   /**
    * Uses list and noRoute, so it works only after onCreateView.
    */
   @Override
   public void showRoute(final Context context, final IntermodalRoute route, final int routeType, final Poi destination,
         final VehicleStatus.Position vehiclePosition)
   {
      final IntermodalRouteAdapter adapter = new IntermodalRouteAdapter(context, route, routeType, destination, vehiclePosition);
      // The context passed in must also be a RouteActionListener.
      adapter.setListener((RouteActionListener) context);
      list.setAdapter(adapter);
      list.setVisibility(View.VISIBLE);
      noRoute.setVisibility(View.GONE);
   }

   @Override
   public void showNoRoute(final Context context)
   {
      list.setVisibility(View.GONE);
      noRoute.setVisibility(View.VISIBLE);
   }

   @Override
   public void clearRoute()
   {
      // Drops the adapter and hides the note but leaves the list's visibility as it was.
      list.setAdapter(null);
      noRoute.setVisibility(View.GONE);
   }
}
