/*
 * Builds camera updates by looking up the backend's CameraUpdateFactory class through reflection,
 * calling one of its static factory methods with the unwrapped backend arguments, and wrapping the
 * returned object in a CameraUpdate. Zoom values pass through VelmeToAPIUtil.getDeNormalizedZoom
 * before reaching the backend in newCameraPosition, newLatLngZoom and each method routed through
 * zoom. Any exception is printed and yields null, so callers must check the result.
 */
package com.velmeto.api.maps;

import android.graphics.Point;

import java.lang.reflect.Method;

import com.velmeto.api.VelmeToAPIManager;
import com.velmeto.api.maps.model.CameraPosition;
import com.velmeto.api.maps.model.LatLng;
import com.velmeto.api.maps.model.LatLngBounds;
import com.velmeto.api.maps.util.VelmeToAPIUtil;

public class CameraUpdateFactory {
	
	public static CameraUpdate newCameraPosition(CameraPosition position) {
		CameraUpdate ret = null;
		try{
	        // The converted zoom is written back into the caller's CameraPosition object, so the
	        // argument itself is modified.
	        position.zoom = VelmeToAPIUtil.getDeNormalizedZoom(position.zoom);
			Class<?> c = VelmeToAPIUtil.getClassByName("CameraUpdateFactory");
			// The parameter type comes from the wrapper's backend class, so the lookup matches
			// whichever library is active.
			Method method = c.getMethod("newCameraPosition", position.getCameraPositionClass());
			Object obj = method.invoke(null, position.getCameraPositionInstance());
			ret = new CameraUpdate();
			ret.setInstance(obj);
		}catch(Exception e){
			e.printStackTrace();
			ret = null;
		}

		return ret;
	}

	public static CameraUpdate newLatLng(LatLng latLng) {
		CameraUpdate ret = null;
		try {
			Class<?> c = VelmeToAPIUtil.getClassByName("CameraUpdateFactory");
			// the AutoNavi API names this factory method "changeLatLng"
			Method method = c.getMethod(VelmeToAPIManager.INSTANCE.getVelmeToAPIType() == 1 ? "changeLatLng" : "newLatLng", latLng.getLatLngClass());
			Object obj = method.invoke(null, latLng.getLatLngInstance());
			ret = new CameraUpdate();
			ret.setInstance(obj);
		} catch (Exception e) {
			e.printStackTrace();
			ret = null;
		}
		return ret;
	}

	public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
		CameraUpdate ret = null;
		try {
			Class<?> c = VelmeToAPIUtil.getClassByName("CameraUpdateFactory");
			// Reflection needs the exact backend signature, so the LatLngBounds class is resolved
			// by its short name and padding is declared as the primitive int.
			Method method = c.getMethod("newLatLngBounds", VelmeToAPIUtil.getClassByName("LatLngBounds"), int.class);
			Object obj = method.invoke(null, bounds.getInstance(), padding);
			ret = new CameraUpdate();
			ret.setInstance(obj);
		} catch (Exception e) {
			e.printStackTrace();
			ret = null;
		} 
		return ret;
	}

	public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int width, int height, int padding) {
		CameraUpdate ret = null;
		try {
			Class<?> c = VelmeToAPIUtil.getClassByName("CameraUpdateFactory");
			Method method = c.getMethod("newLatLngBounds", VelmeToAPIUtil.getClassByName("LatLngBounds"), int.class,
					int.class, int.class);
			Object obj = method.invoke(null, bounds.getInstance(), width, height, padding);
			ret = new CameraUpdate();
			ret.setInstance(obj);
		} catch (Exception e) {
			e.printStackTrace();
			ret = null;
		}
		return ret;
	}

	public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
		CameraUpdate ret = null;
		try {
			Class<?> c = VelmeToAPIUtil.getClassByName("CameraUpdateFactory");
			// Only the zoom is converted; the LatLng is passed as its backend instance unchanged.
			zoom = VelmeToAPIUtil.getDeNormalizedZoom(zoom);
			Method method = c.getMethod("newLatLngZoom", latLng.getLatLngClass(), float.class);
			Object obj = method.invoke(null, latLng.getLatLngInstance(), zoom);
			ret = new CameraUpdate();
			ret.setInstance(obj);
		} catch (Exception e) {
			e.printStackTrace();
			ret = null;
		}
		return ret;
	}

	/**
	 * Pixel offsets are passed to the backend without conversion.
	 */
	public static CameraUpdate scrollBy(float xPixel, float yPixel) {
		CameraUpdate ret = null;
		try {
			Class<?> c = VelmeToAPIUtil.getClassByName("CameraUpdateFactory");
			Method method = c.getMethod("scrollBy", float.class, float.class);
			Object obj = method.invoke(null, xPixel, yPixel);
			ret = new CameraUpdate();
			ret.setInstance(obj);
		} catch (Exception e) {
			e.printStackTrace();
			ret = null;
		}
		return ret;
	}

	/**
	 * Unlike zoomBy(float), this amount reaches the backend with no zoom conversion, and focus is
	 * an Android screen Point passed as is.
	 */
	public static CameraUpdate zoomBy(float amount, Point focus) {
		CameraUpdate ret = null;
		try {
			Class<?> c = VelmeToAPIUtil.getClassByName("CameraUpdateFactory");
			Method method = c.getMethod("zoomBy", float.class, Point.class);
			Object obj = method.invoke(null, amount, focus);
			ret = new CameraUpdate();
			ret.setInstance(obj);
		} catch (Exception e) {
			e.printStackTrace();
			ret = null;
		}
		return ret;
	}

	public static CameraUpdate zoomBy(float amount) {
		return zoom("zoomBy", amount);
	}
	
	// a null argument selects the no-argument variant of the factory method
	private static CameraUpdate zoom(String function, Float arg){
		CameraUpdate ret = null;
		try {
			Class<?> c = VelmeToAPIUtil.getClassByName("CameraUpdateFactory");
			arg = VelmeToAPIUtil.getDeNormalizedZoom(arg);
			Method method = null;
			Object obj = null;
			// Example: zoomIn passes null and resolves zoomIn() with no parameters, while
			// zoomTo(12f) resolves zoomTo(float) and invokes it with the unboxed, converted value.
			if(arg == null){
				method = c.getMethod(function);
				obj = method.invoke(null);
			}else{
				method = c.getMethod(function, float.class);
				obj = method.invoke(null, arg.floatValue());
			}
			ret = new CameraUpdate();
			ret.setInstance(obj);
		} catch (Exception e) {
			e.printStackTrace();
			ret = null;
		}
		return ret;
	}

	public static CameraUpdate zoomIn() {
		return zoom("zoomIn", null);
	}

	public static CameraUpdate zoomOut() {
		return zoom("zoomOut", null);
	}

	public static CameraUpdate zoomTo(float zoom) {
		return zoom("zoomTo", zoom);
	}

}
