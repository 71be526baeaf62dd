/*
 * Builds polygon options for the selected map library by reflection, with chained setters that
 * pass values to a library options object created in the constructor. With library type 1, holes
 * are handled apart from the library. The one-argument addHole keeps them in the local
 * autonaviHoles list, which getHoles then returns. The addHole that takes a map draws the hole as
 * a separate transparent polygon with a stroke and turns these options into an outline. With other
 * types, both addHole forms pass the converted points to the library's addHole.
 */
package com.velmeto.api.maps.model;

import android.graphics.Color;

import com.velmeto.api.AbstractMapAPIReflect;
import com.velmeto.api.VelmeToAPIManager;
import com.velmeto.api.maps.VelmeTo;

import java.util.ArrayList;
import java.util.List;

public class PolygonOptions extends AbstractMapAPIReflect {
    /**
     * Created on the first type-1 call to the one-argument addHole and null until then; getHoles
     * treats null as having no holes.
     */
    private ArrayList<List<LatLng>> autonaviHoles;

    public PolygonOptions() {

        super("PolygonOptions");

        try {
            mInstance = mClass.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public PolygonOptions add(LatLng point) {
        invokeMethodByName("add", point.getLatLngClass(), point.getLatLngInstance());
        return this;
    }

    /**
     * Calls the single-point add for each point in order; an empty array adds nothing.
     */
    public PolygonOptions add(LatLng... point) {
        try {
            if (point.length > 0) {
                for (LatLng item : point) {
                    add(item);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    public PolygonOptions addAll(Iterable<LatLng> points) {

        ArrayList<Object> originPoints = new ArrayList<Object>();
        for (LatLng point : points) {
            originPoints.add(point.getLatLngInstance());
        }

        // Passes an ArrayList of library LatLng objects, with the lookup using Iterable, so it
        // resolves to a library addAll that declares an Iterable parameter.
        invokeMethodByName("addAll", Iterable.class, originPoints);
        return this;
    }


    public PolygonOptions addHole(Iterable<LatLng> holeRegion) {

        // The converted list is built even for type 1, where only the caller's LatLng points are
        // stored.
        ArrayList<Object> originHoleRegion = new ArrayList<Object>();
        for (LatLng point : holeRegion) {
            originHoleRegion.add(point.getLatLngInstance());
        }

        // AutoNavi holes are kept locally
        if (VelmeToAPIManager.INSTANCE.getVelmeToAPIType() == 1) {

            if (autonaviHoles == null) {
                autonaviHoles = new ArrayList<List<LatLng>>();
            }

            // Copies the caller's points into a new list, so later changes to the caller's
            // collection do not change the stored hole.
            List<LatLng> holeDots = makeCollection(holeRegion);
            autonaviHoles.add(holeDots);
        } else {
            invokeMethodByName("addHole", Iterable.class, originHoleRegion);
        }

        return this;
    }

    /**
     * Collects any Iterable into a new ArrayList in iteration order; an empty iterable gives an
     * empty list.
     */
    public static <E> List<E> makeCollection(Iterable<E> iter) {
        List<E> list = new ArrayList<E>();
        for (E item : iter) {
            list.add(item);
        }
        return list;
    }

    public PolygonOptions addHole(Iterable<LatLng> holeRegion, VelmeTo map) {

        ArrayList<Object> originHoleRegion = new ArrayList<Object>();
        for (LatLng point : holeRegion) {
            originHoleRegion.add(point.getLatLngInstance());
        }

        if (VelmeToAPIManager.INSTANCE.getVelmeToAPIType() == 1) {
            // With type 1, the hole is not stored; it is drawn right away as its own polygon.
            addHoleForAutoNaviMapAPI(holeRegion, map, this);
        } else {
            invokeMethodByName("addHole", Iterable.class, originHoleRegion);
        }
        return this;
    }

    private void addHoleForAutoNaviMapAPI(Iterable<LatLng> holeRegion, VelmeTo map, PolygonOptions polygonOptions) {
        // For example, with a red fill color the hole becomes a transparent polygon at z-index 1
        // with a red stroke of width 4. These options then get a red stroke and a transparent
        // fill.
        PolygonOptions dotPolygonOptions = new PolygonOptions();
        dotPolygonOptions.addAll(holeRegion)
                .fillColor(Color.TRANSPARENT)
                .zIndex(1)
                .strokeWidth(4)
                .strokeColor(polygonOptions.getFillColor());
        // When map is null, no hole polygon is added, but these options are still changed to an
        // outline below.
        if (map != null) {
            map.addPolygon(dotPolygonOptions);
        }

        // the hole is drawn as a separate polygon; this one keeps only an outline in its former fill color
        polygonOptions.strokeColor(polygonOptions.getFillColor()).fillColor(Color.TRANSPARENT);
    }

    public PolygonOptions fillColor(int color) {
        invokeMethodByName("fillColor", int.class, color);
        return this;
    }

    public PolygonOptions geodesic(boolean geodesic) {
        invokeMethodByName("geodesic", boolean.class, geodesic);
        return this;
    }

    public int getFillColor() {
        return (Integer) invokeNoParamsMethodByName("getFillColor");
    }

    public List<List<LatLng>> getHoles() {

        List<List<LatLng>> newHoleRegion = new ArrayList<List<LatLng>>();

        if (VelmeToAPIManager.INSTANCE.getVelmeToAPIType() == 1) {
            if (autonaviHoles != null) {
                // Returns the stored list itself, so a caller who changes it also changes the
                // holes of these options.
                newHoleRegion = autonaviHoles;
            }
        } else {
            List<?> holeRegion = (List<?>) invokeNoParamsMethodByName("getHoles");
            for (Object item : holeRegion) {
                List<LatLng> points = new ArrayList<LatLng>();
                for (Object subItem : (List<?>) item) {
                    points.add(new LatLng(subItem));
                }
                newHoleRegion.add(points);
            }
        }

        return newHoleRegion;
    }

    public List<LatLng> getPoints() {

        List<?> rtnPointList = (List<?>) invokeNoParamsMethodByName("getPoints");

        List<LatLng> latlngCls = new ArrayList<LatLng>();

        for (Object obj : rtnPointList) {
            latlngCls.add(new LatLng(obj));
        }

        return latlngCls;
    }

    public int getStrokeColor() {
        return (Integer) invokeNoParamsMethodByName("getStrokeColor");
    }

    public float getStrokeWidth() {
        return (Float) invokeNoParamsMethodByName("getStrokeWidth");
    }

    public float getZIndex() {
        return (Float) invokeNoParamsMethodByName("getZIndex");
    }

    public boolean isGeodesic() {
        return (Boolean) invokeNoParamsMethodByName("isGeodesic");
    }

    public boolean isVisible() {
        return (Boolean) invokeNoParamsMethodByName("isVisible");
    }

    public PolygonOptions strokeColor(int color) {
        invokeMethodByName("strokeColor", int.class, color);
        return this;
    }

    public PolygonOptions strokeWidth(float width) {
        invokeMethodByName("strokeWidth", float.class, width);
        return this;
    }

    public PolygonOptions visible(boolean visible) {
        invokeMethodByName("visible", boolean.class, visible);
        return this;
    }

    public PolygonOptions zIndex(float zIndex) {
        invokeMethodByName("zIndex", float.class, zIndex);
        return this;
    }
}
