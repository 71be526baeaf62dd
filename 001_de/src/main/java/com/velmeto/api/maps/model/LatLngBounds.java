/*
 * Wraps a bounds object of the selected map library, either around an existing library object or
 * built from two corners, and mirrors its corners in the public northeast and southwest LatLng
 * fields. The nested Builder adds points to a library builder by reflection and passes the built
 * object to the wrapping constructor. contains and including pass a converted LatLng on to the
 * wrapped object.
 */
package com.velmeto.api.maps.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.velmeto.api.AbstractMapAPIReflect;
import com.velmeto.api.VelmeToAPIManager;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class LatLngBounds extends AbstractMapAPIReflect implements Parcelable{

	/**
	 * Keeps a library builder in mInstance. include replaces it with whatever the library's
	 * include returns, so later calls act on that returned builder.
	 */
	public final static class Builder extends AbstractMapAPIReflect {
		
		public Builder() {
			
			super("LatLngBounds_Builder", true);
			
			try {
				mInstance = mClass.getConstructors()[0].newInstance();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		public Builder include(LatLng point) {
			try {
				Method m = mClass.getMethod("include", point.getLatLngClass());
				mInstance = m.invoke(mInstance, point.getLatLngInstance());
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			return this;
		}

		public LatLngBounds build() {
			
			LatLngBounds bounds = null;
			
			try {
				Method mBuild = mClass.getMethod("build");
				// If the builder could not be created, mInstance is null and the invoke throws, so
				// build prints the error and returns null.
				Object instance = mBuild.invoke(mInstance); 
				bounds = new LatLngBounds(instance);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			return bounds;
		}
	}
	
	public LatLng northeast;
	
	public LatLng southwest;
	
	// wraps a bounds object of the selected map API (1 = AutoNavi)
	public LatLngBounds(Object latLngBounds) {
		super("LatLngBounds", latLngBounds);
		// The argument is cast directly, so it must be an instance of the selected library's
		// bounds class; otherwise a ClassCastException leaves this constructor.
		switch (VelmeToAPIManager.INSTANCE.getVelmeToAPIType()) {
		case 1:
			com.amap.api.maps.model.LatLngBounds next = (com.amap.api.maps.model.LatLngBounds)latLngBounds;
			northeast = new LatLng(next.northeast);
			southwest = new LatLng(next.southwest);
			break;
		default:
			com.google.android.gms.maps.model.LatLngBounds gNext = (com.google.android.gms.maps.model.LatLngBounds)latLngBounds;
			northeast = new LatLng(gNext.northeast);
			southwest = new LatLng(gNext.southwest);
			break;
		}
	}
	
	public LatLngBounds(LatLng southwest, LatLng northeast) {
		try {
			mClass = Class.forName(VelmeToAPIManager.INSTANCE.getFullNameByClassName("LatLngBounds"));
			Class<?> clazz = Class.forName(VelmeToAPIManager.INSTANCE.getFullNameByClassName("LatLng"));
			Constructor<?> constructor = mClass.getConstructor(clazz, clazz);
			mInstance = constructor.newInstance(southwest.getLatLngInstance(), northeast.getLatLngInstance());
		} catch (Exception e) {
			Log.e("BMW.Map.API", e.toString());
		} finally {
			this.southwest = southwest;
			this.northeast = northeast;
		}
	}
	
	public static Builder builder(){
		return new Builder();
	}
	
	public boolean contains(LatLng point) {
		return (Boolean)invokeMethodByName("contains", point.getLatLngClass(), point.getLatLngInstance());
	}
	
	public LatLngBounds including(LatLng point) {
		// Returns a new wrapper around the bounds object that the library's including call
		// returns.
		return new LatLngBounds(invokeMethodByName("including", point.getLatLngClass(), point.getLatLngInstance()));
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) { 
	}
	
	@Override 
	public String toString(){ 
		return mInstance == null ? "null" : mInstance.toString(); 
	} 
	
}
