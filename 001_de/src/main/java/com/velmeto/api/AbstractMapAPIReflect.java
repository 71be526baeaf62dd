/*
 * Base for wrappers that reach a map library's classes by reflection, so the provider can be
 * picked at run time. Each constructor turns a short class key into a class name through
 * VelmeToAPIManager, whose package table must already be loaded, and loads that class into mClass.
 * A ClassNotFoundException is only logged, which leaves mClass null. Subclasses then call methods
 * by name on mInstance, the wrapped library object.
 */
package com.velmeto.api;

import android.util.Log;

import java.lang.reflect.Method;

public abstract class AbstractMapAPIReflect {

	protected Class<?> mClass;
	protected Object mInstance;

	protected AbstractMapAPIReflect() {
	}

	protected AbstractMapAPIReflect(String className) {
		try {
			mClass = Class.forName(VelmeToAPIManager.INSTANCE
					.getFullNameByClassName(className));
		} catch (ClassNotFoundException e) {
			Log.e(Constants.TAG, e.toString());
		}
	}

	protected AbstractMapAPIReflect(String className, Object aMapInstance) {
		try {
			mClass = Class.forName(VelmeToAPIManager.INSTANCE
					.getFullNameByClassName(className));
			mInstance = aMapInstance;
		} catch (ClassNotFoundException e) {
			Log.e(Constants.TAG, e.toString());
		}
	}

	protected AbstractMapAPIReflect(String className, boolean isInnerClass) {
		try {
			if (isInnerClass) {
				// Builds a nested class's binary name from the mapped name, a '$', and the text
				// after the first underscore, so the key "A_B" gives the mapped name + "$B".
				mClass = Class.forName(VelmeToAPIManager.INSTANCE
						.getPackageNameByClassName(className)
						+ "$"
						+ className.substring(className.indexOf('_') + 1));
			} else {
				mClass = Class.forName(VelmeToAPIManager.INSTANCE
						.getFullNameByClassName(className));
			}
		} catch (ClassNotFoundException e) {
			Log.e(Constants.TAG, e.toString());
		}
	}

	public Object getInstance() {
		return mInstance;
	}

	public Class<?> getSelectedMapAPIClass() {
		return mClass;
	}

	public void setInstance(Object mInstance) {
		this.mInstance = mInstance;
	}

	/**
	 * Looks up a public method and invokes it on mInstance. Any failure is printed and null is
	 * returned, and a void method also yields null.
	 */
	protected Object invokeNoParamsMethodByName(String methodName) {
		Object methodInstance = null;

		try {
			Method method = mClass.getMethod(methodName);
			methodInstance = method.invoke(mInstance);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return methodInstance;

	}

	/**
	 * getMethod matches only a public method whose single parameter type equals parameterName
	 * exactly.
	 */
	protected Object invokeMethodByName(String methodName,
			Class<?> parameterName, Object parameterData) {
		Object methodInstance = null;

		try {
			Method method = mClass.getMethod(methodName, parameterName);
			methodInstance = method.invoke(mInstance, parameterData);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return methodInstance;
	}
}
