/*
 * Converts between screen pixels and map coordinates by calling the backend projection's methods
 * reflectively on the wrapped instance and wrapping results in this API's LatLng and VisibleRegion
 * types. Any exception is printed and the method returns null.
 */
package com.velmeto.api.maps;

import android.graphics.Point;

import java.lang.reflect.Method;

import com.velmeto.api.AbstractMapAPIReflect;
import com.velmeto.api.maps.model.LatLng;
import com.velmeto.api.maps.model.VisibleRegion;

public class Projection extends AbstractMapAPIReflect {

	public Projection() {
		super("Projection");
	}

	/**
	 * The backend's raw LatLng object is wrapped through the LatLng(Object) constructor.
	 */
	public LatLng fromScreenLocation(Point point) {
		LatLng latLng = null;
		try {
			Method method = mClass.getMethod("fromScreenLocation", Point.class);
			Object object = method.invoke(mInstance, point);
			latLng = new LatLng(object);
		} catch (Exception e) {
			e.printStackTrace();
			latLng = null;
		}
		return latLng;
	}

	public VisibleRegion getVisibleRegion() {
		VisibleRegion region = null;
		try {
			Method method = mClass.getMethod("getVisibleRegion");
			Object object = method.invoke(mInstance);
			region = new VisibleRegion(object);
		} catch (Exception e) {
			e.printStackTrace();
			region = null;
		}
		return region;
	}

	/**
	 * The LatLng is unwrapped to its backend class and instance; the result is cast to an Android
	 * Point, and a failed cast also ends in null.
	 */
	public Point toScreenLocation(LatLng latLng) {
		Point point = null;
		try {
			Method method = mClass.getMethod("toScreenLocation", latLng.getLatLngClass());
			Object object = method.invoke(mInstance, latLng.getLatLngInstance());
			point = (Point) object;
		} catch (Exception e) {
			e.printStackTrace();
			point = null;
		}
		return point;
	}
}
