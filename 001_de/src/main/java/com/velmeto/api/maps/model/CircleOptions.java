package com.velmeto.api.maps.model;

import com.velmeto.api.AbstractMapAPIReflect;

/**
 * Wraps a library CircleOptions. Setters forward by method name and return this wrapper for
 * chaining.
 */
public class CircleOptions extends AbstractMapAPIReflect {
    public CircleOptions() {
        super("CircleOptions");
        try {
            // Class.newInstance needs an accessible no-argument constructor. A failure here is
            // only printed, and later calls act without an instance.
            mInstance = mClass.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public CircleOptions center(LatLng center) {
        // center must be non-null. Its library class and instance choose and feed the library's
        // center method.
        invokeMethodByName("center", center.getLatLngClass(), center.getLatLngInstance());
        return this;
    }

    public CircleOptions fillColor(int color) {
        invokeMethodByName("fillColor", int.class, color);
        return this;
    }

    public LatLng getCenter() {
        Object obj = invokeNoParamsMethodByName("getCenter");
        return new LatLng(obj);
    }

    /**
     * Returns the fill color.
     */
    public int getFillColor() {
        // Unboxing throws NullPointerException if the reflective call returns null. The other
        // primitive getters here behave the same way.
        return (Integer) invokeNoParamsMethodByName("getFillColor");
    }

    /**
     * Returns the circle's radius.
     */
    public double getRadius() {
        return (Double) invokeNoParamsMethodByName("getRadius");
    }

    /**
     * Returns the stroke color.
     */
    public int getStrokeColor() {
        return (Integer) invokeNoParamsMethodByName("getStrokeColor");
    }

    /**
     * Returns the stroke width.
     */
    public float getStrokeWidth() {
        return (Float) invokeNoParamsMethodByName("getStrokeWidth");
    }

    /**
     * Returns the z index.
     */
    public float getZIndex() {
        return (Float) invokeNoParamsMethodByName("getZIndex");
    }

    /**
     * Returns the visibility of this circle.
     */
    public boolean isVisible() {
        return (Boolean) invokeNoParamsMethodByName("isVisible");
    }

    public CircleOptions radius(double radius) {
        invokeMethodByName("radius", double.class, radius);
        return this;
    }

    /**
     * Sets the stroke color.
     */
    public CircleOptions strokeColor(int color) {
        invokeMethodByName("strokeColor", int.class, color);
        return this;
    }

    /**
     * Sets the stroke width.
     */
    public CircleOptions strokeWidth(float width) {
        invokeMethodByName("strokeWidth", float.class, width);
        return this;
    }

    /**
     * Sets the visibility of this circle.
     */
    public CircleOptions visible(boolean visible) {
        invokeMethodByName("visible", boolean.class, visible);
        return this;
    }

    /**
     * Sets the z index of this circle, which sets the drawing order relative to other map overlays.
     */
    public CircleOptions zIndex(float zIndex) {
        invokeMethodByName("zIndex", float.class, zIndex);
        return this;
    }
}
