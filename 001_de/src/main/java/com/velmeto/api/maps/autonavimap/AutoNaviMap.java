/*
 * Adapts an AMap map to the VelmeTo map API. Each call unwraps the VelmeTo options or update with
 * getInstance, calls AMap, and wraps any AMap result in a new VelmeTo object. markerMap links each
 * AMap marker created through addMarker to its wrapper, so marker callbacks can hand back that
 * same wrapper; clear() empties it. The constructor installs this object as the marker-click,
 * info-window and map-click handler, so by default tapping a marker shows its info window and
 * tapping the map hides them. When my-location is enabled, this object also serves as AMap's
 * location source: activate starts LocationManagerProxy updates and
 * onLocationChanged(AMapLocation) forwards each fix to AMap.
 */
package com.velmeto.api.maps.autonavimap;

import android.app.Activity;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.view.View;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MyLocationStyle;
import com.velmeto.api.VelmeToAPIManager;
import com.velmeto.api.maps.VelmeTo;
import com.velmeto.api.maps.CameraUpdate;
import com.velmeto.api.maps.Projection;
import com.velmeto.api.maps.UiSettings;
import com.velmeto.api.maps.model.CameraPosition;
import com.velmeto.api.maps.model.CircleOptions;
import com.velmeto.api.maps.model.LatLng;
import com.velmeto.api.maps.model.MarkerOptions;
import com.velmeto.api.maps.model.Polygon;
import com.velmeto.api.maps.model.PolygonOptions;
import com.velmeto.api.maps.model.Polyline;
import com.velmeto.api.maps.model.PolylineOptions;
import com.velmeto.api.maps.model.TileOverlay;
import com.velmeto.api.maps.model.TileOverlayOptions;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map.Entry;
import java.util.Set;

/**
 * Besides wrapping the map, the class implements AMap's location callbacks and the VelmeTo
 * info-window, map-click and marker-click interfaces. These give the default behaviour wired up in
 * the constructor.
 */
public class AutoNaviMap extends VelmeTo implements AMapLocationListener, LocationSource,
        VelmeTo.InfoWindowAdapter, VelmeTo.OnMapClickListener, VelmeTo.OnMarkerClickListener {
    private final AMap aMap;
    /**
     * Keyed by AMap's own Marker objects, so AMap callbacks can find the wrapper returned by
     * addMarker. Entries are added only in addMarker and removed only by clear(), and a lookup
     * returns null for any marker not added through addMarker.
     */
    final HashMap<Marker, com.velmeto.api.maps.model.Marker> markerMap;
    /**
     * Created lazily in activate and set back to null in deactivate. Non-null only while AMap has
     * this object activated as its location source.
     */
    private LocationManagerProxy mAMapLocationManager;

    /**
     * The listener AMap passes to activate, and the target of forwarded fixes. deactivate sets it
     * to null so fixes arriving late are dropped.
     */
    private OnLocationChangedListener mListener;

    public AutoNaviMap(AMap aMap) {
        this.aMap = aMap;
        this.markerMap = new HashMap<Marker, com.velmeto.api.maps.model.Marker>();
        // These setters wrap this object in AMap adapters. A caller passing its own listener later
        // replaces these defaults.
        setOnMarkerClickListener(this);
        setInfoWindowAdapter(this);
        setOnMapClickListener(this);
    }

    @Override
    public com.velmeto.api.maps.model.Circle addCircle(CircleOptions options) {
        com.amap.api.maps.model.Circle circle =
                aMap.addCircle((com.amap.api.maps.model.CircleOptions) options.getInstance());
        com.velmeto.api.maps.model.Circle bmwCircle = new com.velmeto.api.maps.model.Circle();
        bmwCircle.setInstance(circle);

        return bmwCircle;
    }

    @Override
    public com.velmeto.api.maps.model.Marker addMarker(MarkerOptions options) {
        Marker marker =
                aMap.addMarker((com.amap.api.maps.model.MarkerOptions) options.getInstance());
        com.velmeto.api.maps.model.Marker Marker = new com.velmeto.api.maps.model.Marker();
        Marker.setInstance(marker);
        // Registered here so click, drag and info-window-click callbacks return this same wrapper
        // instead of a fresh one.
        markerMap.put(marker, Marker);

        return Marker;
    }

    @Override
    public Polygon addPolygon(PolygonOptions options) {
        List<List<LatLng>> holes = options.getHoles();
        // API type 1 with holes: draw the outline and each hole as separate unfilled polygons
        if (VelmeToAPIManager.INSTANCE.getVelmeToAPIType() == 1
                && holes.size() > 0) {
            // Changes the options object that getInstance returns, forcing a transparent fill
            // before the outline is drawn. Setting strokeColor to its own value leaves the stroke
            // unchanged.
            com.amap.api.maps.model.PolygonOptions amapOptions =
                    (com.amap.api.maps.model.PolygonOptions) options.getInstance();
            int strokeColor = amapOptions.getStrokeColor();
            amapOptions.strokeColor(strokeColor);
            amapOptions.fillColor(Color.TRANSPARENT);
            com.amap.api.maps.model.Polygon polygon = aMap.addPolygon(amapOptions);
            Polygon bmwPolygon = new Polygon();
            bmwPolygon.setInstance(polygon);
            com.amap.api.maps.model.PolygonOptions mOptions =
                    (com.amap.api.maps.model.PolygonOptions) options.getInstance();
            // Each hole becomes a separate unfilled polygon that goes back through addPolygon and
            // is attached to the outline wrapper. An outline with two holes therefore creates
            // three AMap polygons, all using the outline's stroke colour and width.
            for (List<LatLng> list : holes) {
                PolygonOptions pOptions = new PolygonOptions().addAll(list).strokeColor(mOptions.getStrokeColor()).fillColor(Color.TRANSPARENT).strokeWidth(options.getStrokeWidth());
                Polygon holePolygon = addPolygon(pOptions);
                bmwPolygon.addHolePolygon(holePolygon);
            }
            return bmwPolygon;
        } else {
            com.amap.api.maps.model.Polygon polygon =
                    aMap.addPolygon((com.amap.api.maps.model.PolygonOptions) options.getInstance());
            com.velmeto.api.maps.model.Polygon bmwPolygon = new com.velmeto.api.maps.model.Polygon();
            bmwPolygon.setInstance(polygon);
            return bmwPolygon;
        }
    }

    @Override
    public Polyline addPolyline(PolylineOptions options) {
        com.amap.api.maps.model.Polyline polyline =
                aMap.addPolyline((com.amap.api.maps.model.PolylineOptions) options.getInstance());
        com.velmeto.api.maps.model.Polyline bmwPolyline = new com.velmeto.api.maps.model.Polyline();
        bmwPolyline.setInstance(polyline);

        return bmwPolyline;
    }

    @Override
    public TileOverlay addTileOverlay(TileOverlayOptions options) {
        com.amap.api.maps.model.TileOverlayOptions amapOptions =
                (com.amap.api.maps.model.TileOverlayOptions) options.getInstance();
        com.amap.api.maps.model.TileOverlay overlay = aMap.addTileOverlay(amapOptions);

        return new TileOverlay(overlay);
    }

    @Override
    public void animateCamera(CameraUpdate update) {
        aMap.animateCamera((com.amap.api.maps.CameraUpdate) update.getInstance());
    }

    @Override
    public void animateCamera(final CameraUpdate update,
                              final VelmeTo.CancelableCallback callback) {
        // A null callback is passed straight to AMap rather than wrapped, so the wrapper never
        // calls methods on a null VelmeTo callback.
        if (callback != null) {
            AMap.CancelableCallback amapCallback = new AMap.CancelableCallback() {
                @Override
                public void onFinish() {
                    callback.onFinish();
                }
                @Override
                public void onCancel() {
                    callback.onCancel();
                }
            };
            aMap.animateCamera((com.amap.api.maps.CameraUpdate) update.getInstance(), amapCallback);
        } else {
            aMap.animateCamera((com.amap.api.maps.CameraUpdate) update.getInstance(), null);
        }
    }

    @Override
    public void animateCamera(final CameraUpdate update, long l,
                              final VelmeTo.CancelableCallback callback) {
        if (callback != null) {
            AMap.CancelableCallback amapCallback = new AMap.CancelableCallback() {
                @Override
                public void onFinish() {
                    callback.onFinish();
                }
                @Override
                public void onCancel() {
                    callback.onCancel();
                }
            };
            // The duration is narrowed from long to int. 5000L stays 5000, but values past
            // Integer.MAX_VALUE wrap, so 3000000000L becomes -1294967296.
            aMap.animateCamera((com.amap.api.maps.CameraUpdate)update.getInstance(), (int)l, amapCallback);
        } else {
            aMap.animateCamera((com.amap.api.maps.CameraUpdate)update.getInstance(), (int)l, null);
        }
    }

    @Override
    public void clear() {
        // aMap.clear() removes AMap's overlays, and markerMap is emptied to match so it holds no
        // stale markers. isMyLocationEnabled is read afterwards, and if it is still on,
        // setMyLocationEnabled(true) puts back the transparent style and makes this the location
        // source again. This also replaces any source set through setLocationSource.
        aMap.clear();
        markerMap.clear();
        if (aMap.isMyLocationEnabled()) {
            setMyLocationEnabled(true);
        }
    }

    @Override
    public CameraPosition getCameraPosition() {
        // Each call builds a new wrapper around AMap's current position, so a caller's value does
        // not follow later camera moves.
        CameraPosition cameraPosition = new CameraPosition(aMap.getCameraPosition());

        return cameraPosition;
    }

    @Override
    public int getMapType() {
        return aMap.getMapType();
    }

    @Override
    public float getMaxZoomLevel() {
        return aMap.getMaxZoomLevel();
    }

    @Override
    public float getMinZoomLevel() {
        return aMap.getMinZoomLevel();
    }

    @Override
    public Location getMyLocation() {
        Location location = aMap.getMyLocation();
        return location;
    }

    @Override
    public Projection getProjection() {
        com.velmeto.api.maps.Projection bmwProjection = new com.velmeto.api.maps.Projection();
        com.amap.api.maps.Projection projection = aMap.getProjection();
        bmwProjection.setInstance(projection);

        return bmwProjection;
    }

    @Override
    public UiSettings getUiSettings() {
        UiSettings uiSettings = new UiSettings();
        // A new UiSettings wrapper is made on every call, each wrapping whatever AMap returns.
        com.amap.api.maps.UiSettings amapUiSettings = aMap.getUiSettings();
        uiSettings.setInstance(amapUiSettings);

        return uiSettings;
    }

    @Override
    public boolean isMyLocationEnabled() {
        return aMap.isMyLocationEnabled();
    }

    @Override
    public boolean isTrafficEnabled() {
        return aMap.isTrafficEnabled();
    }

    @Override
    public void moveCamera(CameraUpdate update) {
        aMap.moveCamera((com.amap.api.maps.CameraUpdate) update.getInstance());
    }

    @Override
    public void setInfoWindowAdapter(final VelmeTo.InfoWindowAdapter adapter) {
        AMap.InfoWindowAdapter amapInfoWindowAdapter = new AMap.InfoWindowAdapter() {
            @Override
            public View getInfoWindow(Marker marker) {
                // The adapter gets a newly built wrapper on each call, not the one stored in
                // markerMap. An identity check against a marker returned by addMarker therefore
                // will not match here.
                return adapter.getInfoWindow(new com.velmeto.api.maps.model.Marker(marker));
            }
            @Override
            public View getInfoContents(Marker marker) {
                return adapter.getInfoContents(new com.velmeto.api.maps.model.Marker(marker));
            }
        };
        aMap.setInfoWindowAdapter(amapInfoWindowAdapter);
    }

    @Override
    public void setLocationSource(final com.velmeto.api.maps.LocationSource source) {
        // Bridges the two listener types. When AMap activates the source, the VelmeTo source gets
        // a listener that passes each Location on to AMap's listener. A later
        // setMyLocationEnabled(true), including the one inside clear(), swaps this bridge back out
        // for this object.
        LocationSource amapLocationSource = new LocationSource() {
            @Override
            public void activate(final OnLocationChangedListener listener) {
                source.activate(new com.velmeto.api.maps.LocationSource.OnLocationChangedListener() {
                    @Override
                    public void onLocationChanged(Location location) {
                        listener.onLocationChanged(location);
                    }
                });
            }
            @Override
            public void deactivate() {
                source.deactivate();
            }
        };
        aMap.setLocationSource(amapLocationSource);
    }

    @Override
    public void setMapType(int i) {
        // The type goes through convert2VelmeToType first. For example, setMapType(4) sets AMap
        // type 2 and setMapType(3) sets type 1.
        aMap.setMapType(convert2VelmeToType(i));
    }

    @Override
    public void setMyLocationEnabled(boolean enabled) {
        // The style and location source are set only when turning the layer on. Disabling only
        // clears AMap's flag and leaves this object registered as the source.
        if (enabled) {
            MyLocationStyle myLocationStyle = new MyLocationStyle();
            // white with zero alpha
            int transparent = 0x00FFFFFF;
            myLocationStyle.radiusFillColor(transparent);
            myLocationStyle.strokeColor(transparent);
            aMap.setMyLocationStyle(myLocationStyle);
            // From now on AMap calls activate and deactivate below to start and stop location
            // updates.
            aMap.setLocationSource(this);

        }
        aMap.setMyLocationEnabled(enabled);
    }

    @Override
    public void setOnCameraChangeListener(final VelmeTo.OnCameraChangeListener listener) {
        // Both the in-progress and the finished camera events go to the same onCameraChange. The
        // listener therefore sees the final position as one more change, with no separate finish
        // signal.
        AMap.OnCameraChangeListener amapCameraListener = new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(com.amap.api.maps.model.CameraPosition amapCameraPosition) {
                com.velmeto.api.maps.model.CameraPosition cameraPosition =
                        new com.velmeto.api.maps.model.CameraPosition(amapCameraPosition);
                listener.onCameraChange(cameraPosition);
            }
            @Override
            public void onCameraChangeFinish(com.amap.api.maps.model.CameraPosition amapCameraPosition) {
                com.velmeto.api.maps.model.CameraPosition cameraPosition =
                        new com.velmeto.api.maps.model.CameraPosition(amapCameraPosition);
                listener.onCameraChange(cameraPosition);
            }
        };

        aMap.setOnCameraChangeListener(amapCameraListener);
    }

    @Override
    public void setOnInfoWindowClickListener(final VelmeTo.OnInfoWindowClickListener listener) {
        AMap.OnInfoWindowClickListener amapInfoWindowClickListener =
                new AMap.OnInfoWindowClickListener() {

                    @Override
                    public void onInfoWindowClick(Marker marker) {
                        // Looked up in markerMap, so the listener gets the addMarker wrapper, or
                        // null for a marker added another way.
                        com.velmeto.api.maps.model.Marker bmwMarker = markerMap.get(marker);
                        listener.onInfoWindowClick(bmwMarker);
                    }
                };
        aMap.setOnInfoWindowClickListener(amapInfoWindowClickListener);
    }

    @Override
    public void setOnMapClickListener(final VelmeTo.OnMapClickListener listener) {
        AMap.OnMapClickListener amapMapClickListener = new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(com.amap.api.maps.model.LatLng amapLatLng) {
                LatLng latLng =
                        new com.velmeto.api.maps.model.LatLng((amapLatLng.latitude),
                                (amapLatLng.longitude));
                listener.onMapClick(latLng);
            }
        };
        aMap.setOnMapClickListener(amapMapClickListener);
    }

    @Override
    public void setOnMapLongClickListener(final VelmeTo.OnMapLongClickListener listener) {
        AMap.OnMapLongClickListener amapMapLongClickListenere = new AMap.OnMapLongClickListener() {
            @Override
            public void onMapLongClick(com.amap.api.maps.model.LatLng amapLatLng) {
                LatLng latLng =
                        new com.velmeto.api.maps.model.LatLng(amapLatLng.latitude,
                                (amapLatLng.longitude));
                listener.onMapLongClick(latLng);
            }
        };
        aMap.setOnMapLongClickListener(amapMapLongClickListenere);
    }

    @Override
    public void setOnMapLoadedListener(final VelmeTo.OnMapLoadedListener listener) {
        AMap.OnMapLoadedListener amapMapLoadedListener = new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                listener.onMapLoaded();
            }
        };
        aMap.setOnMapLoadedListener(amapMapLoadedListener);
    }

    @Override
    public void setOnMarkerClickListener(final VelmeTo.OnMarkerClickListener listener) {
        AMap.OnMarkerClickListener amapMarkerClickListener = new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                com.velmeto.api.maps.model.Marker bmwMarker = markerMap.get(marker);
                // The listener's return value goes straight back to AMap. Returning true consumes
                // the click there.
                return listener.onMarkerClick(bmwMarker);
            }
        };
        aMap.setOnMarkerClickListener(amapMarkerClickListener);
    }

    @Override
    public void setOnMarkerDragListener(final VelmeTo.OnMarkerDragListener listener) {
        AMap.OnMarkerDragListener amapMarkerDragListener = new AMap.OnMarkerDragListener() {
            @Override
            public void onMarkerDragStart(Marker marker) {
                com.velmeto.api.maps.model.Marker bmwMarker = markerMap.get(marker);
                listener.onMarkerDragStart(bmwMarker);
            }

            @Override
            public void onMarkerDragEnd(Marker marker) {
                com.velmeto.api.maps.model.Marker bmwMarker = markerMap.get(marker);
                listener.onMarkerDragEnd(bmwMarker);
            }

            @Override
            public void onMarkerDrag(Marker marker) {
                com.velmeto.api.maps.model.Marker bmwMarker = markerMap.get(marker);
                listener.onMarkerDrag(bmwMarker);
            }
        };
        aMap.setOnMarkerDragListener(amapMarkerDragListener);
    }

    @Override
    public void setOnMyLocationChangeListener(final VelmeTo.OnMyLocationChangeListener listener) {
        AMap.OnMyLocationChangeListener amapMyLocationChangeListener =
                new AMap.OnMyLocationChangeListener() {
                    @Override
                    public void onMyLocationChange(Location location) {
                        listener.onMyLocationChange(location);
                    }
                };
        aMap.setOnMyLocationChangeListener(amapMyLocationChangeListener);
    }

    @Override
    public void setPadding(int i, int i2, int i3, int i4) {

    }

    @Override
    public void setTrafficEnabled(boolean enabled) {
        aMap.setTrafficEnabled(enabled);
    }

    // Types 2 and 4 map to 2, everything else to 1
    private int convert2VelmeToType(int type) {
        // For example, a type of 0 or 3 gives 1, and 2 or 4 gives 2.
        int result;
        switch (type) {
            case 2:
            case 4:
                result = 2;
                break;
            default:
                result = 1;
        }

        return result;
    }

    @Override
    public void activate(OnLocationChangedListener mListener) {
        this.mListener = mListener;
        Activity activity  = VelmeToAPIManager.INSTANCE.getActivity();
        // The proxy needs the Activity held by VelmeToAPIManager. If no Activity is set, no proxy
        // is created and no updates are requested, though the listener is still stored.
        if (mAMapLocationManager == null && activity != null) {
            // Created only once; a repeated activate reuses the existing proxy and registers this
            // object for updates again.
            mAMapLocationManager = LocationManagerProxy.getInstance(activity);
        }
        if (mAMapLocationManager != null) {
            // Asks the "lbs" provider for fixes with a 5000 ms time interval and a 10 m distance
            // threshold. They arrive in onLocationChanged(AMapLocation).
            mAMapLocationManager.requestLocationUpdates(
                    "lbs", 5000L, 10.0F, this);
        }
    }

    @Override
    public void deactivate() {
        // The listener is cleared first so any fix that still arrives is dropped by the null check
        // in onLocationChanged.
        mListener = null;
        if (mAMapLocationManager != null) {
            mAMapLocationManager.removeUpdates(this);
            // After the proxy is destroyed, the field is set to null so the next activate builds a
            // fresh proxy and getLastLocation returns null in the meantime.
            mAMapLocationManager.destory();
        }
        mAMapLocationManager = null;
    }

    @Override
    public void onLocationChanged(Location location) {
    }

    @Override
    public void onProviderDisabled(String s) {
    }

    @Override
    public void onProviderEnabled(String s) {
    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Only AMapLocation fixes from the proxy are forwarded. Because AMapLocation is a
        // Location, it goes to AMap's listener without conversion.
        if (mListener != null) {
            mListener.onLocationChanged(aMapLocation);// 显示系统小蓝点
        }
    }

    @Override
    public View getInfoContents(com.velmeto.api.maps.model.Marker marker) {
        // Both info-window hooks return null, so the window's appearance is left to AMap's own
        // default.
        return null;
    }

    @Override
    public View getInfoWindow(com.velmeto.api.maps.model.Marker marker) {
        return null;
    }

    @Override
    public boolean onMarkerClick(com.velmeto.api.maps.model.Marker marker) {
        // The marker comes from the markerMap lookup in the wrapped click handler. Returning true
        // marks the click as handled, so AMap does not run its own marker-click handling.
        marker.showInfoWindow();
        return true;
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // Hides the info window of every marker in markerMap, which only holds markers added
        // through addMarker.
        Set<Entry<Marker, com.velmeto.api.maps.model.Marker>> entrySet = markerMap.entrySet();
        for (Iterator iterator = entrySet.iterator(); iterator.hasNext();) {
            Entry<Marker, com.velmeto.api.maps.model.Marker> entry =
                    (Entry<Marker, com.velmeto.api.maps.model.Marker>) iterator.next();
            com.velmeto.api.maps.model.Marker marker = (com.velmeto.api.maps.model.Marker) entry
                    .getValue();
            marker.hideInfoWindow();
        }
    }

    @Override
    public Location getLastLocation() {
        Location location = null;
        // A fix is available only between activate and deactivate, while the proxy exists.
        // Otherwise, or when the provider has no last fix, the result is null.
        if (mAMapLocationManager != null) {
            AMapLocation aMapLocation = mAMapLocationManager.getLastKnownLocation("lbs");
            if (aMapLocation != null) {
                // Only latitude and longitude are copied into the new Location. Accuracy, time and
                // other fields of the AMap fix are not carried over.
                location = new Location("");
                location.setLatitude(aMapLocation.getLatitude());
                location.setLongitude(aMapLocation.getLongitude());
            }
        }
        return location;
    }

}
