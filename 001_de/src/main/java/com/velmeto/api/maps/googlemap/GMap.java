/*
 * Adapts a Google Maps GoogleMap to the VelmeTo map API so callers work only with the com.velmeto
 * wrapper types. Each add method takes the Google options object out of the wrapper options with
 * getInstance, passes it to the Google map, and wraps the shape it returns in a new wrapper.
 * Marker wrappers are also recorded in markerMap, keyed by the Google marker. The click, drag and
 * info-window-click listeners use that map to hand back the same wrapper object that addMarker
 * returned. Each listener setter installs an anonymous Google listener that converts Google types
 * into wrapper types and forwards the event.
 */
package com.velmeto.api.maps.googlemap;

import android.location.Location;
import android.view.View;

import com.velmeto.api.maps.VelmeTo;
import com.velmeto.api.maps.CameraUpdate;
import com.velmeto.api.maps.LocationSource;
import com.velmeto.api.maps.Projection;
import com.velmeto.api.maps.UiSettings;
import com.velmeto.api.maps.model.CameraPosition;
import com.velmeto.api.maps.model.Circle;
import com.velmeto.api.maps.model.CircleOptions;
import com.velmeto.api.maps.model.GroundOverlay;
import com.velmeto.api.maps.model.GroundOverlayOptions;
import com.velmeto.api.maps.model.MarkerOptions;
import com.velmeto.api.maps.model.Polygon;
import com.velmeto.api.maps.model.PolygonOptions;
import com.velmeto.api.maps.model.Polyline;
import com.velmeto.api.maps.model.PolylineOptions;
import com.velmeto.api.maps.model.TileOverlay;
import com.velmeto.api.maps.model.TileOverlayOptions;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.util.HashMap;

public class GMap extends VelmeTo {

    /**
     * The Google map that every method delegates to; it is set once in the constructor and never
     * replaced.
     */
    private final GoogleMap gMap;

    /* package */final HashMap<Marker, com.velmeto.api.maps.model.Marker> markerMap;

    /**
     * markerMap starts empty and only addMarker fills it, so a GMap knows only the markers added
     * through itself.
     */
    public GMap(final GoogleMap gMap) {
        super();
        this.gMap = gMap;
        this.markerMap = new HashMap<>();
    }

    @Override
    public Circle addCircle(CircleOptions options) {
        // The cast needs options whose getInstance holds a Google CircleOptions, or it throws
        // ClassCastException; the same pattern holds for every add method below. No reference to
        // the returned wrapper is kept.
        final com.google.android.gms.maps.model.Circle circle = this.gMap.addCircle((com.google.android.gms.maps.model.CircleOptions) options.getInstance());
        Circle temp = new Circle();
        temp.setInstance(circle);
        return temp;
    }

    @Override
    public GroundOverlay addGroundOverlay(GroundOverlayOptions options) {
        final com.google.android.gms.maps.model.GroundOverlay groundOverlay = this.gMap
                .addGroundOverlay((com.google.android.gms.maps.model.GroundOverlayOptions) options.getInstance());
        GroundOverlay temp = new GroundOverlay();
        temp.setInstance(groundOverlay);
        return temp;
    }

    @Override
    public com.velmeto.api.maps.model.Marker addMarker(MarkerOptions options) {
        // Storing the pair lets the marker listeners below turn the Google marker they receive
        // back into this exact wrapper. A marker created any other way has no entry, so lookups
        // for it give null.
        final Marker markerGoogle = this.gMap.addMarker((com.google.android.gms.maps.model.MarkerOptions) options.getInstance());
        com.velmeto.api.maps.model.Marker marker = new com.velmeto.api.maps.model.Marker();
        marker.setInstance(markerGoogle);
        this.markerMap.put(markerGoogle, marker);
        return marker;
    }

    @Override
    public Polygon addPolygon(PolygonOptions options) {
        final com.google.android.gms.maps.model.Polygon polygon = this.gMap.addPolygon((com.google.android.gms.maps.model.PolygonOptions) options.getInstance());
        Polygon temp = new Polygon();
        temp.setInstance(polygon);
        return temp;
    }

    @Override
    public Polyline addPolyline(PolylineOptions options) {
        final com.google.android.gms.maps.model.Polyline polyline = this.gMap.addPolyline((com.google.android.gms.maps.model.PolylineOptions) options.getInstance());
        Polyline temp = new Polyline();
        temp.setInstance(polyline);
        return temp;
    }

    @Override
    public TileOverlay addTileOverlay(TileOverlayOptions options) {
        final com.google.android.gms.maps.model.TileOverlayOptions tileOverlayOptions = (com.google.android.gms.maps.model.TileOverlayOptions) options.getInstance();
        final com.google.android.gms.maps.model.TileOverlay tileOverlay = this.gMap.addTileOverlay(tileOverlayOptions);
        // Unlike the other add methods, the tile overlay wrapper takes its Google instance through
        // its constructor instead of setInstance.
        return new TileOverlay(tileOverlay);
    }

    @Override
    public void animateCamera(CameraUpdate update) {
        this.gMap.animateCamera((com.google.android.gms.maps.CameraUpdate) update.getInstance());
    }

    @Override
    public void animateCamera(CameraUpdate update,
                              final CancelableCallback callback) {
        // With no callback, null goes straight to Google. Wrapping a null callback instead would
        // throw a NullPointerException when the animation finished or was cancelled.
        if (callback != null) {
            this.gMap.animateCamera((com.google.android.gms.maps.CameraUpdate) update.getInstance(), new GoogleMap.CancelableCallback() {

                @Override
                public void onFinish() {
                    callback.onFinish();
                }

                @Override
                public void onCancel() {
                    callback.onCancel();
                }
            });
        } else {
            this.gMap.animateCamera((com.google.android.gms.maps.CameraUpdate) update.getInstance(), null);
        }

    }

    @Override
    public void animateCamera(CameraUpdate update, long durationMs,
                              final CancelableCallback callback) {
        if (callback != null) {
            // The long duration is narrowed to int for Google's overload, so 1500L is passed as
            // 1500 ms. Both callback events are forwarded one to one.
            this.gMap.animateCamera((com.google.android.gms.maps.CameraUpdate) update.getInstance(), (int) durationMs, new GoogleMap.CancelableCallback() {

                @Override
                public void onFinish() {
                    callback.onFinish();
                }

                @Override
                public void onCancel() {
                    callback.onCancel();
                }
            });
        } else {
            this.gMap.animateCamera((com.google.android.gms.maps.CameraUpdate) update.getInstance(), (int) durationMs, null);
        }

    }

    @Override
    public void clear() {
        // Both are cleared together, so markerMap never holds wrappers for markers the map no
        // longer shows. If only the Google map were cleared, the map would keep those wrappers
        // alive.
        this.gMap.clear();
        this.markerMap.clear();
    }

    @Override
    public CameraPosition getCameraPosition() {
        // Each call returns a new wrapper around the camera position at the moment of the call; it
        // does not follow later camera moves.
        return new CameraPosition(this.gMap.getCameraPosition());
    }

    @Override
    public int getMapType() {
        return this.gMap.getMapType();
    }

    @Override
    public float getMaxZoomLevel() {
        return this.gMap.getMaxZoomLevel();
    }

    @Override
    public float getMinZoomLevel() {
        return this.gMap.getMinZoomLevel();
    }

    @Override
    public Location getMyLocation() {
        return this.gMap.getMyLocation();
    }

    @Override
    public Projection getProjection() {
        // A new wrapper is built on every call around the projection Google returns for the
        // current camera.
        Projection temp = new Projection();
        temp.setInstance(this.gMap.getProjection());
        return temp;
    }

    @Override
    public UiSettings getUiSettings() {
        UiSettings temp = new UiSettings();
        temp.setInstance(this.gMap.getUiSettings());
        return temp;
    }

    public boolean isIndoorEnabled() {
        return this.gMap.isIndoorEnabled();
    }

    @Override
    public boolean isMyLocationEnabled() {
        return this.gMap.isMyLocationEnabled();
    }

    @Override
    public boolean isTrafficEnabled() {
        return this.gMap.isTrafficEnabled();
    }

    @Override
    public void moveCamera(CameraUpdate update) {
        this.gMap.moveCamera((com.google.android.gms.maps.CameraUpdate) update.getInstance());
    }

    @Override
    public boolean setIndoorEnabled(boolean arg0) {
        // The boolean Google returns is passed back to the caller unchanged.
        return this.gMap.setIndoorEnabled(arg0);
    }

    @Override
    public void setInfoWindowAdapter(final VelmeTo.InfoWindowAdapter adapter) {
        // The adapter is replaced on every call, and only the latest one is used.
        this.gMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {

            @Override
            public View getInfoWindow(Marker marker) {
                // This builds a new wrapper through the constructor rather than looking it up in
                // markerMap. The object passed to the adapter is therefore not the one addMarker
                // returned, so identity comparisons with it will not match.
                return adapter.getInfoWindow(new com.velmeto.api.maps.model.Marker(marker));
            }

            @Override
            public View getInfoContents(Marker marker) {
                return adapter.getInfoContents(new com.velmeto.api.maps.model.Marker(marker));
            }
        });

    }

    @SuppressWarnings("deprecation")
    @Override
    public void setLocationSource(final LocationSource source) {
        // The adapter works in both directions. When Google activates the source, Google's
        // listener is wrapped so that locations the VelmeTo source reports go straight back to
        // Google. Deactivation is forwarded as is.
        this.gMap.setLocationSource(new com.google.android.gms.maps.LocationSource() {

            @Override
            public void activate(final com.google.android.gms.maps.LocationSource.OnLocationChangedListener arg0) {
                source.activate(new LocationSource.OnLocationChangedListener() {

                    @Override
                    public void onLocationChanged(Location location) {
                        arg0.onLocationChanged(location);
                    }
                });
            }

            @Override
            public void deactivate() {
                source.deactivate();
            }
        });

    }

    @Override
    public void setMapType(int arg0) {
        this.gMap.setMapType(arg0);
    }

    @Override
    public void setMyLocationEnabled(boolean arg0) {
        this.gMap.setMyLocationEnabled(arg0);
    }

    @Override
    public void setOnCameraChangeListener(final VelmeTo.OnCameraChangeListener listener) {

        this.gMap.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {


            @Override
            public void onCameraChange(com.google.android.gms.maps.model.CameraPosition arg0) {
                // A new wrapper CameraPosition is built for each camera change event.
                listener.onCameraChange(new com.velmeto.api.maps.model.CameraPosition(arg0));
            }
        });
    }

    @Override
    public void setOnInfoWindowClickListener(final VelmeTo.OnInfoWindowClickListener listener) {
        this.gMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
                // The lookup returns null for markers not added through this GMap, or for those
                // removed by clear, and that null is passed to the listener.
                com.velmeto.api.maps.model.Marker mark = markerMap.get(marker);
                listener.onInfoWindowClick(mark);
            }
        });
    }

    @Override
    public void setOnMapClickListener(final VelmeTo.OnMapClickListener listener) {

        this.gMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {

            @Override
            public void onMapClick(LatLng latLng) {
                // Only latitude and longitude are copied into a new model LatLng, so the listener
                // never sees the Google type.
                listener.onMapClick(new com.velmeto.api.maps.model.LatLng(latLng.latitude, latLng.longitude));

            }
        });
    }

    @Override
    public void setOnMapLongClickListener(final VelmeTo.OnMapLongClickListener listener) {

        this.gMap.setOnMapLongClickListener(new GoogleMap.OnMapLongClickListener() {

            @Override
            public void onMapLongClick(LatLng latLng) {
                listener.onMapLongClick(new com.velmeto.api.maps.model.LatLng(latLng.latitude, latLng.longitude));
            }
        });
    }

    @Override
    public void setOnMapLoadedListener(final VelmeTo.OnMapLoadedListener listener) {

        // The Google API calls this a loaded callback; it is exposed here under the listener name.
        this.gMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {

            @Override
            public void onMapLoaded() {
                listener.onMapLoaded();
            }
        });

    }

    @Override
    public void setOnMarkerClickListener(final VelmeTo.OnMarkerClickListener listener) {
        this.gMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker markerName) {
                // As with info window clicks, the result is null for markers that markerMap does
                // not know.
                com.velmeto.api.maps.model.Marker mark = markerMap.get(markerName);
                // The listener's boolean goes back to Google: true consumes the click, and false
                // lets Google's default marker handling run.
                return listener.onMarkerClick(mark);
            }
        });
    }

    @Override
    public void setOnMarkerDragListener(final VelmeTo.OnMarkerDragListener listener) {

        this.gMap.setOnMarkerDragListener(new GoogleMap.OnMarkerDragListener() {
            @Override
            public void onMarkerDragStart(Marker arg0) {
                // The start, move and end events each resolve the wrapper through markerMap, so
                // all three give the listener the same object for one marker.
                com.velmeto.api.maps.model.Marker mark = markerMap.get(arg0);
                listener.onMarkerDragStart(mark);
            }

            @Override
            public void onMarkerDragEnd(Marker arg0) {
                com.velmeto.api.maps.model.Marker mark = markerMap.get(arg0);
                listener.onMarkerDragEnd(mark);
            }

            @Override
            public void onMarkerDrag(Marker arg0) {
                com.velmeto.api.maps.model.Marker mark = markerMap.get(arg0);
                listener.onMarkerDrag(mark);
            }
        });

    }

    @Override
    public void setOnMyLocationChangeListener(final VelmeTo.OnMyLocationChangeListener listener) {

        this.gMap.setOnMyLocationChangeListener(new GoogleMap.OnMyLocationChangeListener() {

            @Override
            public void onMyLocationChange(Location arg0) {
                // The Location is passed through unchanged, since both APIs use the Android
                // Location type.
                listener.onMyLocationChange(arg0);

            }
        });

    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        // Padding is in pixels and is passed to Google in the same left, top, right, bottom order.
        this.gMap.setPadding(left, top, right, bottom);
    }

    @Override
    public void setTrafficEnabled(boolean arg0) {
        this.gMap.setTrafficEnabled(arg0);
    }

    @Override
    public void stopAnimation() {
        this.gMap.stopAnimation();
    }

}
