/*
 * Callback the retry buttons call to request routing again.
 */
package de.torvatec.android.mcv.presenter.hero.mobility.subhero.intermodalRouting;

public abstract interface RoutingResultListener
{
  public abstract void onRetry();
}
