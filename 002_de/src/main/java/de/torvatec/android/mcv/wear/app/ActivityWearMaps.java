/*
 * Shows one point on a Google map: a vehicle position or a destination, read from intent extras as
 * latitude, longitude, type, and an optional heading and address. The map fragment loads
 * asynchronously. If a location permission is granted, onMapReady registers the listeners, seeds
 * the camera bounds with the point, adds the marker and moves the camera to zoom 15. A
 * GoogleApiClient connected in onStart and disconnected in onStop reports in onConnected. That
 * callback adds the device's last known location to those bounds and animates the camera to fit
 * both. Tapping the marker toggles a navigate panel. Its navigate and turn-by-turn actions send
 * MapCoordinatesMessage through the service, set a navigation_started result and finish.
 */
package de.torvatec.android.mcv.wear.app;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.wearable.view.CircledImageView;
import android.support.wearable.view.DismissOverlayView;
import android.view.View;
import android.widget.TextView;

import com.torvatec.wearable.common.MapCoordinatesMessage;
import com.calvoto.remote.R;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import de.torvatec.android.mcv.wear.tools.PoiUtils;
import de.torvatec.android.mcv.wear.tools.ShapeWear;
import de.torvatec.android.remote.model.dto.Poi;
import de.torvatec.android.remote.model.dto.VehicleStatus;
import de.torvatec.mcv.wear.common.util.PoiCommonsUtils;

public class ActivityWearMaps extends AbstractActivityWithService implements
        OnMapReadyCallback,
        GoogleMap.OnMapLongClickListener,
        GoogleMap.OnMarkerClickListener,
        GoogleMap.OnMapClickListener,
        GoogleMap.OnCameraChangeListener,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    /**
     * Intent extra keys read in onCreate; DESTINATION_TYPE must hold the name of a Poi.PoiType
     * constant.
     */
    public static final String DESTINATION_LATITUDE_EXTRA = "destinationLatitudeExtra";
    public static final String DESTINATION_LONGITUDE_EXTRA = "destinationLongitudeExtra";
    public static final String DESTINATION_TYPE = "destinationType";
    public static final String DESTINATION_LONGITUDE_ADDRESS = "DESTINATION_LONGITUDE_ADDRESS";
    public static final String DESTINATION_HEADING = "DESTINATION_HEADING";

    /**
     * Camera animation duration in milliseconds.
     */
    private static final int ONE_SECOND = 1000;
    private GoogleApiClient mGoogleApiClient;
    private GoogleMap mMap;
    private Poi.PoiType poiType;
    /**
     * Stays 0 when the heading extra is absent; used only for vehicle markers.
     */
    private int heading;
    private LatLng poiLatLng;
    private String address = "";
    /**
     * Null until onMapReady creates it with the destination. While it is null, onConnected skips
     * the zoom, so the fit-both animation happens only if the map is ready before the client
     * connects.
     */
    private LatLngBounds.Builder mCameraZoomBounds;
    /**
     * Panel with the navigate actions, toggled by marker taps and hidden by map taps or cancel.
     */
    private View navigateLayout;
    private DismissOverlayView mDismissOverlay;

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            // Bundle.getDouble yields 0.0 for a missing key, so an absent coordinate becomes 0.
            double destinationLatitude = extras.getDouble(DESTINATION_LATITUDE_EXTRA);
            double destinationLongitude = extras.getDouble(DESTINATION_LONGITUDE_EXTRA);
            if (extras.containsKey(DESTINATION_HEADING))
                heading = extras.getInt(DESTINATION_HEADING);

            if (extras.containsKey(DESTINATION_LONGITUDE_ADDRESS))
                address = extras.getString(DESTINATION_LONGITUDE_ADDRESS);
            // valueOf throws if the string is not an exact enum constant name.
            poiType = Poi.PoiType.valueOf(extras.getString(DESTINATION_TYPE));
            poiLatLng = new LatLng(destinationLatitude, destinationLongitude);
        }

        // Runs after the extras are read because setAddress uses poiType and address.
        initLayout();

        // Built here but connected only in onStart, so onConnected fires after the activity is
        // visible.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
    }

    private void initLayout() {
        // Rect or round layout depending on ShapeWear.useRect().
        View content = getLayoutInflater().inflate(ShapeWear.useRect() ? R.layout.activity_maps_rect : R.layout.activity_maps_round, null);
        setContentView(content);

        TextView poiAddress = (TextView) findViewById(R.id.poiAddress);
        setAddress(poiAddress, poiType, address);

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // onMapReady is called later with the map; mMap stays null until then.
        mapFragment.getMapAsync(this);

        navigateLayout = findViewById(R.id.navigateLayout);
        // Navigate action: hides the tapped view, sends the point's coordinates to the service,
        // reports navigation_started=true to the caller and closes the screen.
        navigateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.setVisibility(View.INVISIBLE);
                service.sendMessage(new MapCoordinatesMessage(poiLatLng.latitude, poiLatLng.longitude));
                setData2Result(true);
                finish();
            }
        });

        TextView mLaunchTurnByTurn = (TextView) findViewById(R.id.launch_turn_by_turn);
        // Turn-by-turn text does exactly what the navigate panel tap does.
        mLaunchTurnByTurn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.setVisibility(View.INVISIBLE);
                service.sendMessage(new MapCoordinatesMessage(poiLatLng.latitude, poiLatLng.longitude));
                setData2Result(true);
                finish();
            }
        });

        // Set up the buttons
        CircledImageView mCancelButton = (CircledImageView) findViewById(R.id.cancel_button);
        CircledImageView mAcceptButton = (CircledImageView) findViewById(R.id.accept_button);

        // Cancel closes the panel and drops the padding that onMarkerClick added.
        mCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateLayout.setVisibility(View.GONE);
                mMap.setPadding(0, 0, 0, 0);
            }
        });

        // Accept closes the screen without setting a result here.
        mAcceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Set up the dismiss overlay and show intro for first time
        mDismissOverlay = (DismissOverlayView) findViewById(R.id.dismiss_overlay);
        mDismissOverlay.setIntroText(R.string.SID_OVERLAY_LONG_PRESS_TO_CLOSE);
        mDismissOverlay.showIntroIfNecessary();
    }

    /**
     * A vehicle position shows a fixed title string; every other type shows the address extra.
     */
    private void setAddress(TextView poiAddress, Poi.PoiType poiType, String address) {
        switch (poiType) {
            case VEHICLE_POSITION:
                poiAddress.setText(R.string.SID_CE_BMWIREMOTE_SETTINGS_CHOOSECAR_TITLE);
                break;
            default:
                poiAddress.setText(address);
                break;
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        // The map is only set up when a location permission is granted.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            mMap.setMyLocationEnabled(true);
            mMap.setOnMapLongClickListener(this);
            mMap.setOnMarkerClickListener(this);
            mMap.setOnCameraChangeListener(this);
            mMap.setOnMapClickListener(this);
            // Bounds are started before the marker so onConnected can later add the device
            // location to them.
            updateMapZoomWithDestinationLocation(poiLatLng);
            setDestinationMarker(poiLatLng, poiType, heading);
        }
    }

    /**
     * Starts a fresh bounds builder holding only the destination, so each call discards any
     * earlier points.
     */
    private void updateMapZoomWithDestinationLocation(LatLng destinationLocation) {
        mCameraZoomBounds = new LatLngBounds.Builder();
        mCameraZoomBounds.include(destinationLocation);
    }

    /**
     * Vehicle markers are built by PoiUtils from a Position that carries the heading, together
     * with the map's current camera bearing. Other types get a plain pin whose drawable depends on
     * the poi type.
     */
    private void setDestinationMarker(LatLng destinationLocation, Poi.PoiType poiType, int heading) {
        MarkerOptions markerOptions;
        switch (poiType) {
            case VEHICLE_POSITION:
                VehicleStatus.Position vehiclePosition = new VehicleStatus.Position(destinationLocation.latitude, destinationLocation.longitude);
                vehiclePosition.setHeading(heading);
                markerOptions = PoiUtils.getVehicleMapMarker(vehiclePosition, mMap.getCameraPosition().bearing);
                break;
            default:
                markerOptions = new MarkerOptions()
                        .position(destinationLocation)
                        .icon(BitmapDescriptorFactory.fromResource(PoiCommonsUtils.getPoiPinDrawableId(poiType)));
                break;
        }
        Marker marker = mMap.addMarker(markerOptions);
        marker.hideInfoWindow();
        // Called directly to toggle the navigate panel as if the marker were tapped; the result
        // depends on the panel's visibility at this moment.
        onMarkerClick(marker);
        int zoomLevel = 15;
        // Fixed zoom 15 on the destination; onConnected may replace this view by animating to the
        // bounds.
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(destinationLocation, zoomLevel));
    }

    @Override
    public void onMapLongClick(LatLng latLng) {
        mDismissOverlay.show();
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        if (navigateLayout.getVisibility() == View.VISIBLE) {
            navigateLayout.setVisibility(View.GONE);
            mMap.setPadding(0, 0, 0, 0);
        } else {
            navigateLayout.bringToFront();
            navigateLayout.setVisibility(View.VISIBLE);

            mMap.setPadding(0, 0, navigateLayout.getHeight(), 0);
        }
        return true;
    }

    /**
     * Empty; present only to satisfy the listener interface registered in onMapReady.
     */
    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    /**
     * Paired with disconnect in onStop, so the client is connected only while the activity is
     * started.
     */
    @Override
    public void onStart() {
        super.onStart();
        mGoogleApiClient.connect();
    }

    @Override
    protected void onStop() {
        mGoogleApiClient.disconnect();
        super.onStop();
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        updateMapZoomWithCurrentLocation();
    }

    /**
     * Only when a permission is granted and both a last location and the bounds exist: adds the
     * device position to the destination bounds and animates over 1000 ms with 90 px padding. For
     * example, points a few kilometres apart end up both inside the view, each at least 90 px from
     * the edge.
     */
    private void updateMapZoomWithCurrentLocation() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

            Location lastLocationOfPhone = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
            if (lastLocationOfPhone != null && mCameraZoomBounds != null) {
                mCameraZoomBounds.include(new LatLng(lastLocationOfPhone.getLatitude(), lastLocationOfPhone.getLongitude()));

                int cameraMovementDurationInMilliseconds = ONE_SECOND;
                int cameraPaddingInPixels = 90;
                mMap.animateCamera(CameraUpdateFactory.newLatLngBounds(mCameraZoomBounds.build(), cameraPaddingInPixels), cameraMovementDurationInMilliseconds, new GoogleMap.CancelableCallback() {
                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
        }
    }
    /**
     * Empty; a suspended or failed connection leaves the map as it is.
     */
    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    /**
     * Any map tap outside a marker closes the panel and clears its padding.
     */
    @Override
    public void onMapClick(LatLng latLng) {
        navigateLayout.setVisibility(View.GONE);
        mMap.setPadding(0, 0, 0, 0);
    }

    /**
     * Stores navigation_started in an OK result. When this activity is hosted in a parent
     * activity, the result is set on the parent so the caller receives it.
     */
    public void setData2Result(boolean navigationStarted){
        Intent data = new Intent();
        data.putExtra("navigation_started", navigationStarted);
        if (getParent() == null) {
            setResult(Activity.RESULT_OK, data);
        } else {
            getParent().setResult(Activity.RESULT_OK, data);
        }
    }
}
