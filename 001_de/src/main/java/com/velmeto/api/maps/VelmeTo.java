package com.velmeto.api.maps;

import android.location.Location;
import android.view.View;

import com.velmeto.api.maps.model.CameraPosition;
import com.velmeto.api.maps.model.Circle;
import com.velmeto.api.maps.model.CircleOptions;
import com.velmeto.api.maps.model.GroundOverlay;
import com.velmeto.api.maps.model.GroundOverlayOptions;
import com.velmeto.api.maps.model.LatLng;
import com.velmeto.api.maps.model.Marker;
import com.velmeto.api.maps.model.MarkerOptions;
import com.velmeto.api.maps.model.Polygon;
import com.velmeto.api.maps.model.PolygonOptions;
import com.velmeto.api.maps.model.Polyline;
import com.velmeto.api.maps.model.PolylineOptions;
import com.velmeto.api.maps.model.TileOverlay;
import com.velmeto.api.maps.model.TileOverlayOptions;

/**
 * The map facade. Every method here does nothing or returns null, 0, false or MAP_TYPE_NONE, so
 * code using this class directly must accept those defaults.
 */
public class VelmeTo {
	
	 /**
     * 设置地图的视角变化监听事件
     * 
     * @param listener
     *        CameraChangeListener接口类型，监听回调函数
     */
	public void setOnCameraChangeListener(
			OnCameraChangeListener listener){
		
	}
	
	/**
	 * Returns null here, so callers must check before reading zoom or target.
	 */
	public CameraPosition getCameraPosition(){
		return null;
	}
	/**
	 * 移动地图到指定的地理范围位置.
	 * @param update
	 *          指定到达的地理地图中心点
	 */
	public void moveCamera(CameraUpdate update){
		
	}
	/**
	 * 获取地图的显示类型
	 */
	public int getMapType(){
		// Defaults to the blank map type, value 0.
		return MAP_TYPE_NONE;
	}
	/**
	 * 获取最大缩放范围
	 * @return
	 * 		返回放大收缩范围
	 */
	public float getMaxZoomLevel(){
		// Returns 0 here, the same as getMinZoomLevel, so the zoom range is empty.
		return 0;
	}
	
	/**
	 * 以动画过程渐变的过渡到指定地图地图区域显示
	 * @param update
	 * 			moveCamera(CameraUpdate update)的参数定义
	 */
	public void animateCamera(CameraUpdate update){
		
	}
	
	/**
	 * 以动画过程渐变的过渡到指定地图地图区域显示
	 * @param update
	 * 			moveCamera(CameraUpdate update)的参数定义
	 * @param durationMs
	 * 			动画持续的时间
	 */
	
	public void animateCamera(CameraUpdate update, long durationMs, CancelableCallback callback){
		
	}
	
	
	public void animateCamera(CameraUpdate update, CancelableCallback callback){
		
	}
	
	/**
	 * 停止执行动画过程
	 */
	public void stopAnimation(){}
	
	/**
	 * 设置地图的定位监听事件
	 * @param source
	 * 			LocationSource接口类型，监听回调函数
	 */
	public void setLocationSource(LocationSource source){
		
	}
		/**
	     * 设置使用室内地图，true表示使用，false表示不使用
	     * 
	     * @param enabled
	     *        使用表示true 不使用表示 false
	     * @return 返回设置是否成功
	     */
	public boolean setIndoorEnabled(boolean enabled){
		// Returns false, meaning the setting did not take effect.
		return false;
	}
	
	
	/**
	 * 获取地图的UI设置.
	 * @return
	 * 		地图的UI设置
	 */
	public UiSettings getUiSettings(){
		// Returns null here.
		return null;
	}
	
	/**
	 * 设置地图的监听事件
	 * @param listener
	 * 			MarkerClickListener接口类型，监听回调函数
	 */
	public void setOnMarkerClickListener(OnMarkerClickListener listener){
		
	}
	
	/**
	 * 设置地图的监听事件
	 * @param listener
	 * 			MarkerDragListener接口类型，监听回调函数
	 */
	public void setOnMarkerDragListener(OnMarkerDragListener listener){
		
	}
	
	/**
	 * 设置地图的监听事件
	 * @param listener
	 * 			onMyLocationChangeListener接口类型，监听回调函数
	 */
	public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener){
		
	}
	
	/**
     * 设置地图InfoWindow的Adapter接口
     * 
     * @param adapter
     *        InfoWindowAdapter类型
     */
	public void setInfoWindowAdapter(InfoWindowAdapter adapter){}
	

	/**
     * 设置地图单击监听事件
     * 
     * @param listener
     *        MapClickListener接口类型，监听回调函数
     */
	public void setOnMapClickListener(OnMapClickListener listener){}
	/**
     * 设置地图长按监听事件
     * 
     * @param listener
     *        MapLongClickListener接口类型，监听回调函数
     */
	public void setOnMapLongClickListener(OnMapLongClickListener listener){}
	/**
     * 设置baseinfoWindow的点击监听事件
     * 
     * @param listener
     *        InfoWindowClickListener接口类型，监听回调函数
     */
	public void setOnInfoWindowClickListener( OnInfoWindowClickListener listener){}
	
	/**
     * 设置地图加载完成监听事件
     * 
     * @param listener
     *        MapLoadedListener接口类型，监听回调函数
     */
	public void setOnMapLoadedListener(OnMapLoadedListener listener){}
	
	/**
	 * Returns null here, so screen conversions need a null check first.
	 */
	public Projection getProjection(){
		return null;
	}
	
	/**
	 * 设置地图显示类型.
	 * @param mapType
	 * 		MAP_TYPE_NORMA：普通地图模式，MAP_TYPE_SATELLITE：卫星地图模式
	 * 		MAP_TYPE_HYBRID：混合地图模式，MAP_TYPE_TERRAIN:地形显示模式
	 * 		MAP_TYPE_NONE：空白地图模式
	 */
	public void setMapType(int mapType){
		
	}
	
	/**
	 * 显示或消除定位数据.
	 * @param enabled
	 * 		传入boolean值
	 */
	public void setMyLocationEnabled(boolean enabled){
		
	}
	/**
	 * 移除所有覆盖物.
	 */
	public void clear(){
		
	}
	
	/**
	 * 添加Circle
	 * @param options
	 * 			addCircle(CircleOptions options)的参数
	 * @return
	 * 			返回添加的Circle实例
	 */
	public Circle addCircle(CircleOptions options){
		// Returns null here, so nothing is added and the caller gets no handle.
		return null;
	}
	/**
     * 在地图上添加marker，并返回marker对象
     * 
     * @param options
     *        marker选项
     * @return 返回添加的marker对象
     */
	public Marker addMarker(MarkerOptions options){
		// Returns null here, like every add method in this class.
		return null;
	}
	
	
	public GroundOverlay  addGroundOverlay(GroundOverlayOptions options){
		return  null;
	}

	

    public  Polygon addPolygon(PolygonOptions options){
    	return null;
    }

    public  Polyline addPolyline(PolylineOptions options){
    	return null;
    }
    
    public TileOverlay addTileOverlay(TileOverlayOptions options){
        return null;
    }
	/**
	 * 获取当前定位位置.
	 * @return
	 * 		返回Location实例
	 */
	public Location getMyLocation(){
		// Returns null here, as does getLastLocation.
		return null;
	}
	
    /**
     * 获取最小缩放范围
     * 
     * @return 返回放大收缩范围
     */
	public float getMinZoomLevel(){
		return 0;
	}
	/**
     * 设置地图有效区域
     * 
     * @param left
     * @param top
     * @param right
     * @param bottom
     *        地图区域
     */
	public void setPadding(int left, int top, int right, int bottom){
		
	}
	
    /**
     * 返回地图是否显示了定位数据
     * 
     * @return 显示了定位数据返回true，没有显示定位数据返回false
     */
	public boolean isMyLocationEnabled(){
		// Returns false regardless of any earlier setMyLocationEnabled call, because that setter
		// stores nothing.
		return false;
	}

	/**
     * 返回上一次定位的Location
     * 
     * @return 定位到的Location
     */
	public Location getLastLocation(){
		return null;
	}
	/**
     * 设置是否显示交通路况图
     * 
     * @param enabled
     *        true为显示交通路况图
     */
	public void setTrafficEnabled(boolean enabled){
		
	}

	
	/**
	 * 判断是否显示了路况图
	 * @return
	 * 		返回是否显示路况图的判断
	 */
	public boolean isTrafficEnabled(){
		// Returns false regardless of setTrafficEnabled, because that setter stores nothing.
		return false;
	}

	/**
	 * 地图的显示样式：MAP_TYPE_NONE：空白地图样式
	 * MAP_TYPE_NORMAL:普通地图显示样式
	 * MAP_TYPE_SATELLITE:卫星地图显示样式
	 * MAP_TYPE_TERRAIN：地形地图显示样式
	 * MAP_TYPE_HYBRID：混合地图显示样式
	 */
	public static final int MAP_TYPE_NONE = 0;
	/**
	 * The values 0 to 4 are what setMapType takes and getMapType returns.
	 */
	public static final int MAP_TYPE_NORMAL = 1;
	public static final int MAP_TYPE_SATELLITE = 2;
	public static final int MAP_TYPE_TERRAIN = 3;
	public static final int MAP_TYPE_HYBRID = 4;

    /**
     * getInfoWindow replaces the whole window. Per the note above, returning null falls back to
     * the default frame.
     */
    public interface InfoWindowAdapter {
        /**
         * Provides the contents of the info window for marker such as a default.
         * window decoration or border Return null to indicate that the. default
         * window decoration should be used.
         */
        View getInfoWindow(Marker marker);
        /**
         * Supplies only the contents inside the default window frame.
         */
        View getInfoContents(Marker marker);
    }
    
    public interface OnCameraChangeListener {
        /**
         * 返回执行moveCameraWithLatlngzoom，animateCameraWithLatlngzoom方法之后的地图状态
         * 
         * @param position
         *        CameraPosition类型，地图的CameraPosition对象
         */
        public abstract void onCameraChange(CameraPosition position);
    }
    /**
     * 定义地图的监听事件回调内部类
     * 
     */
    public interface OnMyLocationChangeListener {
        /**
         * 定义定位事件的回调函数接口方法
         * 
         * @param location
         *            Location位置信息类
         */
        void onMyLocationChange(Location location);
    }
    /**
     * 定义Marker的点击事件接口
     *  Called when an Marker is clicked.
     */
    public  interface OnMarkerClickListener {
        /**
         * 返回true表示拦截事件，不再执行接下来的操作，返回false表示不拦截事件，继续执行其他操作
         * 
         * @param marker
         */
        boolean onMarkerClick(Marker marker);
    }
    
    /**
     * 定义Marker的拖拽事件接口
     * 
     * 拖拽事件在marker拖拽状态的不同时期会有回调，开始，拖拽中，结束
     */
    public interface OnMarkerDragListener {
        /**
         * 定义Marker开始拖拽事件
         * 
         * @param marker
         *        Marker对象
         */
        public void onMarkerDragStart(Marker marker);
        /**
         * 
         * 定义Marker拖拽过程中事件
         * 
         * @param marker
         *        Marker对象
         */
        public void onMarkerDrag(Marker marker);
        /**
         * 定义Marker拖拽结束事件
         * 
         * @param marker
         *        Marker对象
         */
        public void onMarkerDragEnd(Marker marker);
    }
    
    
    /**
     * 定义地图InfobaseWindow点击回调接口内部类
     */
    public interface OnInfoWindowClickListener {
        /**
         * 创建函数监听Marker信息窗口点击事件
         * 
         * @param marker
         *        Marker对象
         */
        void onInfoWindowClick(Marker marker);
    }
    
    /**
     * 定义地图点击事件内部接口回调
     */
    public interface OnMapClickListener {
        /**
         * 创建函数监听Map事件
         * 
         * @param latLng
         *        点击点位置坐标
         */
        public void onMapClick(LatLng latLng);
    }

    /**
     * 定义长按回调接口
     * 
     */
    public interface OnMapLongClickListener {
        /**
         * 创建函数监听Map长按事件
         * 
         * @param latLng
         *        点击点位置坐标
         */
        public void onMapLongClick(LatLng latLng);
    }
    
    /**
     * Called with no arguments once the map has finished loading.
     */
    public interface OnMapLoadedListener {
    	public void onMapLoaded();
    }
    
	/**
	 * An animateCamera call ends in exactly one of these: onFinish when it completes, or onCancel
	 * when it is interrupted.
	 */
	public interface CancelableCallback {
		void onFinish();
		void onCancel();
	}
}
