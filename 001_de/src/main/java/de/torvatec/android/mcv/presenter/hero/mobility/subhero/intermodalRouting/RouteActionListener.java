/*
 * Callback for route actions; the adapter's end row calls onRouteAction when clicked.
 */
package de.torvatec.android.mcv.presenter.hero.mobility.subhero.intermodalRouting;

public abstract interface RouteActionListener
{
  public abstract void onRouteAction();

  public abstract void onChangeDestinationClick();

  public abstract void onNavigateClick();
}
