// Stand-in for the AutoNavi (AMap) Android map SDK (not served): how the my-location layer is drawn.
package com.amap.api.maps.model;

public class MyLocationStyle {
    int radiusFillColor, strokeColor;

    public MyLocationStyle radiusFillColor(int color) {
        radiusFillColor = color;
        return this;
    }

    public MyLocationStyle strokeColor(int color) {
        strokeColor = color;
        return this;
    }
}
