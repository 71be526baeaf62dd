/*
 * Forwards a map button click to the overlay's listener as onCarPositionClicked; the clicked view
 * itself is not used.
 */
package de.torvatec.android.mcv.presenter.hero.mobility.view;

import android.view.View;

class MapButtonVehicleLocationClickListener implements View.OnClickListener {
	final MapButtonsOverlay overlay;

	MapButtonVehicleLocationClickListener(MapButtonsOverlay mapButtonsOverlay) {
		this.overlay = mapButtonsOverlay;
	}

	@Override
	public void onClick(View v) {
		overlay.listener.onCarPositionClicked();

	}

}
