/*
 * Adapts the SDK's support map fragment to ISupportMapFragment so shared code can reach its map
 * and lifecycle without depending on the SDK type. Each method ending in BMW forwards to the
 * superclass method with the same base name. Callers therefore invoke them in the usual fragment
 * order, attaching and creating before the view is created and pausing before destroying.
 */
package com.velmeto.api.maps.autonavimap;

import android.app.Activity;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amap.api.maps.SupportMapFragment;
import com.velmeto.api.maps.VelmeTo;
import com.velmeto.api.maps.ISupportMapFragment;

public class AutoNaviSupportMapFragment extends SupportMapFragment implements
    ISupportMapFragment {

  /**
   * Reassigned on every getVelmeTo call that finds a map, so earlier wrappers are not reused.
   */
  private AutoNaviMap mAutoNaviMap;

  @Override
  public VelmeTo getVelmeTo() {
    if (getMap() == null) {
      return null;
    } else {
      mAutoNaviMap = new AutoNaviMap(getMap());
      return mAutoNaviMap;
    }

  }

  @Override
  public View onCreateViewBMW(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
    return super.onCreateView(inflater, container, bundle);
  }

  @Override
  public void onInflateBMW(Activity activity, AttributeSet attributeSet, Bundle bundle) {
    super.onInflate(activity, attributeSet, bundle);
  }

  @Override
  public void onResumeBMW() {
    super.onResume();
  }

  @Override
  public void onActivityCreatedBMW(Bundle bundle) {
    super.onActivityCreated(bundle);
  }

  @Override
  public void onAttachBMW(Activity activity) {
    super.onAttach(activity);
  }

  @Override
  public void onCreateBMW(Bundle bundle) {
    super.onCreate(bundle);
  }

  @Override
  public void onDestroyBMW() {
    super.onDestroy();
  }

  @Override
  public void onDestroyViewBMW() {
    super.onDestroyView();
  }

  @Override
  public void onLowMemoryBMW() {
    super.onLowMemory();
  }

  @Override
  public void onPauseBMW() {
    super.onPause();
  }

  @Override
  public void onSaveInstanceStateBMW(Bundle bundle) {
    super.onSaveInstanceState(bundle);
  }

  @Override
  public void setArgumentsBMW(Bundle bundle) {
    super.setArguments(bundle);
  }



}
