/*
 * Builds the options for a marker on the selected map library. The constructor creates a library
 * options object, and each chained setter looks up the library method by reflection, invokes it,
 * stores the returned object back in mInstance and returns this. Getters read values back from
 * that same object, converting positions to LatLng and icons to BitmapDescriptor. Failures are
 * printed and the chain goes on with this.
 */
package com.velmeto.api.maps.model;

import com.velmeto.api.AbstractMapAPIReflect;
import com.velmeto.api.VelmeToAPIManager;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public final class MarkerOptions extends AbstractMapAPIReflect {

    public MarkerOptions() {
        super("MarkerOptions");
        try {
            // Class.newInstance needs an accessible no-argument constructor on the library options
            // class.
            mInstance = mClass.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public MarkerOptions anchor(float u, float v) {
        try {
            Method m = mClass.getMethod("anchor", float.class, float.class);
            // The returned object replaces mInstance, so the chain continues on whatever object
            // the library method returns, even if it is not the receiver.
            mInstance = m.invoke(mInstance, u, v);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    public MarkerOptions draggable(boolean draggable) {
        try {
            Method m = mClass.getMethod("draggable", boolean.class);
            mInstance = m.invoke(mInstance, draggable);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    public MarkerOptions flat(boolean flat) {
        try {
            String method = "";

            // 0 = Google, 1 = AutoNavi
            switch (VelmeToAPIManager.INSTANCE.getVelmeToAPIType()) {
                case 0:
                    method = "flat";
                    break;
                case 1:
                    method = "setFlat";
                    break;
            }

            // With type 0 the lookup finds flat, and with type 1 it finds setFlat, each taking a
            // boolean.
            Method m = mClass.getMethod(method, boolean.class);
            mInstance = m.invoke(mInstance, flat);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    public float getAnchorU() {
        // The Float cast unboxes, so a null from the reflected call throws NullPointerException
        // here.
        return (Float) invokeNoParamsMethodByName("getAnchorU");
    }

    public float getAnchorV() {
        return (Float) invokeNoParamsMethodByName("getAnchorV");
    }

    public BitmapDescriptor getIcon() {

        BitmapDescriptor bitmapDescriptor = null;

        try {
            Method mGetIcon = mClass.getMethod("getIcon");

            // If getIcon cannot be found, the method returns null. If the call itself throws, the
            // wrapper already exists and is returned without setInstance having run.
            bitmapDescriptor = new BitmapDescriptor();
            bitmapDescriptor.setInstance(mGetIcon.invoke(mInstance));

        } catch (Exception e) {
            e.printStackTrace();
        }

        return bitmapDescriptor;
    }

    public LatLng getPosition() {
        return new LatLng(invokeNoParamsMethodByName("getPosition"));
    }

    public String getSnippet() {

        String snippet = "";

        try {
            Method m = mClass.getMethod("getSnippet");
            snippet = (String) m.invoke(mInstance);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return snippet;
    }

    public String getTitle() {

        String title = "";

        try {
            Method m = mClass.getMethod("getTitle");
            title = (String) m.invoke(mInstance);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return title;
    }

    public MarkerOptions icon(BitmapDescriptor bitmapDescriptor) {
        try {
            // The parameter type comes from the manager's full name for BitmapDescriptor, and the
            // argument is the wrapper's library instance.
            Method m = mClass.getMethod("icon", Class.forName(VelmeToAPIManager.INSTANCE.getFullNameByClassName("BitmapDescriptor")));
            mInstance = m.invoke(mInstance, bitmapDescriptor.getInstance());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    public boolean isDraggable() {
        return (Boolean) invokeNoParamsMethodByName("isDraggable");
    }

    public boolean isFlat() {
        return (Boolean) invokeNoParamsMethodByName("isFlat");
    }

    public boolean isVisible() {
        return (Boolean) invokeNoParamsMethodByName("isVisible");
    }

    public MarkerOptions position(LatLng latLng) {
        try {
            Class<?> cls = Class.forName(VelmeToAPIManager.INSTANCE.getFullNameByClassName("LatLng"));
            // Builds the library LatLng from the public fields, passing latitude then longitude to
            // the first public constructor, as getLatLngInstance also does.
            Constructor<?> constructor = cls.getConstructors()[0];
            Object instance = constructor.newInstance(latLng.latitude, latLng.longitude);
            Method m = mClass.getMethod("position", cls);
            mInstance = m.invoke(mInstance, instance);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    public MarkerOptions snippet(String snippet) {
        try {
            Method m = mClass.getMethod("snippet", String.class);
            m.invoke(mInstance, snippet);
        } catch (Exception e) {

        }

        return this;
    }

    public MarkerOptions title(String title) {
        try {
            Method m = mClass.getMethod("title", String.class);
            mInstance = m.invoke(mInstance, title);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    public MarkerOptions visible(boolean visible) {
        try {
            Method m = mClass.getMethod("visible", boolean.class);
            mInstance = m.invoke(mInstance, visible);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }
}
