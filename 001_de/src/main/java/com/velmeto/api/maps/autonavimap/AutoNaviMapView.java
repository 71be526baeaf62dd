/*
 * Wraps the SDK map view so shared map code can drive it through IMapView. getVelmeTo hands out an
 * AutoNaviMap built around the view's underlying map, and every method ending in BMW forwards
 * directly to the superclass callback with the same base name.
 */
package com.velmeto.api.maps.autonavimap;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;

import com.amap.api.maps.MapView;
import com.velmeto.api.maps.VelmeTo;
import com.velmeto.api.maps.IMapView;

public class AutoNaviMapView extends MapView implements IMapView {

  private AutoNaviMap mAutoNaviMap;

  public AutoNaviMapView(Context context, AttributeSet attributeSet) {
    super(context, attributeSet);
  }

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
  public void onCreateBMW(Bundle bundle) {
    super.onCreate(bundle);
  }

  @Override
  public void onResumeBMW() {
    super.onResume();
  }

  @Override
  public void onPauseBMW() {
    super.onPause();
  }

  @Override
  public void onDestroyBMW() {
    super.onDestroy();
  }

  @Override
  public void onSaveInstanceStateBMW(Bundle bundle) {
    super.onSaveInstanceState(bundle);
  }

  @Override
  public void onLowMemoryBMW() {
    super.onLowMemory();
  }

  @Override
  public void onLayoutBMW(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);
  }

  @Override
  public void onMeasureBMW(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }
}
