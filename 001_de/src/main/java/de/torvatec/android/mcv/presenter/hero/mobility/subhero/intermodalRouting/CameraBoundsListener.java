/*
 * Fits the fragment's map camera to a fixed bounds box, with padding 160, once the watched view
 * has finished a layout pass.
 */
package de.torvatec.android.mcv.presenter.hero.mobility.subhero.intermodalRouting;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;

import com.velmeto.api.maps.CameraUpdateFactory;
import com.velmeto.api.maps.model.LatLngBounds;

class CameraBoundsListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final LatLngBounds bounds;
	final View view;
	final AbstractIntermodalRouteBaseMapFragment fragment;

	CameraBoundsListener(AbstractIntermodalRouteBaseMapFragment fragment, View view, LatLngBounds bounds) {
		this.fragment = fragment;
		this.view = view;
		this.bounds = bounds;
	}

	@SuppressLint("NewApi")
	@Override
	public void onGlobalLayout() {
		// The listener removes itself first, so the camera moves only on the first layout. Below
		// Jelly Bean the older remove method is used, because the newer one does not exist there.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		} else {
			view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
		}
		fragment.map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 160));
	}
}
