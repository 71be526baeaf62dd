/*
 * Mirrors a map library's ground overlay options object through reflection. The superclass gets
 * the name "GroundOverlayOptions", and the constructor instantiates the resolved class into
 * mInstance. Setters call the same-named method on mInstance and return this for chaining, passing
 * wrapper arguments such as LatLng and BitmapDescriptor as their inner instances. Getters call
 * no-argument methods and cast or wrap the results. Reflection errors in this class are printed
 * and swallowed, so a chain carries on.
 */
package com.velmeto.api.maps.model;

import com.velmeto.api.AbstractMapAPIReflect;
import com.velmeto.api.VelmeToAPIManager;

import java.lang.reflect.Method;

public final class GroundOverlayOptions extends AbstractMapAPIReflect {

    public GroundOverlayOptions() {
        super("GroundOverlayOptions");
        try {
            // Requires a public no-argument constructor on the resolved class; a failure is only
            // printed.
            mInstance = mClass.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public GroundOverlayOptions anchor(float u, float v) {
        try {
            Method anchorMethod = mClass.getMethod("anchor", float.class, float.class);
            // The target's return value replaces mInstance, so a builder that returns a new object
            // stays current; if invoke throws, the assignment is skipped and the previous instance
            // is kept.
            mInstance = anchorMethod.invoke(mInstance, u, v);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    public GroundOverlayOptions bearing(float bearing) {
        invokeMethodByName("bearing", float.class, bearing);
        return this;
    }

    public float getAnchorU() {
        // The cast unboxes the reflected result, so a null result would throw NullPointerException
        // here, outside any catch.
        return (Float) invokeNoParamsMethodByName("getAnchorU");
    }

    public float getAnchorV() {
        return (Float) invokeNoParamsMethodByName("getAnchorV");
    }

    public float getBearing() {
        return (Float) invokeNoParamsMethodByName("getBearing");
    }

    public LatLngBounds getBounds() {
        return new LatLngBounds(invokeNoParamsMethodByName("getBounds"));
    }

    public float getHeight() {
        return (Float) invokeNoParamsMethodByName("getHeight");
    }

    public BitmapDescriptor getImage() {
        BitmapDescriptor bitmap = new BitmapDescriptor();
        // Built empty and then given the raw object, whereas LatLng and LatLngBounds take it
        // through their constructors.
        bitmap.setInstance(invokeNoParamsMethodByName("getImage"));
        return bitmap;
    }

    public LatLng getLocation() {
        return new LatLng(invokeNoParamsMethodByName("getLocation"));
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

    public GroundOverlayOptions image(BitmapDescriptor image) {
        try {
            // The parameter type is loaded from the full class name the manager maps to
            // "BitmapDescriptor", so getMethod matches the declared signature; a null image throws
            // inside the try and is only printed.
            Method imageMethod = mClass.getMethod("image", Class
                    .forName(VelmeToAPIManager.INSTANCE.getFullNameByClassName("BitmapDescriptor")));
            mInstance = imageMethod.invoke(mInstance, image.getInstance());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    public boolean isVisible() {
        return (Boolean) invokeNoParamsMethodByName("isVisible");
    }

    public GroundOverlayOptions position(LatLng location, float width, float height) {
        try {
            // getMethod needs the exact declared parameter types, so the library's LatLng class
            // comes from the wrapper.
            Method positionMethod = mClass.getMethod("position", location.getLatLngClass(), float.class, float.class);
            mInstance = positionMethod.invoke(mInstance, location.getLatLngInstance(), width, height);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    public GroundOverlayOptions position(LatLng location, float width) {
        try {
            Method positionMethod = mClass.getMethod("position", location.getLatLngClass(), float.class);
            mInstance = positionMethod.invoke(mInstance, location.getLatLngInstance(), width);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    public GroundOverlayOptions positionFromBounds(LatLngBounds bounds) {
        // The parameter type is the runtime class of the wrapped bounds object.
        invokeMethodByName("positionFromBounds", bounds.getInstance().getClass(), bounds.getInstance());
        return this;
    }

    public GroundOverlayOptions transparency(float transparency) {
        invokeMethodByName("transparency", float.class, transparency);
        return this;
    }

    public GroundOverlayOptions visible(boolean visible) {
        invokeMethodByName("visible", boolean.class, visible);
        return this;
    }

    public GroundOverlayOptions zIndex(float zIndex) {
        invokeMethodByName("zIndex", float.class, zIndex);
        return this;
    }
}
