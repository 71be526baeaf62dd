/*
 * Wraps a polygon of the selected map library and forwards getters and setters to it by
 * reflection, converting point lists between LatLng and library coordinate objects. It also keeps
 * a list of extra Polygon wrappers registered through addHolePolygon. remove and setVisible are
 * passed on to those as well, so a polygon drawn with separate hole outlines is removed or hidden
 * together with them.
 */
package com.velmeto.api.maps.model;

import com.velmeto.api.AbstractMapAPIReflect;

import java.util.ArrayList;
import java.util.List;

public class Polygon extends AbstractMapAPIReflect {
	
	/**
	 * Filled only through addHolePolygon and never emptied here. Duplicates are kept, so a polygon
	 * added twice receives each remove and setVisible call twice.
	 */
	private final List<Polygon> holePolygonList4autonavi = new ArrayList<Polygon>();
	
	public Polygon() {
		super("Polygon");
	}
	
	public List<List<LatLng>> getHoles() {
		
		List<?> clsInstance = (List<?>)invokeNoParamsMethodByName("getHoles");
		
		List<List<LatLng>> latlngCls = new ArrayList<List<LatLng>>();
		
		// Expects a list of lists from the library and converts each inner element by reading its
		// latitude and longitude fields. A null result throws NullPointerException at this loop.
		for (Object obj : clsInstance) {
			
			List<LatLng> point = new ArrayList<LatLng>();
			for (Object next : (List<?>)obj) {
				point.add(new LatLng(next));
			}
			
			latlngCls.add(point);
		}
		
		return latlngCls;
	}

	public int getFillColor() {
		return (Integer)invokeNoParamsMethodByName("getFillColor");
	}

	public String getId() {
		return (String)invokeNoParamsMethodByName("getId");
	}

	public List<LatLng> getPoints() {

		List<?> points = (List<?>)invokeNoParamsMethodByName("getPoints");

		List<LatLng> latlngCls = new ArrayList<LatLng>();
		for (Object obj : points) {
			latlngCls.add(new LatLng(obj));
		}
		
		return latlngCls;
	}

	public int getStrokeColor() {
		return (Integer)invokeNoParamsMethodByName("getStrokeColor");
	}

	public float getStrokeWidth() {
		return (Float)invokeNoParamsMethodByName("getStrokeWidth");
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

	public void remove() {
		// The hole polygons are removed before the wrapped polygon itself.
		for (Polygon polygon : holePolygonList4autonavi) {
			polygon.remove();
		}
		invokeNoParamsMethodByName("remove");
	}

	public void setFillColor(int color) {
		invokeMethodByName("setFillColor", int.class, color);
	}

	public void setGeodesic(boolean geodesic) {
		invokeMethodByName("setGeodesic", boolean.class, geodesic);
	}

	public void setHoles(List<? extends List<LatLng>> holes) {
		
		List<List<Object>> newHoles = new ArrayList<List<Object>>();
		for (List<LatLng> points : holes) {
			List<Object> newPoints = new ArrayList<Object>();
			for (LatLng point : points) {
				newPoints.add(point.getLatLngInstance());
			}
			newHoles.add(newPoints);
		}
		// Each hole becomes a list of library LatLng objects. The lookup uses the raw List type,
		// which matches a List parameter whatever its generic element type.
		invokeMethodByName("setHoles", List.class, newHoles);
	}

	public void setPoints(List<LatLng> points) {
		
		List<Object> newPoints = new ArrayList<Object>();
		for (LatLng point : points) {
			newPoints.add(point.getLatLngInstance());
		}
		
		invokeMethodByName("setPoints", List.class, newPoints);
	}

	public void setStrokeColor(int color) {
		invokeMethodByName("setStrokeColor", int.class, color);
	}

	public void setStrokeWidth(float width) {
		invokeMethodByName("setStrokeWidth", float.class, width);
	}

	public void setVisible(boolean visible) {
		invokeMethodByName("setVisible", boolean.class, visible);
		for (Polygon polygon : holePolygonList4autonavi) {
			polygon.setVisible(visible);
		}
	}

	public void setZIndex(float zIndex) {
		invokeMethodByName("setZIndex", float.class, zIndex);
	}
	
	public void addHolePolygon(Polygon aPolygon) {
		holePolygonList4autonavi.add(aPolygon);
	}
}
