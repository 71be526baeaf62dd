// Stand-in for Google Maps Android API v2 (Play services, not served): a headless map holding what the app puts on it.
package com.google.android.gms.maps;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.GroundOverlay;
import com.google.android.gms.maps.model.GroundOverlayOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.TileOverlay;
import com.google.android.gms.maps.model.TileOverlayOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
    public static final int MAP_TYPE_NONE = 0, MAP_TYPE_NORMAL = 1, MAP_TYPE_SATELLITE = 2, MAP_TYPE_TERRAIN = 3,
            MAP_TYPE_HYBRID = 4;

    /** Markers, polylines, polygons, circles, ground and tile overlays on the map, in the order added. */
    public final List<Object> overlays = new ArrayList<>();
    View view;
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2, 0, 0);
    private final UiSettings uiSettings = new UiSettings();
    private int mapType = MAP_TYPE_NORMAL;
    private boolean myLocationEnabled, trafficEnabled, indoorEnabled = true;
    private final int[] padding = new int[4];
    private Location myLocation;
    private LocationSource locationSource, deviceLocation;
    private OnCameraChangeListener cameraChangeListener;
    private OnMyLocationChangeListener myLocationChangeListener;
    private InfoWindowAdapter infoWindowAdapter;
    private OnMarkerClickListener markerClickListener;
    private OnMarkerDragListener markerDragListener;
    private OnInfoWindowClickListener infoWindowClickListener;
    private OnMapClickListener mapClickListener;
    private OnMapLongClickListener mapLongClickListener;
    private OnPolygonClickListener polygonClickListener;
    private OnPolylineClickListener polylineClickListener;
    private OnMapLoadedCallback loadedCallback;

    GoogleMap() {
    }

    int width() {
        return view == null ? 0 : view.getWidth();
    }

    int height() {
        return view == null ? 0 : view.getHeight();
    }

    private <T> T add(T overlay) {
        overlays.add(overlay);
        return overlay;
    }

    public Marker addMarker(MarkerOptions options) {
        return add(new Marker(overlays, options));
    }

    public Polyline addPolyline(PolylineOptions options) {
        return add(new Polyline(overlays, options));
    }

    public Polygon addPolygon(PolygonOptions options) {
        return add(new Polygon(overlays, options));
    }

    public Circle addCircle(CircleOptions options) {
        return add(new Circle(overlays, options));
    }

    public GroundOverlay addGroundOverlay(GroundOverlayOptions options) {
        return add(new GroundOverlay(overlays, options));
    }

    public TileOverlay addTileOverlay(TileOverlayOptions options) {
        return add(new TileOverlay(overlays, options));
    }

    public void clear() {
        overlays.clear();
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void moveCamera(CameraUpdate update) {
        move(update);
        cameraChanged();
    }

    private void move(CameraUpdate update) {
        CameraPosition c = update.move.apply(this);
        camera = new CameraPosition(c.target, Math.max(getMinZoomLevel(), Math.min(getMaxZoomLevel(), c.zoom)), c.tilt, c.bearing);
    }

    private void cameraChanged() {
        if (cameraChangeListener != null) {
            cameraChangeListener.onCameraChange(camera);
        }
    }

    /**
     * Nothing is drawn, so an animation ends as soon as it starts; the camera-change listener hears of it later, from
     * the main loop, as from Google Maps once the camera has moved.
     */
    public void animateCamera(CameraUpdate update) {
        animateCamera(update, 0, null);
    }

    public void animateCamera(CameraUpdate update, CancelableCallback callback) {
        animateCamera(update, 0, callback);
    }

    public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
        move(update);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (view != null && view.isAttachedToWindow()) { // a map whose screen has closed tells no one
                cameraChanged();
            }
        });
        // onFinish runs before animateCamera returns and onCancel is never called, whereas Google
        // Maps calls one of them when the animation ends or is interrupted.
        if (callback != null) {
            callback.onFinish();
        }
    }

    public void stopAnimation() {
    }

    /**
     * Fixed at 21 here; in Google Maps the maximum depends on the map type and the place shown.
     */
    public float getMaxZoomLevel() {
        return 21;
    }

    public float getMinZoomLevel() {
        return 2;
    }

    public Projection getProjection() {
        return new Projection(camera, width(), height());
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public int getMapType() {
        return mapType;
    }

    public void setMapType(int type) {
        mapType = type;
    }

    public boolean isTrafficEnabled() {
        return trafficEnabled;
    }

    public void setTrafficEnabled(boolean enabled) {
        trafficEnabled = enabled;
    }

    public boolean isIndoorEnabled() {
        return indoorEnabled;
    }

    /**
     * Always returns true, whereas Google Maps returns whether indoor maps could be turned on.
     */
    public boolean setIndoorEnabled(boolean enabled) {
        indoorEnabled = enabled;
        return true;
    }

    /**
     * The padding is only stored: the projection and camera moves ignore it, whereas Google Maps
     * shifts the map's centre and controls by it.
     */
    public void setPadding(int left, int top, int right, int bottom) {
        padding[0] = left;
        padding[1] = top;
        padding[2] = right;
        padding[3] = bottom;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public Location getMyLocation() {
        return myLocation;
    }

    /**
     * The my-location layer takes its fixes from the location source while it is enabled; without one, from the
     * device's location (the fused provider on the context's LocationManager), as Google Maps does.
     */
    public void setMyLocationEnabled(boolean enabled) {
        // No location permission is checked here; Google Maps throws SecurityException when the
        // app lacks one.
        if (enabled != myLocationEnabled) {
            myLocationEnabled = enabled;
            switchLocationSource(enabled);
        }
    }

    public void setLocationSource(LocationSource source) {
        switchLocationSource(false);
        locationSource = source;
        switchLocationSource(true);
    }

    private void switchLocationSource(boolean on) {
        LocationSource source = locationSource != null ? locationSource : deviceLocation();
        if (source == null || !myLocationEnabled) {
            return;
        }
        if (!on) {
            source.deactivate();
            return;
        }
        source.activate(location -> {
            myLocation = location;
            if (myLocationChangeListener != null) {
                myLocationChangeListener.onMyLocationChange(location);
            }
        });
    }

    private LocationSource deviceLocation() {
        if (deviceLocation == null && view != null) {
            final GoogleApiClient client = new GoogleApiClient.Builder(view.getContext()).addApi(LocationServices.API).build();
            deviceLocation = new LocationSource() {
                public void activate(OnLocationChangedListener listener) {
                    client.connect();
                    Location last = LocationServices.FusedLocationApi.getLastLocation(client);
                    if (last != null) {
                        listener.onLocationChanged(last);
                    }
                    LocationServices.FusedLocationApi.requestLocationUpdates(client, LocationRequest.create()
                            .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY).setFastestInterval(0), listener::onLocationChanged);
                }

                public void deactivate() {
                    client.disconnect();
                }
            };
        }
        return deviceLocation;
    }

    /** The map is loaded once its view is laid out with a size: it reports so from the main loop. */
    public void setOnMapLoadedCallback(final OnMapLoadedCallback callback) {
        loadedCallback = callback;
        deliverLoaded();
    }

    void deliverLoaded() {
        final OnMapLoadedCallback callback = loadedCallback;
        if (callback != null && view != null) {
            loadedCallback = null;
            view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
                    if (r > l && b > t) {
                        v.removeOnLayoutChangeListener(this);
                        new Handler(Looper.getMainLooper()).post(callback::onMapLoaded);
                    }
                }
            });
            view.requestLayout();
        }
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        myLocationChangeListener = listener;
    }

    /**
     * The info-window adapter and the click and drag listeners set from here on are only stored;
     * nothing is drawn or touched, so none of them is ever called, unlike in Google Maps, which
     * calls them on user input.
     */
    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMarkerDragListener(OnMarkerDragListener listener) {
        markerDragListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMapLongClickListener(OnMapLongClickListener listener) {
        mapLongClickListener = listener;
    }

    public void setOnPolygonClickListener(OnPolygonClickListener listener) {
        polygonClickListener = listener;
    }

    public void setOnPolylineClickListener(OnPolylineClickListener listener) {
        polylineClickListener = listener;
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMarkerDragListener {
        void onMarkerDragStart(Marker marker);

        void onMarkerDrag(Marker marker);

        void onMarkerDragEnd(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng latLng);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnPolygonClickListener {
        void onPolygonClick(Polygon polygon);
    }

    public interface OnPolylineClickListener {
        void onPolylineClick(Polyline polyline);
    }
}
