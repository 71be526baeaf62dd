/*
 * Computes distance and area between two coordinates, choosing the calculation by the manager's
 * API type. Type 1 converts to com.amap LatLng values and uses AMapUtils; distance for any other
 * type falls back to Android's Location.distanceBetween, and area has no fallback.
 */
package com.velmeto.api.maps;

import android.location.Location;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.velmeto.api.VelmeToAPIManager;

public class VelmeToUtil {
	/**
	 * 返回地理坐标点之间的距离.
	 * 
	 * @param lat0
	 * @param lon0
	 * @param lat1
	 * @param lon1
	 * @return 返回距离值，单位是米
	 */
	public static float distanceBetween(double lat0, double lon0, double lat1, double lon1){
		float ret = 0;
		switch (VelmeToAPIManager.INSTANCE.getVelmeToAPIType()) {
		case 1:
			ret = calculateLineDistance4Autonavi(lat0, lon0, lat1, lon1);
			break;
		default:
			// Location.distanceBetween writes the distance in metres to results[0] and bearings to
			// the later slots, so three entries are allocated though only the first is read.
			float[] results = new float[3];
			Location.distanceBetween(lat0, lon0, lat1, lon1, results);
			ret = results[0];
		}
		return ret;
	}
	
	private static float calculateLineDistance4Autonavi(double lat0, double lon0, double lat1, double lon1){
        LatLng latLng0 = new LatLng(lat0,lon0);
        LatLng latLng1 = new LatLng(lat1,lon1);
		return AMapUtils.calculateLineDistance(latLng0,latLng1);
	}
	
	/**
	 * 返回两个坐标点所确定区域的面积
	 * @param lat0
	 * @param lon0
	 * @param lat1
	 * @param lon1
	 * @return 返回面积单位是平方米 m2，不支持时返回-1
	 */
	public static float calculateArea(double lat0, double lon0, double lat1, double lon1){
		// Starts at -1F and only type 1 overwrites it, so for example type 0 returns -1F
		// unchanged.
		float ret = -1F;
		switch (VelmeToAPIManager.INSTANCE.getVelmeToAPIType()) {
		case 1:
			ret = calculateArea4Autonavi(lat0,lon0,lat1,lon1);
			break;
		default:
			break;
		}
		return ret;
	}
	
	private static float calculateArea4Autonavi(double lat0, double lon0, double lat1, double lon1){
        LatLng latLng0 = new LatLng(lat0,lon0);
        LatLng latLng1 = new LatLng(lat1,lon1);
		return AMapUtils.calculateArea(latLng0,latLng1);
	}
}
