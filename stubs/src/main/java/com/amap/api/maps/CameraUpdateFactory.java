// Stand-in for the AutoNavi (AMap) Android map SDK (not served): camera moves on the Web Mercator plane.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newCameraPosition(CameraPosition position) {
        return new CameraUpdate(m -> position);
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate(m -> at(m, latLng, zoom));
    }

    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return new CameraUpdate(m -> fit(m, bounds, m.width(), m.height(), padding));
    }

    private static CameraPosition at(AMap m, LatLng target, float zoom) {
        CameraPosition c = m.getCameraPosition();
        return new CameraPosition(target, zoom, c.tilt, c.bearing);
    }

    /** Centres the bounds and takes the largest zoom at which they fit into the viewport less the padding. */
    private static CameraPosition fit(AMap m, LatLngBounds b, int width, int height, int padding) {
        if (width <= 2 * padding || height <= 2 * padding) {
            throw new IllegalStateException("Map size can't be 0 or smaller than the padding");
        }
        double x0 = Projection.x(b.southwest.longitude), x1 = Projection.x(b.northeast.longitude);
        double y0 = Projection.y(b.northeast.latitude), y1 = Projection.y(b.southwest.latitude);
        x1 += x1 < x0 ? 1 : 0;
        double scale = Math.min((width - 2 * padding) / (x1 - x0), (height - 2 * padding) / (y1 - y0)) / Projection.TILE;
        LatLng centre = new LatLng(Projection.lat((y0 + y1) / 2), (x0 + x1) / 2 * 360 - 180);
        // Clamped only to the maximum zoom; the SDK also keeps zoom at or above its minimum level.
        return at(m, centre, (float) Math.min(Math.log(scale) / Math.log(2), m.getMaxZoomLevel()));
    }
}
