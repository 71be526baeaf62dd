/*
 * Base fragment that hosts a backend map fragment as a child and forwards some lifecycle steps to
 * it. Subclasses supply the backend in mSupportFragment through initMapFragmentIfNeeded and a
 * container id through getFragmentId. While no backend is set, it behaves as a plain Fragment.
 */
package com.velmeto.api.maps;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

public abstract class AbstractSupportFragment extends Fragment{

	protected ISupportFragment mSupportFragment;
	
	protected abstract int getFragmentId();
	
	/**
     * 初始化地图.
     */
    protected abstract void initMapFragmentIfNeeded(Activity activity);
	
    @Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Initialization runs again here after onAttach already ran it, so subclasses must make
		// repeated calls harmless.
		initMapFragmentIfNeeded(getActivity());
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		initMapFragmentIfNeeded(activity);
		if (mSupportFragment != null) {
			mSupportFragment.onAttachBMW(activity);
			// The child is added into the view whose id is getFragmentId, which onCreateView
			// creates as the RelativeLayout.
			getChildFragmentManager().beginTransaction().add(getFragmentId(), (Fragment)mSupportFragment).commit();
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (mSupportFragment != null) {
			mSupportFragment.onCreateBMW(savedInstanceState);
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = null;
		if (mSupportFragment == null) {
			view = super.onCreateView(inflater, container, savedInstanceState);
		} else {
			// The view returned by the backend is not used; a FrameLayout holding an id-tagged
			// RelativeLayout becomes this fragment's view and the child's container.
			mSupportFragment.onCreateViewBMW(inflater, container, savedInstanceState);
			
			FrameLayout frameLayout = new FrameLayout(getActivity());
			view = frameLayout;
			frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	
			RelativeLayout relativeLayout = new RelativeLayout(getActivity());
			relativeLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			relativeLayout.setId(getFragmentId());
			
			frameLayout.addView(relativeLayout);
		}
		return view;
	}
}
