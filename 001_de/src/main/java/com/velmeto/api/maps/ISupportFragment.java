/*
 * Contract for a backend map fragment driven by hand: each BMW method mirrors the Fragment
 * callback of the same name, so a hosting fragment such as AbstractSupportFragment can forward
 * arguments, inflation, attach, creation, view, resume, pause, save-state and destroy steps to it.
 */
package com.velmeto.api.maps;

import android.app.Activity;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public interface ISupportFragment{
	
	public void setArgumentsBMW(Bundle arguments);
	public void onCreateBMW(Bundle savedInstanceState);
	public void onInflateBMW(Activity activity, AttributeSet attributeSet, Bundle savedInstanceState);
	public void onAttachBMW(Activity activity);
	public View onCreateViewBMW(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);
	public void onActivityCreatedBMW(Bundle savedInstanceState);
	
	public void onResumeBMW();
	
	public void onPauseBMW();
	
	public void onDestroyViewBMW();

	public void onLowMemoryBMW();
	
	public void onSaveInstanceStateBMW(Bundle outState);
	
	public void onDestroyBMW();
	
}
