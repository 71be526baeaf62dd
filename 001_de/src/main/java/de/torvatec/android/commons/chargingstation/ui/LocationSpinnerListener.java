/*
 * Takes the key at the selected position in the fragment's locationKeys and stores it as the
 * location filter. The spinner entries must therefore follow the order of that key array, or the
 * wrong key is stored.
 */
package de.torvatec.android.commons.chargingstation.ui;

import android.view.View;
import android.widget.AdapterView;

class LocationSpinnerListener implements AdapterView.OnItemSelectedListener {
	final private ChargingListFilterFragment fragment;
	
	LocationSpinnerListener(ChargingListFilterFragment fragment) {	
		this.fragment = fragment;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		fragment.preferences.edit().putFilterLocation(fragment.locationKeys.get(position)).commit();		
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
		//do nothing
	}
	
}
