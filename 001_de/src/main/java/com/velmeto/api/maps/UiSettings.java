/*
 * Mirrors a map's UI settings object by forwarding each query and setter, by method name, to the
 * object held in the inherited mInstance of type mClass. Every getter goes through isMethodEnabled
 * and every setter through setMethodEnabled, so a method missing on the underlying class never
 * throws to the caller.
 */
package com.velmeto.api.maps;

import com.velmeto.api.AbstractMapAPIReflect;

import java.lang.reflect.Method;

public class UiSettings extends AbstractMapAPIReflect {
    public UiSettings() {
        super(UiSettings.class.getSimpleName());
    }

    public boolean isCompassEnabled() {
        return isMethodEnabled("isCompassEnabled");
    }

    public boolean isIndoorLevelPickerEnabled() {
        return isMethodEnabled("isIndoorLevelPickerEnabled");
    }

    public boolean isMyLocationButtonEnabled() {
        return isMethodEnabled("isMyLocationButtonEnabled");
    }

    public boolean isRotateGesturesEnabled() {
        return isMethodEnabled("isRotateGesturesEnabled");
    }

    public boolean isScrollGesturesEnabled() {
        return isMethodEnabled("isScrollGesturesEnabled");
    }

    public boolean isZoomControlsEnabled() {
        return isMethodEnabled("isZoomControlsEnabled");
    }

    public boolean isZoomGesturesEnabled() {
        return isMethodEnabled("isZoomGesturesEnabled");
    }

    /**
     * Looks up a public no-argument method named methodName on mClass and unboxes its Boolean
     * result from mInstance. Any failure, such as a missing method, a failing call or a null
     * result, is printed and gives false, so false can mean either disabled or unavailable.
     */
    private boolean isMethodEnabled(String methodName) {
        boolean result = false;
        try {
            Method method = mClass.getMethod(methodName);
            if (null != method) {
                result = ((Boolean) method.invoke(mInstance)).booleanValue();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public void setAllGesturesEnabled(boolean bln) {
        setMethodEnabled("setAllGesturesEnabled", bln);
    }

    public void setCompassEnabled(boolean bln) {
        setMethodEnabled("setCompassEnabled", bln);
    }

    public void setIndoorLevelPickerEnabled(boolean bln) {
        setMethodEnabled("setIndoorLevelPickerEnabled", bln);
    }

    public void setMyLocationButtonEnabled(boolean bln) {
        setMethodEnabled("setMyLocationButtonEnabled", bln);
    }

    public void setRotateGesturesEnabled(boolean bln) {
        setMethodEnabled("setRotateGesturesEnabled", bln);
    }

    public void setScrollGesturesEnabled(boolean bln) {
        setMethodEnabled("setScrollGesturesEnabled", bln);
    }

    public void setTiltGesturesEnabled(boolean bln) {
        setMethodEnabled("setTiltGesturesEnabled", bln);
    }

    public void setZoomControlsEnabled(boolean bln) {
        setMethodEnabled("setZoomControlsEnabled", bln);
    }

    public void setZoomGesturesEnabled(boolean bln) {
        setMethodEnabled("setZoomGesturesEnabled", bln);
    }

    /**
     * Looks up a public method named methodName that takes one primitive boolean and calls it on
     * mInstance with bln. A missing method or a failing call is only printed, so the setting
     * silently stays as it was.
     */
    private void setMethodEnabled(String methodName, boolean bln) {
        try {
            Method method = mClass.getMethod(methodName, new Class<?>[]{boolean.class});
            if (null != method) {
                method.invoke(mInstance, bln);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
