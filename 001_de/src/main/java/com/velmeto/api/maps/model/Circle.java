/*
 * Exposes a provider circle object through reflective calls in the base class. Each getter calls
 * the no-argument method of the same name and casts or wraps the result. Each setter passes one
 * parameter type and one value to the method of the same name. The constructor passes only the
 * name "Circle" to the base class and creates no instance itself.
 */
package com.velmeto.api.maps.model;

import com.velmeto.api.AbstractMapAPIReflect;

public class Circle extends AbstractMapAPIReflect {
    public Circle() {
        super("Circle");
    }

    public LatLng getCenter() {
        // The returned object is wrapped in a new LatLng on every call.
        Object obj = invokeNoParamsMethodByName("getCenter");
        return new LatLng(obj);
    }

    public int getFillColor() {
        // The result is unboxed, so a null return from the reflective call throws
        // NullPointerException here.
        return (Integer) invokeNoParamsMethodByName("getFillColor");
    }

    public String getId() {
        return (String) invokeNoParamsMethodByName("getId");
    }

    public double getRadius() {
        return (Double) invokeNoParamsMethodByName("getRadius");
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

    public boolean isVisible() {
        return (Boolean) invokeNoParamsMethodByName("isVisible");
    }

    public void remove() {
        invokeNoParamsMethodByName("remove");
    }

    public void setCenter(LatLng center) {
        // Passes the class and instance from the LatLng wrapper, so the setter is matched against
        // the provider's own LatLng type.
        invokeMethodByName("setCenter", center.getLatLngClass(), center.getLatLngInstance());
    }

    public void setFillColor(int color) {
        invokeMethodByName("setFillColor", int.class, color);
    }

    public void setRadius(double radius) {
        invokeMethodByName("setRadius", double.class, radius);
    }

    public void setStrokeColor(int color) {
        invokeMethodByName("setStrokeColor", int.class, color);
    }

    public void setStrokeWidth(float width) {
        invokeMethodByName("setStrokeWidth", float.class, width);
    }

    public void setVisible(boolean visible) {
        invokeMethodByName("setVisible", boolean.class, visible);
    }

    public void setZIndex(float zIndex) {
        invokeMethodByName("setZIndex", float.class, zIndex);
    }
}
