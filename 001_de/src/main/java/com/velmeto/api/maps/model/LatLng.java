/*
 * Holds a latitude and longitude pair and converts it by reflection to and from the coordinate
 * class of the map library that VelmeToAPIManager selects. The other model wrappers use
 * getLatLngClass and getLatLngInstance to pass points to reflected library methods.
 */
package com.velmeto.api.maps.model;

import com.velmeto.api.VelmeToAPIManager;

import java.lang.reflect.Field;

public final class LatLng {

    public double latitude;

    public double longitude;
    
    public LatLng(double latitude, double longitude) {
    	this.latitude = latitude;
        this.longitude = longitude;
    }

    /**
     * Copies the coordinates from a LatLng object of the selected map API.
     * @param latLng map API LatLng instance
     */
    public LatLng(Object latLng){
    	// Reads the argument's public double fields named latitude and longitude. Any failure,
    	// such as a null argument or an unresolved class, is only printed, and a field not yet
    	// assigned stays 0.0.
    	try{
    		Class<?> cls = this.getLatLngClass();
    		Field f = cls.getDeclaredField("latitude");
    		this.latitude = f.getDouble(latLng);
    		f = cls.getDeclaredField("longitude");
    		this.longitude = f.getDouble(latLng);
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    }

    @Override
    public String toString(){
    	return Double.toString(this.latitude) + ", " + Double.toString(this.longitude);
    }

    public Class<?> getLatLngClass(){
        Class<?> latLngClass = null;
        try {
            latLngClass = Class.forName(VelmeToAPIManager.INSTANCE.getFullNameByClassName("LatLng"));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return latLngClass;
    }

    public Object getLatLngInstance(){
        Object object = null;
        try {
            Class<?> clazz = getLatLngClass();
            // Passes latitude then longitude to the first public constructor of the library class.
            // Any failure, including a null class from getLatLngClass, makes this return null.
            object = clazz.getConstructors()[0].newInstance(this.latitude, this.longitude);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object;
    }
}
