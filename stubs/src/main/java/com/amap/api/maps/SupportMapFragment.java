// Stand-in for the AutoNavi (AMap) Android map SDK (not served): a fragment showing one map, which outlives its views.
package com.amap.api.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SupportMapFragment extends Fragment {
    private AMap map;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (map == null) {
            map = new AMap();
        }
        map.view = new FrameLayout(inflater.getContext());
        map.view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return map.view;
    }

    /** The map, once the fragment has made its view; null before. */
    public AMap getMap() {
        return map;
    }
}
