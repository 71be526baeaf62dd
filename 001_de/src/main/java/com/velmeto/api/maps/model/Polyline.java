/*
 * Wraps a polyline of the selected map library and forwards each getter and setter to it by
 * reflection, converting point lists between LatLng and the library's coordinate class. Getters
 * that return primitives unbox the reflected result, so a null result throws NullPointerException.
 */
package com.velmeto.api.maps.model;

import com.velmeto.api.AbstractMapAPIReflect;

import java.util.ArrayList;
import java.util.List;

public class Polyline extends AbstractMapAPIReflect {

	public Polyline() {
		super("Polyline");
	}
	
	public int getColor() {
		return (Integer)invokeNoParamsMethodByName("getColor");
	}
	
	public List<LatLng> getPoints() {
		
		// Each library point is converted by reading its latitude and longitude fields, and the
		// new list keeps the library's order.
		List<?> points = (List<?>)invokeNoParamsMethodByName("getPoints");

		List<LatLng> latlngCls = new ArrayList<LatLng>();

		for (Object obj : points) {
			latlngCls.add(new LatLng(obj));
		}
		
		return latlngCls;
	}
	
	public float getWidth() {
		return (Float)invokeNoParamsMethodByName("getWidth");
	}
	
	public float getZIndex() {
		return (Float)invokeNoParamsMethodByName("getZIndex");
	}
	
	public boolean isGeodesic() {
		return (Boolean)invokeNoParamsMethodByName("isGeodesic");
	}
	
	public boolean isVisible() {
		return (Boolean)invokeNoParamsMethodByName("isVisible");
	}
	
	public String getId() {
		return (String)invokeNoParamsMethodByName("getId");
	}
	
	public void remove() {
		invokeNoParamsMethodByName("remove");
	}
	
	public void setColor(int color) {
		invokeMethodByName("setColor", int.class, color);
	}
	
	public void setGeodesic(boolean geodesic) {
		invokeMethodByName("setGeodesic", boolean.class, geodesic);
	}
	
	public void setPoints(List<LatLng> points) {
		List<Object> newPoints = new ArrayList<Object>();
		for (LatLng point : points) {
			newPoints.add(point.getLatLngInstance());
		}
		// The setter is looked up with the raw List type, which matches the library parameter
		// whatever its element type.
		invokeMethodByName("setPoints", List.class, newPoints);
		
	}
	
	public void setWidth(float width) {
		invokeMethodByName("setWidth", float.class, width);
	}
	
	public void setVisible(boolean visible) {
		invokeMethodByName("setVisible", boolean.class, visible);
	}
	
	public void setZIndex(float zIndex) {
		invokeMethodByName("setZIndex", float.class, zIndex);
	}
	
}
