package de.torvatec.android.mcv.presenter.hero.mobility.subhero;

import android.view.View;

class MapPanelToggleListener implements View.OnClickListener {
    final McvMapActivity activity;

    MapPanelToggleListener(McvMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int visibility = activity.mapPanelView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE;

        activity.setMapPanelVisibility(visibility, false);

        activity.setMapPanelToggleVisibility(View.GONE);
    }
}
