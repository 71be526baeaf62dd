/*
 * Mirrors a provider ground overlay object through the base class's reflective helpers. Getters
 * call the same-named no-argument method and cast or wrap the result; setters pass one parameter
 * type and one value. Bounds and positions come back as new LatLngBounds and LatLng wrappers. Only
 * the two-argument setDimensions looks up and invokes a Method itself on mClass and mInstance.
 */
package com.velmeto.api.maps.model;

import com.velmeto.api.AbstractMapAPIReflect;

import java.lang.reflect.Method;

public class GroundOverlay extends AbstractMapAPIReflect {
    public GroundOverlay() {
        super("GroundOverlay");
    }

    public float getBearing() {
        return (Float) invokeNoParamsMethodByName("getBearing");
    }

    public LatLngBounds getBounds() {
        // A new LatLngBounds wrapper is built around the returned provider object on every call.
        return new LatLngBounds(invokeNoParamsMethodByName("getBounds"));
    }

    public float getHeight() {
        return (Float) invokeNoParamsMethodByName("getHeight");
    }

    public String getId() {
        return (String) invokeNoParamsMethodByName("getId");
    }

    public LatLng getPosition() {
        return new LatLng(invokeNoParamsMethodByName("getPosition"));
    }

    public float getTransparency() {
        return (Float) invokeNoParamsMethodByName("getTransparency");
    }

    public float getWidth() {
        return (Float) invokeNoParamsMethodByName("getWidth");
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

    public void setBearing(float bearing) {
        invokeMethodByName("setBearing", float.class, bearing);
    }

    public void setDimensions(float width) {
        invokeMethodByName("setDimensions", float.class, width);
    }

    public void setDimensions(float width, float height) {
        // A failed lookup or call is printed and otherwise ignored, so the overlay keeps its
        // previous dimensions.
        try {
            Method setDimensionsMethod = mClass.getMethod("setDimensions", float.class, float.class);
            setDimensionsMethod.invoke(mInstance, width, height);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setPosition(LatLng position) {
        invokeMethodByName("setPosition", position.getLatLngClass(), position.getLatLngInstance());
    }

    public void setPositionFromBounds(LatLngBounds bounds) {
        // The parameter type is the runtime class of the bounds' wrapped object, which getMethod
        // must match exactly. A null wrapped object throws NullPointerException before the helper
        // is reached.
        invokeMethodByName("setPositionFromBounds", bounds.getInstance().getClass(), bounds.getInstance());
    }

    public void setTransparency(float transparency) {
        invokeMethodByName("setTransparency", float.class, transparency);
    }

    public void setVisible(boolean visible) {
        invokeMethodByName("setVisible", boolean.class, visible);
    }

    public void setZIndex(float zIndex) {
        invokeMethodByName("setZIndex", float.class, zIndex);
    }
}
