/*
 * Contract for a view that lists routes: clear it, show a no-route state, or show one route.
 * showRoute takes the same arguments, in the same order, as the IntermodalRouteAdapter
 * constructor.
 */
package de.torvatec.android.mcv.presenter.hero.mobility.subhero.intermodalRouting;

import android.content.Context;

import de.torvatec.android.remote.model.dto.IntermodalRoute;
import de.torvatec.android.remote.model.dto.Poi;
import de.torvatec.android.remote.model.dto.VehicleStatus;

public abstract interface RouteListListener
{
  public abstract void clearRoute();

  public abstract void showNoRoute(Context paramContext);

  public abstract void showRoute(Context paramContext, IntermodalRoute paramIntermodalRoute, int paramInt, Poi paramPoi, VehicleStatus.Position paramPosition);

  public abstract void setResultListener(RoutingResultListener paramRoutingResultListener);
}
