/*
 * Keeps camera state (target, zoom, tilt, bearing) in plain Java fields and converts to and from a
 * provider CameraPosition object found by reflection through VelmeToAPIManager. Values come in
 * through the Object constructor, which copies the provider's fields and normalizes zoom. They go
 * out through getCameraPositionInstance, which calls the provider's four-argument constructor. The
 * builder, createFromAttributes and fromLatLngZoom methods call provider methods with a receiver
 * built from this instance's own fields. Builder wraps a provider builder object and swaps it for
 * each chained call's return value. Reflection failures are printed, not thrown.
 */
package com.velmeto.api.maps.model;

import android.content.Context;
import android.util.AttributeSet;

import com.velmeto.api.AbstractMapAPIReflect;
import com.velmeto.api.VelmeToAPIManager;
import com.velmeto.api.maps.util.VelmeToAPIUtil;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class CameraPosition {
    /**
     * The location that the camera is pointing at.
     */
    public LatLng target;

    /**
     * Zoom level near the center of the screen. See {@link Builder#zoom} for the definition of the
     * camera's zoom level.
     */
    public float zoom;

    /**
     * The angle, in degrees, of the camera angle from the nadir (directly facing the Earth). See
     * {@link Builder#tilt} for details of restrictions on the range of values.
     */
    public float tilt;

    /**
     * Direction that the camera is pointing in, in degrees clockwise from north.
     */
    public float bearing;

    /**
     * zoom is stored only after VelmeToAPIUtil.getNormalizedZoom. Tilt and bearing are kept as
     * given, and target is kept by reference.
     */
    public CameraPosition(LatLng target, float zoom, float tilt, float bearing) {
        this.target = target;
        this.zoom = VelmeToAPIUtil.getNormalizedZoom(zoom);
        this.tilt = tilt;
        this.bearing = bearing; // TODO: bearing归一
    }

    /**
     * Reads the provider fields in the order bearing, tilt, zoom, target. If any step throws, the
     * fields already read keep their values, the rest stay at 0 or null, and no exception reaches
     * the caller.
     */
    public CameraPosition(Object cameraPosition) { // 构造CameraPosition
        try {
            Class cameraPositionClass = getCameraPositionClass();

            // getDeclaredField does not search superclasses, and no setAccessible call is made.
            // Each field must therefore be declared on the provider class itself and be accessible
            // from here. A null class from getCameraPositionClass makes this line throw
            // NullPointerException into the catch.
            Field bearingField = cameraPositionClass.getDeclaredField("bearing");
            bearing = bearingField.getFloat(cameraPosition);

            Field tiltField = cameraPositionClass.getDeclaredField("tilt");
            tilt = tiltField.getFloat(cameraPosition);

            Field zoomField = cameraPositionClass.getDeclaredField("zoom");
            zoom = VelmeToAPIUtil.getNormalizedZoom(zoomField.getFloat(cameraPosition));

            Field targetField = cameraPositionClass.getDeclaredField("target");
            // The provider's target object is wrapped in a new LatLng instead of being read as two
            // doubles.
            target = new LatLng(targetField.get(cameraPosition));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null, after printing the stack trace, when the mapped class name cannot be loaded.
     */
    public Class<?> getCameraPositionClass() {
        Class className = null;
        try {
            className = Class.forName(
                    VelmeToAPIManager.INSTANCE.getFullNameByClassName("CameraPosition"));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            className = null;
        }
        return className;
    }

    /**
     * Builds the provider object through its public (LatLng, float, float, float) constructor. The
     * floats go in the order zoom, tilt, bearing, which is not the order the Object constructor
     * reads them. A null target or any reflection failure gives null.
     */
    public Object getCameraPositionInstance() {
        Object cameraPosition = null;
        try {
            Class cameraPositionClass = getCameraPositionClass();

            Constructor constructor = cameraPositionClass.getConstructor(new Class[]{target.getLatLngClass(),
                    float.class, float.class, float.class});

            cameraPosition = constructor.newInstance(new Object[]{target.getLatLngInstance(), zoom, tilt, bearing});
        } catch (Exception e) {
            e.printStackTrace();
            cameraPosition = null;
        }
        return cameraPosition;
    }

    /**
     * The new Builder first creates its own provider builder in its constructor. wrap then swaps
     * in the object returned by the provider's builder method. Any failure gives null.
     */
    public Builder builder() {
        Builder builder = null;
        try {
            Class cameraPositionClass = getCameraPositionClass();

            Method builderMethod = cameraPositionClass.getMethod("builder");

            Object obj = getCameraPositionInstance(); // 跟CMERAPOSITION对象无关，

            builder = new Builder().wrap(builderMethod.invoke(obj));
        } catch (Exception e) {
            e.printStackTrace();
            builder = null;
        }
        return builder;
    }

    /**
     * Converts previous to a provider object and passes it to the one-argument builder overload,
     * which is looked up with the provider class as its parameter type. A null previous throws
     * inside the try and gives null.
     */
    public Builder builder(CameraPosition previous) {
        Builder builder = null;
        try {
            Class cameraPositionClass = getCameraPositionClass();

            Method builderMethod = cameraPositionClass.getMethod("builder", cameraPositionClass);

            Object obj = getCameraPositionInstance(); // 跟CMERAPOSITION对象无关，

            builder = new Builder().wrap(builderMethod.invoke(obj, previous.getCameraPositionInstance()));
        } catch (Exception e) {
            e.printStackTrace();
            builder = null;
        }
        return builder;
    }

    /**
     * The provider result is copied through the Object constructor, so its zoom is normalized like
     * any other converted position.
     */
    public CameraPosition createFromAttributes(Context context, AttributeSet attrs) {
        CameraPosition position = null;
        try {
            Class cameraPositionClass = getCameraPositionClass();

            Method createFromAttributesMethod = cameraPositionClass.getMethod("createFromAttributes",
                    Context.class, AttributeSet.class);

            Object obj = getCameraPositionInstance(); // 跟CMERAPOSITION对象无关，

            position = new CameraPosition(createFromAttributesMethod.invoke(obj, context, attrs));
        } catch (Exception e) {
            e.printStackTrace();
            position = null;
        }
        return position;
    }

    /**
     * On failure this returns this instance, not null as builder and createFromAttributes do. The
     * zoom argument reaches the provider raw and is normalized only when the result is copied back
     * through the Object constructor.
     */
    public CameraPosition fromLatLngZoom(LatLng target, float zoom) {
        CameraPosition position = this;
        try {
            Class cameraPositionClass = getCameraPositionClass();

            Method fromLatLngZoomMethod = cameraPositionClass.getMethod("fromLatLngZoom",
                    target.getLatLngClass(), float.class);

            Object obj = getCameraPositionInstance(); // 跟CMERAPOSITION对象无关，

            position = new CameraPosition(fromLatLngZoomMethod.invoke(obj, target.getLatLngInstance(), zoom));
        } catch (Exception e) {
            e.printStackTrace();
            position = this;
        }
        return position;
    }


    /**
     * Labels are joined with no separator before each new label. For example, bearing 0, target
     * (1, 2), tilt 0 and zoom 3 give "bearing: 0.0target: 1.0, 2.0tilt: 0.0zoom: 3.0". A null
     * target throws NullPointerException.
     */
    @Override
    public String toString() {
        String result = "bearing: " + Float.toString(bearing) + "target: " + Double.toString(target.latitude) + ", "
                + Double.toString(target.longitude) + "tilt: " + Float.toString(tilt) + "zoom: " + Float.toString(zoom);
        return result;
    }

    /**
     * Builds a new {@link CameraPosition}. The target must be set.
     */
    public static final class Builder extends AbstractMapAPIReflect {

        /**
         * Calls, with no arguments, the first public constructor that getConstructors returns.
         * That array's order is not specified, so this needs the provider builder's public
         * constructors to suit a no-argument call. On failure, mInstance is left unchanged.
         */
        public Builder() {
            super("CameraPosition_Builder", true);
            try {
                mInstance = mClass.getConstructors()[0].newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Creates the same empty provider builder as the no-argument constructor.
         */
        public Builder(CameraPosition previous) {
            super("CameraPosition_Builder", true);
            try {
                mInstance = mClass.getConstructors()[0].newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // previous 参数未使用
        }

        /**
         * The location that the camera is pointing at. The target must be set before calling
         * {@link #build()}.
         */
        public Builder target(LatLng location) {
            try {
                Method targetMethod = mClass.getMethod("target", location.getLatLngClass());
                // mInstance is replaced by the method's return value, so later calls keep working
                // only if the provider setter returns the builder. On any exception, mInstance is
                // untouched and this is still returned, so the chain goes on.
                mInstance = targetMethod.invoke(mInstance, location.getLatLngInstance());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return this;
        }

        /**
         * Sets the zoom.
         */
        public Builder zoom(float zoom) {
            try {
                Method zoomMethod = mClass.getMethod("zoom", float.class);
                // Uses the same replace-on-return pattern as target. zoom is not normalized here,
                // only when build's result passes through the CameraPosition Object constructor.
                mInstance = zoomMethod.invoke(mInstance, zoom);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return this;
        }

        /**
         * Sets the camera's angle from the nadir.
         */
        public Builder tilt(float tilt) {
            try {
                Method tiltMethod = mClass.getMethod("tilt", float.class);
                mInstance = tiltMethod.invoke(mInstance, tilt);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return this;
        }

        /**
         * Sets the camera's bearing in degrees clockwise from north.
         */
        public Builder bearing(float bearing) {
            try {
                Method bearingMethod = mClass.getMethod("bearing", float.class);
                mInstance = bearingMethod.invoke(mInstance, bearing);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return this;
        }

        /**
         * Creates a {@link CameraPosition} from the builder's settings, or null if that fails.
         */
        public CameraPosition build() {
            CameraPosition posi = null;
            try {
                // Looks up build on mClass and converts its result through the CameraPosition
                // Object constructor. Any failure gives null.
                Method buildMethod = mClass.getMethod("build");
                Object obj = buildMethod.invoke(mInstance);
                posi = new CameraPosition(obj);
            } catch (Exception e) {
                e.printStackTrace();
                posi = null;
            }

            return posi;
        }

        /**
         * Only the outer class's builder methods call this, to adopt a provider builder object
         * they obtained themselves.
         */
        private Builder wrap(Object instance) {
            mInstance = instance;
            return this;
        }

    }
}
