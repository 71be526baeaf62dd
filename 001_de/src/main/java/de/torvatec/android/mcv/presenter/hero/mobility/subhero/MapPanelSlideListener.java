/*
 * Keeps the activity's map button bar in step with the sliding panel, reading the activity's
 * mapButtons and map fields directly. Visibility changes only when the panel settles in a state,
 * not while it is being dragged.
 */
package de.torvatec.android.mcv.presenter.hero.mobility.subhero;

import android.view.View;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

/**
 * the map buttons give way to the open detail/list panel and come back when it closes
 */
class MapPanelSlideListener implements SlidingUpPanelLayout.PanelSlideListener {
    final McvMapActivity activity;

    MapPanelSlideListener(McvMapActivity activity) {
        this.activity = activity;
    }

    /**
     * Left empty: nothing changes mid-slide.
     */
    @Override
    public void onPanelSlide(View panel, float slideOffset) {
    }

    @Override
    public void onPanelCollapsed(View panel) {
        // Without a map (map null) the buttons stay hidden even when the panel closes.
        activity.mapButtons.setVisibility(activity.map == null ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onPanelExpanded(View panel) {
        activity.mapButtons.setVisibility(View.GONE);
    }

    @Override
    public void onPanelAnchored(View panel) {
        // Anchored counts as open, just like expanded.
        activity.mapButtons.setVisibility(View.GONE);
    }

    @Override
    public void onPanelHidden(View panel) {
        activity.mapButtons.setVisibility(activity.map == null ? View.GONE : View.VISIBLE);
    }
}
