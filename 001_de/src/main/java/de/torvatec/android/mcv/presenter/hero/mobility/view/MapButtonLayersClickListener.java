/*
 * Forwards a map button click to the overlay's listener as onMapTypeClicked; the clicked view is
 * not used.
 */
package de.torvatec.android.mcv.presenter.hero.mobility.view;

import android.view.View;

class MapButtonLayersClickListener implements View.OnClickListener {
	final MapButtonsOverlay overlay;

	MapButtonLayersClickListener(MapButtonsOverlay mapButtonsOverlay) {
		this.overlay = mapButtonsOverlay;
	}

	@Override
	public void onClick(View v) {
		overlay.listener.onMapTypeClicked();

	}

}
