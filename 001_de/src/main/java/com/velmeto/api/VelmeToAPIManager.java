/*
 * Singleton that keeps the chosen map provider type and a table from class keys to per-provider
 * package names. initVelmeToAPIManager must run before any lookup: it stores the activity, reads
 * the provider type and loads the table once. Lookups index each table entry by the provider type.
 */
package com.velmeto.api;

import android.app.Activity;

import com.velmeto.api.maps.PackageClassNameMap;
import com.velmeto.api.maps.util.VelmeToAPIUtil;

import java.util.Map;

public enum VelmeToAPIManager {

	INSTANCE;

	private Activity mActivity;
	private int mVelmeToAPIType = Constants.INVALID_TYPE;
	private Map<String, String[]> mClassPackageMap;

	public void initVelmeToAPIManager(Activity aActivity) {
		this.mActivity = aActivity;
		mVelmeToAPIType = VelmeToAPIUtil.getVelmeToAPIType(this.mActivity);
		initClassPackageMap();
	}

	public int getVelmeToAPIType() {
		return mVelmeToAPIType;
	}

	public void initClassPackageMap() {
		if(mClassPackageMap == null){
			mClassPackageMap = PackageClassNameMap.getPackageClassNameMap();
		}
	}

	public String getPackageNameByClassName(String className) {
		if (mClassPackageMap == null || !mClassPackageMap.containsKey(className)) {
			return "";
		}

		// Entry arrays are indexed by the provider type, so Google (type 0) takes element 0 and
		// AutoNavi (type 1) takes element 1.
		return mClassPackageMap.get(className)[mVelmeToAPIType];
	}

	public String getFullNameByClassName(String className) {
		String fullName = null;
		// With no table or an unknown key the package part is "", which gives ".Name". Only the
		// text after the first underscore is kept, so "X_Y" becomes "pkg.Y".
		fullName = getPackageNameByClassName(className) + "." + className.substring(className.indexOf('_') + 1);
		return fullName;
	}

	public Activity getActivity() {
		return mActivity;
	}

}
