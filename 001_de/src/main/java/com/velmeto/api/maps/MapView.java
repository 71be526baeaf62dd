/*
 * Embeds a backend map view inside a FrameLayout. On construction it finds the hosting Activity,
 * initializes VelmeToAPIManager with it, asks MapViewFactory for the backend and adds that view as
 * its only child. The host must forward onCreate, onResume, onPause, onDestroy and
 * onSaveInstanceState here; layout and measure passes are forwarded after the FrameLayout's own
 * handling.
 */
package com.velmeto.api.maps;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.velmeto.api.VelmeToAPIManager;

public class MapView extends FrameLayout{
	
	private IMapView mMapView;
	
	public MapView(Context context) {
		super(context);
		initMapView(findActivity(context), null);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initMapView(findActivity(context), attrs);
	}
	
	public MapView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initMapView(findActivity(context), attrs);
	}	
	
	public VelmeTo getVelmeTo(){
		return mMapView.getVelmeTo();
	}
	
	public void onCreate(Bundle savedInstanceState){
		mMapView.onCreateBMW(savedInstanceState);
	}
	
	public void onResume(){
		mMapView.onResumeBMW();
	}
	
	public void onPause(){
		mMapView.onPauseBMW();
	}
	
	public void onDestroy(){
		mMapView.onDestroyBMW();
	}
	
	
	public void onSaveInstanceState(Bundle outState){
		mMapView.onSaveInstanceStateBMW(outState);
	}
	
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		mMapView.onLayoutBMW(changed, left, top, right, bottom);
	}
	
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		mMapView.onMeasureBMW(widthMeasureSpec, heightMeasureSpec);
	}
	
	/**
	 * The manager is initialized first, before the factory reads its API type to pick a backend;
	 * the null check stops a second backend view being added.
	 */
	private void initMapView(Activity activity, AttributeSet attrs){
		if(mMapView == null){
			VelmeToAPIManager.INSTANCE.initVelmeToAPIManager(activity);
			mMapView = MapViewFactory.generateMapView(activity, attrs);
			addView((View)mMapView);
		}
	}
	
	/**
	 * Walks the ContextWrapper chain through getBaseContext until an Activity appears; for
	 * example, a ContextThemeWrapper around an Activity yields that Activity.
	 */
	private static Activity findActivity(Context context){
		while(context instanceof ContextWrapper){
			if(context instanceof Activity){
				return (Activity) context;
			}
			context = ((ContextWrapper) context).getBaseContext();
		}
		return (Activity) context;
	}
	
}
