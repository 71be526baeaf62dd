/*
 * Click handler for the route list's end row. It forwards the click to the adapter's
 * RouteActionListener.
 */
package de.torvatec.android.mcv.presenter.hero.mobility.subhero.intermodalRouting;

import android.view.View;

class EndItemClickListener implements View.OnClickListener {
  EndItemClickListener(IntermodalRouteAdapter paramIntermodalRouteAdapter) {
    adapter = paramIntermodalRouteAdapter;
  }

  final IntermodalRouteAdapter adapter;

  @Override
  public void onClick(View paramView) {
    // The listener is read at click time, so one set later still works; with none set the click
    // does nothing.
    if (adapter.listener != null)
      adapter.listener.onRouteAction();
  }
}
