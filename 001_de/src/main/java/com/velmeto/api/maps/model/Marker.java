/*
 * Wraps a marker object of the selected map library and forwards each getter and setter to it by
 * reflection, converting LatLng and BitmapDescriptor arguments to their library forms first. With
 * library type 1, some calls change: remove also calls destroy, and setRotation calls
 * setRotateAngle with the angle negated. Getters that return primitives unbox the reflected
 * result, so a null result throws NullPointerException.
 */
package com.velmeto.api.maps.model;

import com.velmeto.api.AbstractMapAPIReflect;
import com.velmeto.api.VelmeToAPIManager;

import java.lang.reflect.Method;

public final class Marker extends AbstractMapAPIReflect {

	public Marker(Object object) {
		super("Marker", object);
	}
	
	public Marker() {
		super("Marker");
	}
	
	public String getId() {
		return (String)invokeNoParamsMethodByName("getId");
	}
	
	public LatLng getPosition() {
		// Converts the library position by reading its latitude and longitude fields into a new
		// LatLng.
		return new LatLng(invokeNoParamsMethodByName("getPosition"));
	}
	
	public String getSnippet() {
		
		// The title and snippet getters start from an empty string and return it when the
		// reflected call fails; a null that the library returns is passed through.
		String rtn = "";

		try {
			Method mGetSnippet = mClass.getMethod("getSnippet");
			rtn = (String)mGetSnippet.invoke(mInstance);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return rtn;
	}

	public String getTitle() {

		String rtn = "";
		
		try {
			Method mGetTitle = mClass.getMethod("getTitle");
			rtn = (String)mGetTitle.invoke(mInstance);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return rtn;
	}
	
	public void hideInfoWindow() {
		invokeNoParamsMethodByName("hideInfoWindow");
	}
	
	public boolean isDraggable() {
		return (Boolean)invokeNoParamsMethodByName("isDraggable");
	}
	
	public boolean isInfoWindowShown() {
		return (Boolean)invokeNoParamsMethodByName("isInfoWindowShown");
	}
	
	public boolean isVisible() {
		return (Boolean)invokeNoParamsMethodByName("isVisible");
	}
	
	public void remove() {
		invokeNoParamsMethodByName("remove");
		// AutoNavi markers also need to be destroyed
		if (VelmeToAPIManager.INSTANCE.getVelmeToAPIType() == 1){
			invokeNoParamsMethodByName("destroy");
		}
	}
	
	public void setAlpha(float alpha) {
		invokeMethodByName("setAlpha", float.class, alpha);
	}
	
	public void setAnchor(float anchorX, float anchorY) {
		try {
			// Failures here are only printed, and the caller gets no signal.
			Method m = mClass.getMethod("setAnchor", float.class, float.class);
			m.invoke(mInstance, anchorX, anchorY);
		} catch (Exception e) {
			e.printStackTrace();
		}	
	}
	
	public void setDraggable(boolean draggable) {
		invokeMethodByName("setDraggable", boolean.class, draggable);
	}
	
	public void setFlat(boolean flat) {
		invokeMethodByName("setFlat", boolean.class, flat);
	}
	
	public void setIcon(BitmapDescriptor mapBitmapDescriptor) {
		// getSelectedMapAPIClass supplies the parameter type for the method lookup, and
		// getInstance supplies the library descriptor that is passed in.
		invokeMethodByName("setIcon", mapBitmapDescriptor.getSelectedMapAPIClass(), mapBitmapDescriptor.getInstance());
	}
	
	public void setPosition(LatLng position) {
		try {
			// The lookup uses the library LatLng class, so it finds the setter that takes exactly
			// that parameter type.
			Method mSetPos = mClass.getMethod("setPosition", position.getLatLngClass());
			mSetPos.invoke(mInstance, position.getLatLngInstance());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void setRotation(float rotation) {
		
		String method = "setRotation";
		
		// AutoNavi uses its own method name and the opposite direction
		if (VelmeToAPIManager.INSTANCE.getVelmeToAPIType() == 1) {
			method = "setRotateAngle";
			// For example, a rotation of 30 is passed to setRotateAngle as -30.
			rotation *= -1;
		}
		
		invokeMethodByName(method, float.class, rotation);
	}
	
	
	public void setSnippet(String snippet) {
		try {
			Method mSetSnippet = mClass.getMethod("setSnippet", String.class);
			mSetSnippet.invoke(mInstance, snippet);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void setTitle(String title) {
		try {
			Method mSetTitle = mClass.getMethod("setTitle", String.class);
			mSetTitle.invoke(mInstance, title);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void setVisible(boolean visible) {
		invokeMethodByName("setVisible", boolean.class, visible);
	}
	
	public void showInfoWindow() {
		invokeNoParamsMethodByName("showInfoWindow");
	}
	
}
