/*
 * Contract between the map and a location provider: activate hands the provider a listener to push
 * each new Location into, and deactivate ends those updates.
 */
package com.velmeto.api.maps;

import android.location.Location;

public interface LocationSource {
	
	/**
     * 设置定位资源，激活资源
     * 
     * @param onLocationChangedListener
     *        定位回调接口
     */
	public void activate(OnLocationChangedListener onLocationChangedListener);
    /**
     * 停止定位
     */
	public void deactivate();
    /**
     * 定位回调类
     * 
     */

    public interface OnLocationChangedListener {
        /**
         * 定位更新回调函数
         * 
         * @param location
         */
        void onLocationChanged(Location location);
    }
}
