// Stand-in for Google Maps Android API v2 (Play services, not served): screen points and coordinates on the Web Mercator plane.
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

/**
 * Screen pixels map to coordinates from the camera's target and zoom alone; unlike the real
 * projection, tilt and bearing are ignored.
 */
public final class Projection {
    static final int TILE = 256;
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

    public LatLng fromScreenLocation(Point point) {
        return new LatLng(lat((point.y - height / 2.0 + cy) / scale), (point.x - width / 2.0 + cx) / scale * 360 - 180);
    }

    public VisibleRegion getVisibleRegion() {
        LatLng nearLeft = fromScreenLocation(new Point(0, height)), farRight = fromScreenLocation(new Point(width, 0));
        return new VisibleRegion(nearLeft, fromScreenLocation(new Point(width, height)),
                fromScreenLocation(new Point(0, 0)), farRight, new LatLngBounds(nearLeft, farRight));
    }
}
