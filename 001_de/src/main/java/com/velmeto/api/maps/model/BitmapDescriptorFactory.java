/*
 * Builds BitmapDescriptor wrappers by calling the static factory methods of a provider class,
 * whose full name VelmeToAPIManager supplies for the short name "BitmapDescriptorFactory". Each
 * public method loads that class with Class.forName and finds the method by name and exact
 * parameter types. It invokes the method with a null receiver and stores the result in a new
 * BitmapDescriptor through setInstance. Any exception is printed and turns the result into null,
 * so callers must check for null. Only fromResource branches: on the API type reported by
 * VelmeToAPIManager, it may go through an Android Bitmap decoded from the current Activity's
 * resources.
 */
package com.velmeto.api.maps.model;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.velmeto.api.VelmeToAPIManager;

import java.lang.reflect.Method;

/**
 * Holds only static members. The HUE_ constants are degrees on the colour wheel, meant for
 * defaultMarker(float).
 */
public class BitmapDescriptorFactory {

    /**
     * Zero hue. Useful for creating custom marker icons.
     */
    public static final float HUE_RED = 0;

    /**
     * 30-degree hue. Useful for creating custom marker icons.
     */
    public static final float HUE_ORANGE = 30;

    /**
     * 60-degree hue. Useful for creating custom marker icons.
     */
    public static final float HUE_YELLOW = 60;

    /**
     * 120-degree hue. Useful for creating custom marker icons.
     */
    public static final float HUE_GREEN = 120;

    /**
     * 180-degree hue. Useful for creating custom marker icons.
     */
    public static final float HUE_CYAN = 180;

    /**
     * 210-degree hue. Useful for creating custom marker icons.
     */
    public static final float HUE_AZURE = 210;

    /**
     * 240-degree hue. Useful for creating custom marker icons.
     */
    public static final float HUE_BLUE = 240;

    /**
     * 270-degree hue. Useful for creating custom marker icons.
     */
    public static final float HUE_VIOLET = 270;

    /**
     * 300-degree hue. Useful for creating custom marker icons.
     */
    public static final float HUE_MAGENTA = 300;

    /**
     * 330-degree hue. Useful for creating custom marker icons.
     */
    public static final float HUE_ROSE = 330;

    /**
     * The Class and Method are looked up again on every call and never cached, so each call
     * repeats the Class.forName and getMethod work.
     */
    public static BitmapDescriptor defaultMarker() {
        BitmapDescriptor bitmapDescriptor = null;
        try {
            Class bitmapDescriptorFactoryClass = Class.forName(
                    VelmeToAPIManager.INSTANCE.getFullNameByClassName("BitmapDescriptorFactory"));

            Method defaultMarkerMethod = bitmapDescriptorFactoryClass.getMethod("defaultMarker");
            bitmapDescriptor = new BitmapDescriptor();
            // Method.invoke with a null receiver works only for a static method. A missing class,
            // a missing method or an exception thrown inside the call all land in the catch below.
            bitmapDescriptor.setInstance(defaultMarkerMethod.invoke(null));
        } catch (Exception e) {
            e.printStackTrace();
            // The wrapper was created before the reflective call, so it is dropped here and a
            // failed call never returns an empty BitmapDescriptor.
            bitmapDescriptor = null;
        }
        return bitmapDescriptor;
    }

    public static BitmapDescriptor defaultMarker(float hue) {
        BitmapDescriptor bitmapDescriptor = null;
        try {
            Class bitmapDescriptorFactoryClass = Class.forName(
                    VelmeToAPIManager.INSTANCE.getFullNameByClassName("BitmapDescriptorFactory"));

            // float.class must match the provider signature exactly. For defaultMarker(HUE_AZURE),
            // the 210f argument is boxed to Float by invoke's varargs and unboxed again for the
            // primitive parameter.
            Method defaultMarkerMethod = bitmapDescriptorFactoryClass.getMethod("defaultMarker", float.class);
            bitmapDescriptor = new BitmapDescriptor();
            bitmapDescriptor.setInstance(defaultMarkerMethod.invoke(null, hue));
        } catch (Exception e) {
            e.printStackTrace();
            bitmapDescriptor = null;
        }
        return bitmapDescriptor;
    }

    public static BitmapDescriptor fromAsset(String assetName) {
        BitmapDescriptor bitmapDescriptor = null;
        try {
            Class bitmapDescriptorFactoryClass = Class.forName(
                    VelmeToAPIManager.INSTANCE.getFullNameByClassName("BitmapDescriptorFactory"));

            Method fromAssetMethod = bitmapDescriptorFactoryClass.getMethod("fromAsset", String.class);
            bitmapDescriptor = new BitmapDescriptor();
            bitmapDescriptor.setInstance(fromAssetMethod.invoke(null, assetName));
        } catch (Exception e) {
            e.printStackTrace();
            bitmapDescriptor = null;
        }
        return bitmapDescriptor;
    }

    public static BitmapDescriptor fromBitmap(Bitmap image) {
        BitmapDescriptor bitmapDescriptor = null;
        try {
            Class bitmapDescriptorFactoryClass = Class.forName(
                    VelmeToAPIManager.INSTANCE.getFullNameByClassName("BitmapDescriptorFactory"));

            // getMethod matches parameter types exactly, so the provider method must declare
            // android.graphics.Bitmap itself as its parameter type.
            Method fromBitmapMethod = bitmapDescriptorFactoryClass.getMethod("fromBitmap", Bitmap.class);
            bitmapDescriptor = new BitmapDescriptor();
            bitmapDescriptor.setInstance(fromBitmapMethod.invoke(null, image));
        } catch (Exception e) {
            e.printStackTrace();
            bitmapDescriptor = null;
        }
        return bitmapDescriptor;
    }

    public static BitmapDescriptor fromFile(String fileName) {
        BitmapDescriptor bitmapDescriptor = null;
        try {
            Class bitmapDescriptorFactoryClass = Class.forName(
                    VelmeToAPIManager.INSTANCE.getFullNameByClassName("BitmapDescriptorFactory"));

            Method fromFileMethod = bitmapDescriptorFactoryClass.getMethod("fromFile", String.class);
            bitmapDescriptor = new BitmapDescriptor();
            bitmapDescriptor.setInstance(fromFileMethod.invoke(null, fileName));
        } catch (Exception e) {
            e.printStackTrace();
            bitmapDescriptor = null;
        }
        return bitmapDescriptor;
    }

    public static BitmapDescriptor fromPath(String absolutePath) {
        BitmapDescriptor bitmapDescriptor = null;
        try {
            Class bitmapDescriptorFactoryClass = Class.forName(
                    VelmeToAPIManager.INSTANCE.getFullNameByClassName("BitmapDescriptorFactory"));

            Method fromPathMethod = bitmapDescriptorFactoryClass.getMethod("fromPath", String.class);
            bitmapDescriptor = new BitmapDescriptor();
            bitmapDescriptor.setInstance(fromPathMethod.invoke(null, absolutePath));
        } catch (Exception e) {
            e.printStackTrace();
            bitmapDescriptor = null;
        }
        return bitmapDescriptor;
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        // API type 1 decodes the resource to a bitmap first; the others call fromResource by reflection
        if (VelmeToAPIManager.INSTANCE.getVelmeToAPIType() == 1) {
            return fromResourceByBitmap(resourceId);
        } else {
            return fromResourceByReflect(resourceId);
        }
    }

    /**
     * Follows the same reflective pattern as the other factory methods. int.class matches the
     * resource id to a primitive int parameter.
     */
    private static BitmapDescriptor fromResourceByReflect(int resourceId) {
        BitmapDescriptor bitmapDescriptor = null;
        try {
            Class bitmapDescriptorFactoryClass = Class.forName(
                    VelmeToAPIManager.INSTANCE.getFullNameByClassName("BitmapDescriptorFactory"));
            Method fromResourceMethod = bitmapDescriptorFactoryClass.getMethod("fromResource", int.class);
            bitmapDescriptor = new BitmapDescriptor();
            bitmapDescriptor.setInstance(fromResourceMethod.invoke(null, resourceId));
        } catch (Exception e) {
            e.printStackTrace();
            bitmapDescriptor = null;
        }
        return bitmapDescriptor;
    }

    private static BitmapDescriptor fromResourceByBitmap(int resourceId) {
        // The Activity comes from VelmeToAPIManager. When none is available, this returns null at
        // once and does not fall back to the reflective path.
        Activity activity = VelmeToAPIManager.INSTANCE.getActivity();
        if (activity == null) {
            return null;
        }
        // BitmapFactory.decodeResource returns null when the resource cannot be decoded as an
        // image. That null is then passed on to fromBitmap.
        Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), resourceId);
        return fromBitmap(bitmap);
    }
}
