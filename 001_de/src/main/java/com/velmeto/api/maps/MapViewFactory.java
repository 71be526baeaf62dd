/*
 * Picks the map view backend from the manager's API type: 0 builds a GoogleMapView, 1 an
 * AutoNaviMapView, and any other value returns null.
 */
package com.velmeto.api.maps;

import android.app.Activity;
import android.util.AttributeSet;

import com.velmeto.api.VelmeToAPIManager;
import com.velmeto.api.maps.autonavimap.AutoNaviMapView;
import com.velmeto.api.maps.googlemap.GoogleMapView;

public class MapViewFactory {
	
	public static IMapView generateMapView(Activity activity, AttributeSet attrs){
		IMapView ret = null;
		switch(VelmeToAPIManager.INSTANCE.getVelmeToAPIType()){
		case 0:
			ret = new GoogleMapView(activity, attrs);
			break;
		case 1:
			ret = new AutoNaviMapView(activity, attrs);
			break;
		default:break;
		}
		return ret;
	}

}
