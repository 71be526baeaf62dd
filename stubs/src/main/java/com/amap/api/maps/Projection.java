// Stand-in for the AutoNavi (AMap) Android map SDK (not served): screen points and coordinates on the Web Mercator plane.
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public final class Projection {
    static final int TILE = 128; // a zoom level deeper than Google's for the same scale
    private final double scale, cx, cy;
    private final int width, height;

    Projection(CameraPosition camera, int width, int height) {
        scale = TILE * Math.pow(2, camera.zoom);
        cx = x(camera.target.longitude) * scale;
        cy = y(camera.target.latitude) * scale;
        this.width = width;
        this.height = height;
    }

    static double x(double longitude) {
        return (longitude + 180) / 360;
    }

    static double y(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    static double lat(double y) {
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y))));
    }

    /**
     * Ignores bearing and tilt, which the SDK's projection takes into account.
     */
    public LatLng fromScreenLocation(Point point) {
        return new LatLng(lat((point.y - height / 2.0 + cy) / scale), (point.x - width / 2.0 + cx) / scale * 360 - 180);
    }
}
