/*
 * Contract for a view that draws a walking route on a map: show a route with its destination and
 * vehicle position, show a no-route state, or clear the route.
 */
package de.torvatec.android.mcv.presenter.hero.mobility.subhero.intermodalRouting;

import de.torvatec.android.remote.model.dto.IntermodalRoute;
import de.torvatec.android.remote.model.dto.Poi;
import de.torvatec.android.remote.model.dto.VehicleStatus;

public abstract interface RouteMapListener
{
  public abstract void setResultListener(RoutingResultListener paramRoutingResultListener);

  public abstract void showWalkRoute(IntermodalRoute paramIntermodalRoute, Poi paramPoi, VehicleStatus.Position paramPosition, boolean paramBoolean);

  public abstract void showNoWalkRoute(android.content.Context paramContext);

  public abstract void clearWalkRoute();
}
