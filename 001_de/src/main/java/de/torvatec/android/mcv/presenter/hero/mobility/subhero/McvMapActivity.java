/*
 * Runs the mobility map screen: a map with the car, the user's own position, clustered charging
 * stations and bike groups, favorite places, destinations and local search results, plus a sliding
 * panel below that holds lists or the detail of a tapped item. The lifecycle callbacks start and
 * stop the location client, the vehicle listeners and the cursor loaders. The camera position
 * decides what gets reloaded, and loaded cursors come back through onLoadFinished to the marker
 * controllers. Vehicle status updates move the car marker, the range overlay and the charging
 * station request. Marker taps, list selections and shared text or vCard intents all end in
 * showPoiRecord or onMarkerClick, which choose the detail fragment for the panel, while zoom, last
 * position, map type and layer choices are kept in AppSettings.
 */
package de.torvatec.android.mcv.presenter.hero.mobility.subhero;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Point;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.widget.SimpleCursorAdapter;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.velmeto.api.common.ConnectionCallbacks;
import com.velmeto.api.common.OnConnectionFailedListener;
import com.velmeto.api.location.LocationClient;
import com.velmeto.api.maps.VelmeTo;
import com.velmeto.api.maps.CameraUpdate;
import com.velmeto.api.maps.CameraUpdateFactory;
import com.velmeto.api.maps.Projection;
import com.velmeto.api.maps.SupportMapFragment;
import com.velmeto.api.maps.model.BitmapDescriptorFactory;
import com.velmeto.api.maps.model.CameraPosition;
import com.velmeto.api.maps.model.LatLng;
import com.velmeto.api.maps.model.Marker;
import com.velmeto.api.maps.model.MarkerOptions;
import com.velmeto.api.maps.model.TileOverlayOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.algo.GridBasedAlgorithm;
import com.google.maps.android.clustering.algo.NonHierarchicalDistanceBasedAlgorithm;
import com.google.maps.android.clustering.algo.PreCachingAlgorithmDecorator;
import com.robotoworks.mechanoid.db.SQuery;
import com.robotoworks.mechanoid.ops.OperationServiceListener;
import com.robotoworks.mechanoid.ops.Ops;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState;

import de.torvatec.android.common.util.L;
import de.torvatec.android.commons.chargingstation.ChargingStationClusterController;
import de.torvatec.android.commons.chargingstation.ChargingStationClusterItem;
import de.torvatec.android.commons.tile.MapTileProvider;
import de.torvatec.android.communicate.OperationAdapter;
import de.torvatec.android.communicate.SurveillanceOpsServiceListener;
import de.torvatec.android.communicate.common.FilterHelper;
import de.torvatec.android.communicate.common.MobilityAlgorithm;
import de.torvatec.android.communicate.common.PoiHelper;
import de.torvatec.android.communicate.ops.CalcDistance2CarPoiOperation;
import de.torvatec.android.communicate.ops.GetBikesOperation;
import de.torvatec.android.communicate.ops.GetChargingstationsStaticOperation;
import de.torvatec.android.communicate.ops.contact.SyncContactsOperation;
import de.torvatec.android.communicate.prefs.CSFilterPreferences;
import de.torvatec.android.communicate.sqlite.AllPoiRecord;
import de.torvatec.android.communicate.sqlite.BikegroupRecord;
import de.torvatec.android.communicate.sqlite.CDCommContract;
import de.torvatec.android.communicate.sqlite.ChargingSmallRecord;
import de.torvatec.android.communicate.sqlite.ChargingstationRecord;
import de.torvatec.android.communicate.sqlite.DatabaseHelper;
import de.torvatec.android.communicate.sqlite.LocalSearchQueryRecord;
import de.torvatec.android.communicate.sqlite.PoiRecord;
import de.torvatec.android.communicate.utils.CarTools;
import de.torvatec.android.communicate.utils.CountryUtils;
import de.torvatec.android.communicate.utils.PermissionHelper;
import de.torvatec.android.mcv.AppSettings;
import de.torvatec.android.mcv.R;
import de.torvatec.android.mcv.presenter.McvBaseActivity;
import de.torvatec.android.mcv.presenter.McvBaseSupportListViewFragment;
import de.torvatec.android.mcv.presenter.hero.mobility.subhero.bike.FragmentBikeDetail;
import de.torvatec.android.mcv.presenter.hero.mobility.subhero.bike.FragmentBikeList;
import de.torvatec.android.mcv.presenter.hero.mobility.subhero.chargingstations.FragmentChargingDetail;
import de.torvatec.android.mcv.presenter.hero.mobility.subhero.chargingstations.FragmentChargingStationList;
import de.torvatec.android.mcv.presenter.hero.mobility.subhero.destinations.DestinationLoaderFactory;
import de.torvatec.android.mcv.presenter.hero.mobility.subhero.destinations.FragmentDestinationDetail;
import de.torvatec.android.mcv.presenter.hero.mobility.subhero.destinations.FragmentDestinationList;
import de.torvatec.android.mcv.presenter.hero.mobility.subhero.localsearch.FragmentLocalSearchDetail;
import de.torvatec.android.mcv.presenter.hero.mobility.subhero.localsearch.LocalSearchViewBinder;
import de.torvatec.android.mcv.presenter.hero.mobility.subhero.map.BikeClusterRenderer;
import de.torvatec.android.mcv.presenter.hero.mobility.subhero.map.BikegroupClusterController;
import de.torvatec.android.mcv.presenter.hero.mobility.subhero.map.BikegroupClusterItem;
import de.torvatec.android.mcv.presenter.hero.mobility.subhero.map.CameraHelper;
import de.torvatec.android.mcv.presenter.hero.mobility.subhero.map.ChargingStationClusterRenderer;
import de.torvatec.android.mcv.presenter.hero.mobility.subhero.map.MobilityMapController;
import de.torvatec.android.mcv.presenter.hero.mobility.subhero.map.PoiMarkerController;
import de.torvatec.android.mcv.presenter.hero.mobility.subhero.map.RangeSpiderOverlay;
import de.torvatec.android.mcv.presenter.hero.mobility.subhero.poi.FragmentMapFavoriteList;
import de.torvatec.android.mcv.presenter.hero.mobility.subhero.poi.PoiListActivity;
import de.torvatec.android.mcv.presenter.hero.mobility.view.MapButtonsOverlay;
import de.torvatec.android.mcv.presenter.hero.mobility.view.PoiDetailHeaderView;
import de.torvatec.android.mcv.presenter.login.fragment.PinCheckFragment;
import de.torvatec.android.mcv.presenter.util.ActionBarHelper;
import de.torvatec.android.mcv.presenter.util.AppHelper;
import de.torvatec.android.mcv.presenter.util.CpuCoreCounter;
import de.torvatec.android.mcv.presenter.util.LocationLookup;
import de.torvatec.android.mcv.presenter.util.MapIconUtils;
import de.torvatec.android.mcv.presenter.util.VehicleMapMarkers;
import de.torvatec.android.remote.communication.CommunicationFactory2;
import de.torvatec.android.remote.model.dto.GeoPosition;
import de.torvatec.android.remote.model.dto.Poi;
import de.torvatec.android.remote.model.dto.RangeSpiderData;
import de.torvatec.android.remote.model.dto.VehicleList;
import de.torvatec.android.remote.model.dto.VehicleStatus;
import de.torvatec.mcv.wear.common.util.CarCommonUtils;
import de.torvatec.mcv.wear.common.util.ViewUtils;

import ezvcard.Ezvcard;
import ezvcard.VCard;
import ezvcard.property.Address;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * The activity is the listener for nearly every collaborator: cursor loader callbacks, the
 * location client's connection events, map camera, long-click and marker events, ops queue
 * changes, the list fragments' selection callbacks, the layer dialog toggles, the button overlay
 * and the detail header. The lint suppression covers the HashMaps keyed by Long further down.
 */
@SuppressLint("UseSparseArrays")
public class McvMapActivity extends McvBaseActivity implements LoaderManager.LoaderCallbacks<Cursor>, ConnectionCallbacks,
        OnConnectionFailedListener, VelmeTo.OnCameraChangeListener, VelmeTo.OnMapLongClickListener,
        VelmeTo.OnMarkerClickListener, SurveillanceOpsServiceListener.OpsQueueChangeListener,
        McvBaseSupportListViewFragment.ListViewReadyListener, McvMapLayerDialog.LayerToggleListener,
        FragmentBikeList.BikeSelectionListener, FragmentChargingStationList.ChargingStationSelectionListener,
        FragmentDestinationList.DestinationSelectListener, FragmentMapFavoriteList.FavoriteSelectionListener,
        MapButtonsOverlay.OverlayListener, PoiDetailHeaderView.HeaderLayoutListener {

    /**
     * INITIAL makes CalcDistanceTask call initLoader, so an existing charging station loader is
     * reused, while RELOAD calls restartLoader so the query runs again on freshly computed
     * distances.
     */
    public enum CalcDistanceKind {INITIAL, RELOAD}
    /**
     * Intent extra keys for a map center. onCreate reads them, and the bookmark menu writes them
     * into the PoiListActivity intent, so the same keys carry a position both ways.
     */
    private static final String CURRENT_MAP_POSITION_LAT = "CURRENT_MAP_LATITUDE";
    private static final String CURRENT_MAP_POSITION_LNG = "CURRENT_MAP_LONGITUDE";
    /**
     * Bundle keys used for loader arguments, for CalcDistanceTask input and for results read in
     * onActivityResult.
     */
    private static final String LATITUDE = "latitude";
    private static final String LONGITUDE = "longitude";
    /**
     * A non-zero id under this extra starts LOADER_POI_EXTRA, which adds and selects that POI's
     * marker; 0 means no POI was requested.
     */
    public static final String SHOW_POI_ID = "show_poi_id";
    private static final String SEARCH_TEXT = "search_text";
    /**
     * Request code whose result is handled in onActivityResult by looking up the friend POI for
     * the picked contact.
     */
    protected static final int REQUEST_CONTACT_ID = 99;
    /**
     * Argument keys for the detail fragments: the record id and the PoiType name.
     */
    private static final String POI_ORIG = "poi_orig";
    private static final String POI_TYPE = "poi_type";
    /**
     * Loader argument; LOADER_SEARCH_POI builds a query only when this value is greater than 0.
     */
    private static final String SEARCH_ID = "search_id";
    /**
     * Loader ids used in onCreateLoader, onLoadFinished and onLoaderReset. They must stay distinct
     * within this activity's loader manager, because initLoader with an id already in use reuses
     * that loader.
     */
    private static final int LOADER_CHARGINGSTATION = 0;
    private static final int LOADER_SEARCH_POI = 2;
    private static final int LOADER_SEARCH_QUERY = 3;
    private static final int LOADER_SEARCH_BOOKMARK = 4;
    private static final int LOADER_FAVORITE_POI = 5;
    private static final int LOADER_BIKEGROUP = 7;
    private static final int LOADER_DESTINATION = 8;
    private static final int LOADER_POI_EXTRA = 9;

    /**
     * Request code for a result carrying LATITUDE and LONGITUDE; onActivityResult animates the
     * camera there and turns automatic centering off.
     */
    private static final int REQUEST_MAP_POSITION = 0;

    /**
     * Request code for PoiListActivity; its result carries bookmark_id, which re-runs the stored
     * search through showLocalSearchQuery.
     */
    private static final int REQUEST_BOOKMARK_LIST = 2;

    MapButtonsOverlay mapButtons;

    /**
     * Static, so it is shared by every instance of the activity. It starts at 1000 and after each
     * charging station load becomes a third of the farthest loaded station's distance.
     * onCameraChange multiplies it by 1000 and compares it with a distance in meters.
     */
    private static long reloadThresholdKm = 1000;
    /**
     * All three adapters use the list_item_poi layout and poiViewIds but differ in source columns
     * and view binder. onLoadFinished swaps the matching one into searchList.
     */
    SimpleCursorAdapter searchAdapter, cacheAdapter, bookmarkAdapter;

    /**
     * Camera target at which charging stations were last reloaded. It is created in onStart and
     * updated in reloadChargingStations, and onCameraChange measures the distance from it.
     */
    private Location lastChargingLocation;

    PoiDetailHeaderView poiDetailHeader;
    SlidingUpPanelLayout slidingLayout;

    AppSettings appSettings;

    private ImageView csStatusImage;
    private ImageView bikeStatusImage;

    private SearchView searchView;
    private TextView searchText;
    private ImageView searchGoButton;
    private LinearLayout submitArea;
    ImageView recentSearchButton;

    LinearLayout searchResultLayout;

    private MenuItem searchMenuItem;

    private SharedPreferences.OnSharedPreferenceChangeListener mapPrefListener;
    private BikegroupClusterController bikegroupController;
    private PoiMarkerController poiMarkerController;
    private ChargingStationClusterController chargingStationController;

    MobilityMapController mapController;

    private FragmentBikeList bikeList;
    /**
     * Computed in readActionBarDimens and handed to poiDetailHeader in onCreate, so that call must
     * come first.
     */
    private int panelMinHeight;
    private int panelMaxHeight;

    private CSFilterPreferences filterPreferences;
    private SharedPreferences.OnSharedPreferenceChangeListener filterPrefListener;
    ListView listView, searchList;
    /**
     * Set only by onMarkerClick for markers backed by an AllPoiRecord from mapController, and
     * cleared on every other tap; onBackPressed keeps only this marker.
     */
    Marker selectedMarker;
    private OperationAdapter opsAdapter;
    private SurveillanceOpsServiceListener opsListener;
    private RangeSpiderOverlay rangeSpiderOverlay;

    VehicleStatus vehicleStatus;
    VehicleList.Vehicle selectedVehicle;
    private ImageButton vehicleButton;
    private ImageButton rangeSpiderButton;
    /**
     * Taken from the selected vehicle; it gates the car marker and the car and range buttons.
     */
    private boolean vehicleFinderActivated;
    /**
     * Recomputed on each vehicle status: true only when a position exists and its status is OK.
     */
    private boolean carPositionValid;
    /**
     * Set when a map position comes back from another activity, so later automatic centering
     * leaves the camera there. The car and own-position buttons clear it again.
     */
    private boolean autoCenterDisabled;
    private ImageButton myPositionButton;
    VelmeTo map;
    private SupportMapFragment mapFragment;
    private Marker carMarker;
    /**
     * Both maps belong to the favorite markers: markerPoiMap lets onMarkerClick recognise a
     * favorite, and poiMarkerById lets showPoiRecord and onFavoriteSelected find a marker by
     * record id. showFavorites rebuilds both.
     */
    private HashMap<Marker, AllPoiRecord> markerPoiMap;
    private HashMap<Long, Marker> poiMarkerById;
    private LocationClient locationClient;
    /**
     * Both flags are derived from the vehicle in updateVehicleState. rangeMapEnabled controls
     * whether the range button is visible, and the two together decide whether
     * onReceivedVehicleStatus asks for a range polygon.
     */
    private boolean rangeMapEnabled;
    private boolean rangePolygonEnabled;
    private ClusterManager<BikegroupClusterItem> bikeClusterManager;
    private ClusterManager<ChargingStationClusterItem> chargingClusterManager;
    private ChargingStationClusterRenderer chargingRenderer;
    private BikeClusterRenderer bikeRenderer;
    /**
     * Non-null only when the starting intent carried a non-zero latitude; onConnected uses it when
     * deciding whether to center on the user.
     */
    LatLng mapCenterFromIntent = null;
    /**
     * -1 means no status has been seen yet, so the first comparison in refreshChargingStations
     * always finds a change.
     */
    private int lastRemainingRange = -1;
    /**
     * Matched to poiViewIds by position: name feeds the image and name views, then rating, and
     * formattedAddress feeds both the second line and the address. LocalSearchViewBinder decides
     * how each value is shown.
     */
    private final String[] searchFromColumns = new String[] {"name", "name",
            "rating", "formattedAddress", "formattedAddress"};
    /**
     * The cache list binds the POI type to the image slot and the name to the second line instead
     * of an address.
     */
    private final String[] cacheFromColumns = new String[] {"type", "name",
            "rating", "name", "formattedAddress"};
    /**
     * Every view is bound from the query column; the LOCAL_BOOKMARK binder set in onCreate decides
     * what each view shows.
     */
    private final String[] bookmarkFromColumns = new String[] {"query",
            "query", "query", "query",
            "query"};
    /**
     * View ids in the order image, name, rating bar, second line, address; every from-columns
     * array above must keep this order and length.
     */
    private final int[] poiViewIds = new int[] {R.id.list_item_poi_image, R.id.list_item_poi_name,
            R.id.list_item_poi_ratingBar, R.id.list_item_poi_line2, R.id.list_item_poi_address};
    /**
     * -1 makes the first camera change count as a zoom change, so bike clusters are built once.
     */
    private float lastZoom = -1;
    /**
     * Id of the current local search; 0 means none. reloadLoaders puts it into the loader
     * arguments.
     */
    long searchId = 0;
    int localSearchOpId;
    /**
     * Current search text, passed to each LocalSearchViewBinder so it can mark matches.
     */
    String searchTextValue = "";
    int lastCount = -1;
    private boolean resultSet = false;

    /**
     * True while a shared text or vCard is being resolved. It keeps onOpsQueueChanged from hiding
     * the progress indicator when the ops queue empties before the lookup finishes.
     */
    boolean intentProgressShown = false;
    private final OperationServiceListener searchCallback = new SearchOperationCallback(this);
    /**
     * Height of the charging list filter bar, measured in onListViewReady.
     */
    int listFilterHeight = 0;
    /**
     * Reachability method; setCalcKind also passes it to the charging renderer, and its ordinal
     * goes into the distance and station operations.
     */
    MobilityAlgorithm.ReachabilityCalculation calcKind = MobilityAlgorithm.ReachabilityCalculation.RADIUS;
    /**
     * Reset in onResume and set after the first non-forced car centering, so later status updates
     * do not keep pulling the camera back to the car.
     */
    private boolean carCentered = false;

    /**
     * Panel slide events go to MapPanelSlideListener, which holds this activity.
     */
    private final SlidingUpPanelLayout.PanelSlideListener panelListener = new MapPanelSlideListener(this);

    /**
     * Keeps the list view and measures the filter bar shown above it: a visible bar of 40 px gives
     * 44, with 4 px of margin added; a missing, invisible or gone bar gives 0.
     */
    @Override
    public void onListViewReady(ListView listView) {
        this.listView = listView;
        View listFilter = findViewById(R.id.layout_cs_list_filter);
        if (listFilter != null && listFilter.getVisibility() == View.VISIBLE)
            listFilterHeight = listFilter.getHeight() + 4;
        else
            listFilterHeight = 0;
    }

    /**
     * Builds the screen in a fixed order: panel sizes are read before the detail header gets them,
     * views and adapters are wired before the map, and the cluster managers and controllers exist
     * only when the map is available. With no map, the map buttons and map bar are hidden and most
     * map-dependent setup is skipped.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A latitude of exactly 0 is treated as "no position passed"; the longitude is read only
        // when the latitude is non-zero.
        if (getIntent().getDoubleExtra(CURRENT_MAP_POSITION_LAT, 0) != 0)
            mapCenterFromIntent = new LatLng(getIntent().getDoubleExtra(CURRENT_MAP_POSITION_LAT, 0),
                    getIntent().getDoubleExtra(CURRENT_MAP_POSITION_LNG, 0));

        setContentView(R.layout.subhero_mobility_rangespider);
        readActionBarDimens();
        ActionBarHelper.setupSubheroActionBar(this);

        findViewById(R.id.layoutOps)
                .setVisibility(L.isDebugEnabled() ? View.VISIBLE : View.GONE);

        ListView listOps = (ListView) findViewById(R.id.listOps);
        searchList = (ListView) findViewById(R.id.listSearch);
        csStatusImage = (ImageView) findViewById(R.id.imageCSstatus);
        bikeStatusImage = (ImageView) findViewById(R.id.imageBikeStatus);
        searchResultLayout = (LinearLayout) findViewById(R.id.layoutSearchResult);
        poiDetailHeader = (PoiDetailHeaderView) findViewById(R.id.map_poi_detail);
        poiDetailHeader.setOnHeaderLayoutUpdatedListener(this);
        // panelMinHeight and panelMaxHeight were filled by readActionBarDimens just above; moving
        // that call below this one would pass zeros.
        poiDetailHeader.setMinMaxHeights(panelMinHeight, panelMaxHeight);

        opsAdapter = new OperationAdapter(this, R.layout.simple_list_item_2, R.id.text1);
        listOps.setAdapter(opsAdapter);

        // List Adapters
        searchAdapter = new SimpleCursorAdapter(this, R.layout.list_item_poi, null,
                searchFromColumns, poiViewIds, 0);
        cacheAdapter = new SimpleCursorAdapter(this, R.layout.list_item_poi, null,
                cacheFromColumns, poiViewIds, 0);
        bookmarkAdapter = new SimpleCursorAdapter(this, R.layout.list_item_poi, null,
                bookmarkFromColumns, poiViewIds, 0);
        bookmarkAdapter.setViewBinder(new LocalSearchViewBinder(LocalSearchViewBinder.Type.LOCAL_BOOKMARK, ""));
        searchList.setAdapter(searchAdapter);
        searchList.setOnItemClickListener(new SearchListItemClickListener(this));

        // Map
        mapFragment = ((SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map));
        // The map can be null, and much of the activity checks for that before touching it.
        map = mapFragment.getMap();
        // The activity serves as both the connection and the failure callback; the client is
        // connected in onStart and disconnected in onStop.
        locationClient = new LocationClient(this, this, this);

        appSettings = AppSettings.getInstance();
        float defaultZoom = appSettings.getZoom();

        mapButtons = (MapButtonsOverlay) findViewById(R.id.map_buttons_ovelay);
        mapButtons.setListener(this);
        mapButtons.setVisibility(map == null ? View.GONE : View.VISIBLE);

        slidingLayout = (SlidingUpPanelLayout) findViewById(R.id.sliding_layout);
        slidingLayout.setPanelSlideListener(panelListener);

        if (map != null) {
            map.setInfoWindowAdapter(new MapInfoWindowAdapter(this));

            map.getUiSettings().setZoomControlsEnabled(true);
            map.setOnMapLongClickListener(this);
            // Without location permission the my-location layer stays off and both location
            // permissions are requested with request code 3, which onRequestPermissionsResult
            // handles.
            if (PermissionHelper.hasLocationPermission(this)) {
                map.setMyLocationEnabled(true);
            } else {
                ActivityCompat.requestPermissions(this,
                        new String[] { Manifest.permission.ACCESS_FINE_LOCATION,
                                Manifest.permission.ACCESS_COARSE_LOCATION },
                        3);
            }
            map.setOnCameraChangeListener(this);
            map.setOnMarkerClickListener(this);
            // 4: hybrid, 1: normal
            map.setMapType(appSettings.isHybridMap() ? 4 : 1);
            mapButtons.setMapTypeHybrid(appSettings.isHybridMap());
            map.getUiSettings().setCompassEnabled(true);
            // The library's own my-location button is off; centering on the user goes through the
            // overlay's button and onMyPositionClicked, which also clears autoCenterDisabled.
            map.getUiSettings().setMyLocationButtonEnabled(false);
            map.getUiSettings().setTiltGesturesEnabled(false);
            map.getUiSettings().setRotateGesturesEnabled(true);

            // The listener gets the stored zoom so it can set the first camera once tiles are
            // loaded.
            map.setOnMapLoadedListener(new MapLoadedListener(this, defaultZoom));
        } else {
            // INVISIBLE rather than GONE keeps the bar's space in the layout.
            findViewById(R.id.mapbar).setVisibility(View.INVISIBLE);

        }
        vehicleButton = (ImageButton) findViewById(R.id.vehiclePosition);
        rangeSpiderButton = (ImageButton) findViewById(R.id.rangeSpider);

        myPositionButton = (ImageButton) findViewById(R.id.myPosition);

        // Both buttons start disabled; updateButtons enables them once a vehicle with an activated
        // finder and a valid position is known.
        ViewUtils.disableImageButtons(vehicleButton, rangeSpiderButton);

        markerPoiMap = new HashMap<Marker, AllPoiRecord>();
        poiMarkerById = new HashMap<Long, Marker>();

        // Flags such as vehicleFinderActivated, the range flags and calcKind come from the stored
        // selected vehicle before any status arrives.
        selectedVehicle = CommunicationFactory2.getDataManager(this)
                .getSelectedVehicle();
        updateVehicleState(selectedVehicle);

        // Layers that cannot apply are switched off in the stored settings: bikes where
        // CountryUtils.showBikes is false, and charging stations for vehicles where
        // CountryUtils.isKorea is true. Committing them means reloadLoaders and the menu follow
        // the same state.
        if (!CountryUtils.showBikes(this) && appSettings.isBikesShown()) {
            appSettings.edit().setBikesShown(false).commit();
        }
        if (CountryUtils.isKorea(selectedVehicle) && appSettings.isChargingStationsShown()) {
            appSettings.edit().setChargingStationsShown(false).commit();
        }

        mapPrefListener = new MapPreferenceListener(this);

        if (map != null) {

            // anchorU and anchorV are float resources read through TypedValue; both renderers use
            // them as marker anchors.
            TypedValue value = new TypedValue();
            getResources().getValue(R.dimen.anchorU, value, true);
            float anchorU = value.getFloat();
            getResources().getValue(R.dimen.anchorV, value, true);
            float anchorV = value.getFloat();

            chargingClusterManager = new ClusterManager<ChargingStationClusterItem>(this, map);
            chargingRenderer = new ChargingStationClusterRenderer(this, map,
                    chargingClusterManager, anchorU, anchorV, calcKind, CarCommonUtils.isI8(selectedVehicle));
            chargingClusterManager.setRenderer(chargingRenderer);
            // With more than two cores, charging stations use the distance-based algorithm;
            // setMaxDistanceAtZoom is static and so affects every instance of that algorithm
            // class. Otherwise, and always for bikes, a grid algorithm wrapped in a pre-caching
            // decorator is used.
            if (CpuCoreCounter.getCpuCount() > 2) {
                NonHierarchicalDistanceBasedAlgorithm<ChargingStationClusterItem> nonHierarchicalDistanceBasedAlgorithm = new NonHierarchicalDistanceBasedAlgorithm<>();
                NonHierarchicalDistanceBasedAlgorithm.setMaxDistanceAtZoom(150);
                chargingClusterManager.setAlgorithm(nonHierarchicalDistanceBasedAlgorithm);
            } else {
                chargingClusterManager.setAlgorithm(
                        new PreCachingAlgorithmDecorator<ChargingStationClusterItem>(
                                new GridBasedAlgorithm<ChargingStationClusterItem>()));
            }

            map.setOnInfoWindowClickListener(chargingClusterManager);

            bikeClusterManager = new ClusterManager<BikegroupClusterItem>(this, map);
            bikeRenderer = new BikeClusterRenderer(this, map, bikeClusterManager, anchorU,
                    anchorV);
            bikeClusterManager.setRenderer(bikeRenderer);
            bikeClusterManager.setAlgorithm(new PreCachingAlgorithmDecorator<BikegroupClusterItem>(
                                    new GridBasedAlgorithm<BikegroupClusterItem>()));

            map.setOnInfoWindowClickListener(bikeClusterManager);

            // The controllers and overlays are created only when a map exists; methods that use
            // them without checking assume a map.
            chargingStationController = new ChargingStationClusterController(chargingClusterManager, this, chargingRenderer);

            bikegroupController = new BikegroupClusterController(bikeClusterManager, this);

            poiMarkerController = new PoiMarkerController(map, this);
            mapController = new MobilityMapController(map, this);
            rangeSpiderOverlay = new RangeSpiderOverlay(map, this);

            // A non-zero SHOW_POI_ID extra loads that POI so it can be shown and selected once its
            // cursor arrives.
            if (getIntent().getLongExtra(SHOW_POI_ID, 0) != 0) {
                Bundle bundle = new Bundle();
                bundle.putLong(SHOW_POI_ID,
                        getIntent().getLongExtra(SHOW_POI_ID, 0));
                getSupportLoaderManager().initLoader(LOADER_POI_EXTRA, bundle, this);
            }
            // Shared intents are handled only when a map exists, because they end in showing a
            // marker.
            handleSendIntent();

        }

        // Changes to the charging station filter reach FilterPreferenceListener, which is
        // registered for the activity's lifetime.
        filterPreferences = CSFilterPreferences.getInstance();
        filterPrefListener = new FilterPreferenceListener(this);
        filterPreferences.registerOnSharedPreferenceChangeListener(filterPrefListener);
        disableHardwareMenuKey();
    }

    /**
     * Handles an incoming SEND intent. The action is compared case-insensitively. Plain text goes
     * to LocationLookup with ShareCallback. A vCard stream is parsed and dispatched by address
     * count: none shows a message, one is imported directly, and more open a chooser. RESULT_OK is
     * set and resultSet marked before the work starts, so the calling app gets OK even if the
     * lookup fails later.
     */
    private void handleSendIntent() {
        String action = getIntent().getAction();
        if (action != null && action.equalsIgnoreCase("android.intent.action.SEND")) {

            if (getIntent().getType().equals("text/plain")) {
                String stringExtra = getIntent().getStringExtra(Intent.EXTRA_TEXT);
                if (stringExtra != null) {
                    setResult(Activity.RESULT_OK);
                    resultSet = true;
                    L.info("Intent has text:" + stringExtra);
                    intentProgressShown = true;
                    ActionBarHelper.showProgressIndicator(McvMapActivity.this);
                    LocationLookup locationLookup = new LocationLookup(new ShareCallback(this));
                    locationLookup.lookup(stringExtra);
                }
            } else if (getIntent().getType().equals("text/x-vcard") || getIntent().getType()
                    .equals("text/vcard")) {
                // The vCard arrives as a stream URI in the extras; without one nothing happens and
                // no result is set.
                Uri uri = (Uri) getIntent().getExtras().get(Intent.EXTRA_STREAM);
                if (uri != null) {
                    setResult(Activity.RESULT_OK);
                    L.info("VCard Intent from another app found");
                    resultSet = true;
                    VCard vcard;
                    try {
                        // Only the first vCard in the stream is used; a read failure is reported
                        // and the intent is otherwise ignored.
                        vcard = Ezvcard.parse(getContentResolver().openInputStream(uri)).first();
                        switch (vcard.getAddresses().size()) {
                            case 0:
                                // With no address there is nothing to place, so the progress
                                // indicator shown for the intent is cleared before the message
                                // appears.
                                intentProgressShown = false;
                                ActionBarHelper.hideProgressIndicator(McvMapActivity.this);
                                showOkDialog(
                                        getString(R.string.SID_CE_BMWIREMOTE_MOBILITY_CONTACTS_LABEL_UNKNOWN_ADDRESS),
                                        this);
                                break;

                            case 1:
                                importVCardAddress(vcard, 0);

                                break;

                            default:
                                showAddressChooser(vcard);
                                break;
                        }
                    } catch (IOException e) {
                        L.logException(e);
                    }

                }
            }
        }
    }

    /**
     * Builds one entry per address as street, postal code and locality on separate lines, with
     * "null" text stripped and the result trimmed: a missing street with postal code 12345 and
     * locality Town becomes "null\n12345\nTown", then "\n12345\nTown", then "12345\nTown". The
     * click listener receives the vCard together with the tapped index.
     */
    private void showAddressChooser(final VCard vcard) {
        String[] items = new String[vcard.getAddresses().size()];
        for (int i = 0; i < vcard.getAddresses().size(); i++) {
            Address address = vcard.getAddresses().get(i);
            items[i] = (address.getStreetAddress() + "\n"
                    + address.getPostalCode() + "\n" + address.getLocality()).replace("null", "").trim();

        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.SID_CE_BMWIREMOTE_MOBILITY_CONTACTS_LABEL_CHOOSE_ADDRESS));
        builder.setItems(items, new VCardImportClickListener(this, vcard));
        AlertDialog alert = builder.create();
        alert.show();

    }

    /**
     * Finds or creates the friend POI for the chosen address, then fetches its row in the combined
     * POI table with type FRIEND and origID equal to the POI id. A latitude of 0 counts as not yet
     * geocoded: the progress indicator is shown and the address is geocoded, with
     * AllPoiGeocodeCallback showing the row afterwards.
     */
    void importVCardAddress(VCard vcard, int index) {
        if (vcard != null) {
            PoiRecord poi = findOrCreateVCardPoi(vcard, index);
            AllPoiRecord allPoi = (AllPoiRecord) SQuery.c()
                    .a(
                    "type",
                    " = ",
                    Poi.PoiType.FRIEND.name())
                    .a(
                    "origID",
                    " = ",
                    poi.getId())
                    .b(
                            CDCommContract.AllPoi.CONTENT_URI);
            if (poi.getLat() != 0)
                showPoiRecord(allPoi);
            else {
                intentProgressShown = true;
                ActionBarHelper.showProgressIndicator(McvMapActivity.this);
                PoiHelper.getLocationFromAddress(this, poi, true,
                        new AllPoiGeocodeCallback(this, allPoi));
            }
        }
    }

    /**
     * Shows the combined-table row of type DROPPED_PIN for the given POI and ends the intent
     * progress state that handleSendIntent started.
     */
    void openPoiRecord(PoiRecord poi) {
        AllPoiRecord allPoi = (AllPoiRecord) SQuery.c().a(
                "type",
                " = ",
                Poi.PoiType.DROPPED_PIN.name()).a("origID",
                " = ", poi.getId())
                .b(CDCommContract.AllPoi.CONTENT_URI);
        showPoiRecord(allPoi);
        intentProgressShown = false;
        ActionBarHelper.hideProgressIndicator(McvMapActivity.this);
    }

    /**
     * Looks up friend POIs with the vCard's formatted name and returns the first whose street and
     * city equal the chosen address. Null vCard fields are compared as "". Stored null city or
     * street values are rewritten to "" and saved so the equals calls below cannot fail on null.
     * The postal code is not compared. If nothing matches, a new favorite FRIEND POI with the
     * current time as favorite date is saved.
     */
    private PoiRecord findOrCreateVCardPoi(VCard vcard, int index) {

        Iterator poiIt = SQuery.c()
                .a("type", " = ",
                        Poi.PoiType.FRIEND.name())
                .a("name", " = ", vcard.getFormattedName().getValue())
                .a(
                        CDCommContract.Poi.CONTENT_URI).iterator();
        PoiRecord poi = null;
        while (poiIt.hasNext()) {
            PoiRecord poiFound = (PoiRecord) poiIt.next();
            if (poiFound.getCity() == null) {
                poiFound.setCity("");
                poiFound.save(false);
            }
            if (poiFound.getStreet() == null) {
                poiFound.setStreet("");
                poiFound.save(false);
            }
            final String street = vcard.getAddresses().get(index).getStreetAddress();
            final String city = vcard.getAddresses().get(index).getLocality();
            if (poiFound.getStreet().equals(street == null ? "" : street) &&
                    poiFound.getCity().equals(city == null ? "" : city)) {
                poi = poiFound;
                break;
            }
        }

        if (poi == null) {
            poi = new PoiRecord();
            poi.setName(vcard.getFormattedName().getValue());
            poi.setStreet(vcard
                    .getAddresses().get(index).getStreetAddress());
            poi.setCity(vcard.getAddresses()
                    .get(index).getLocality());
            poi.setPostalCode(vcard
                    .getAddresses().get(index).getPostalCode());
            poi.setFavorite(true);
            poi.setFavoriteDate(System.currentTimeMillis());
            poi.setType(Poi.PoiType.FRIEND.name());
            poi.save(true);
        }
        return poi;
    }

    /**
     * Reads the panel heights from theme attributes in pixels for this display: the minimum is the
     * list item height, and the maximum is the large list item height times 1.12, truncated, so 80
     * px gives 89.6 and then 89.
     */
    private void readActionBarDimens() {
        TypedValue tv = new TypedValue();
        DisplayMetrics metrics = new DisplayMetrics();
        Display display = getWindowManager().getDefaultDisplay();
        display.getMetrics(metrics);

        getTheme().resolveAttribute(android.R.attr.listPreferredItemHeight, tv, true);
        this.panelMinHeight = (int) tv.getDimension(metrics);

        getTheme().resolveAttribute(android.R.attr.listPreferredItemHeightLarge, tv, true);
        this.panelMaxHeight = (int) (tv.getDimension(metrics) * 1.12f);
    }

    /**
     * True when the starting intent asked for a specific POI; 0 counts as absent.
     */
    protected boolean hasPoiIdExtra() {
        return getIntent().getLongExtra(SHOW_POI_ID, 0) != 0;
    }

    /**
     * Recenters the charging station reload on the camera target, or on the saved position when
     * there is no map, records that point in lastChargingLocation and starts a RELOAD
     * CalcDistanceTask on the thread pool. Distances are computed off the UI thread and the loader
     * restarts only afterwards. Any exception along the way is reported and the reload is skipped.
     * Nothing happens while the charging layer is off.
     */
    final void reloadChargingStations() {
        if (appSettings.isChargingStationsShown()) {
            Bundle bundle = new Bundle();
            if (map == null) {
                LatLng latLng = getSavedLatLng();
                bundle.putDouble(LATITUDE, latLng.latitude);
                bundle.putDouble(LONGITUDE, latLng.longitude);
            } else {
                bundle.putDouble(LATITUDE, map.getCameraPosition().target.latitude);
                bundle.putDouble(LONGITUDE, map.getCameraPosition().target.longitude);
            }
            try {
                lastChargingLocation.setLatitude(bundle.getDouble(LATITUDE));
                lastChargingLocation.setLongitude(bundle.getDouble(LONGITUDE));
                L.debug("restart chargingstation " +
                                lastChargingLocation.getLatitude() + "/" +
                                lastChargingLocation.getLongitude()
                        );
                new CalcDistanceTask(this, CalcDistanceKind.RELOAD).executeOnExecutor(
                        AsyncTask.THREAD_POOL_EXECUTOR, bundle);
            } catch (Exception e) {
                L.error(e.getMessage());
            }
        }

    }

    /**
     * Sets ViewConfiguration's private static sHasPermanentMenuKey to false through reflection, so
     * the action bar shows an overflow menu even on devices with a hardware menu key.
     * getDeclaredField throws when the field is absent, and that is caught and reported.
     */
    private void disableHardwareMenuKey() {
        try {
            ViewConfiguration config = ViewConfiguration.get(this);
            Field menuKeyField = ViewConfiguration.class
                    .getDeclaredField("sHasPermanentMenuKey");
            if (menuKeyField != null) {
                menuKeyField.setAccessible(true);
                menuKeyField.setBoolean(config, false);
            }
        } catch (Exception ex) {
            L.error("Setting no hardware options key failed");
        }
    }

    /**
     * Position saved by saveMapPosition, rounded with round6dig; AppSettings stores it as float.
     */
    final LatLng getSavedLatLng() {
        double lat = DatabaseHelper.round6dig(AppSettings.getInstance()
                .getLatitude());
        double lng = DatabaseHelper.round6dig(AppSettings.getInstance()
                .getLongitude());
        return new LatLng(lat, lng);
    }

    /**
     * Decides whether the charging station data needs a server request. The camera target rounded
     * with round100m is compared with the saved position: a refresh is due when the remaining
     * electric range changed since the last status or the camera moved more than 1500 m. Example:
     * range 120 last time and 118 now refreshes at once; with equal ranges, a move of 1600 m
     * refreshes and 900 m does not. On refresh the camera position becomes the new saved
     * reference, and the request uses range plus 3 (118 gives 121) as its radius.
     * lastRemainingRange is updated even when no refresh happens.
     */
    private boolean refreshChargingStations() {
        double camLat = DatabaseHelper.round100m(map.getCameraPosition().target.latitude);
        double camLon = DatabaseHelper.round100m(map.getCameraPosition().target.longitude);
        LatLng latLng = getSavedLatLng();

        Location loc = new Location("map");
        loc.setLatitude(camLat);
        loc.setLongitude(camLon);

        Location save = new Location("save");
        save.setLatitude(latLng.latitude);
        save.setLongitude(latLng.longitude);

        int dist2cam = Math.round(save.distanceTo(loc));

        boolean refresh = false;

        // A rounded latitude of 0 is taken as "no camera yet", so no comparison is made and no
        // request follows.
        if (vehicleStatus != null && camLat != 0) {
            refresh = lastRemainingRange != vehicleStatus.getRemainingRangeElectric()
                    || dist2cam > 1500;
            lastRemainingRange = vehicleStatus.getRemainingRangeElectric();
        }
        if (refresh && map != null) {
            if (vehicleStatus != null) {
                saveMapPosition(camLat, camLon);
                setCalcKind(MobilityAlgorithm.getCalculationKind(selectedVehicle));
                double carLat = 0, carLon = 0;
                if (vehicleStatus.getPosition() != null) {
                    carLat = vehicleStatus.getPosition().getLatitude();
                    carLon = vehicleStatus.getPosition().getLongitude();
                }

                Ops.a(GetChargingstationsStaticOperation.newIntent(
                        DatabaseHelper.round1km(camLat), DatabaseHelper.round1km(camLon),
                        lastRemainingRange + 3, carLat, carLon,
                        0, false, false,
                        null, null,
                        false,
                        null, null, null, null, null,
                        lastRemainingRange,
                        vehicleStatus.getMaxRangeElectric(), calcKind.ordinal(), CarCommonUtils.isI8(selectedVehicle)));
            }
        }
        return refresh;
    }

    /**
     * Keeps calcKind and the charging renderer in step; the renderer may still be null during
     * early setup.
     */
    private void setCalcKind(MobilityAlgorithm.ReachabilityCalculation calculationKind) {
        this.calcKind = calculationKind;
        if (chargingRenderer != null)
            chargingRenderer.setCalculationKind(calcKind);
    }

    /**
     * Asks for bike groups around the camera target. Each coordinate is passed through round3dig
     * and then offset by 0.000001, so a rounded 48.137 is sent as 48.137001.
     */
    public void loadBikes() {
        double lat = DatabaseHelper.round3dig(
                map.getCameraPosition().target.latitude) + 0.000001;
        double lng = DatabaseHelper.round3dig(
                map.getCameraPosition().target.longitude) + 0.000001;

        if (map != null) {
            Ops.a(GetBikesOperation.newIntent(
                    lat, lng,
                    3, 30));
        }
    }

    /**
     * lastChargingLocation is created here on each start and set to the camera target before
     * reloadLoaders, so later distance checks begin from the current view. Without a map only the
     * range spider listener is added.
     */
    @Override
    protected void onStart() {
        super.onStart();
        lastChargingLocation = new Location("lastCS");
        locationClient.connect();
        if (map != null) {
            lastChargingLocation.setLatitude(map.getCameraPosition().target.latitude);
            lastChargingLocation.setLongitude(map.getCameraPosition().target.longitude);
            reloadLoaders();
            getVehicleStatusCommunication().requestStatus(false);
            getVehicleCommunication().fetchVehicles(false);
            setSettingsListener(true);
        }
        if (map == null)
            getRangeSpiderCommunication().addListener(this);
    }

    /**
     * Registers or removes the AppSettings listener. The layer setters wrap their own commits in
     * false/true calls so their own change does not reach MapPreferenceListener.
     */
    public void setSettingsListener(boolean enable) {
        if (enable)
            appSettings.registerListener(mapPrefListener);
        else
            appSettings.unregisterListener(mapPrefListener);
    }

    /**
     * Restores what onPause and onStop turned off, sets carCentered back to false so the next
     * status centers on the car once, refreshes buttons and requests a charging station reload.
     */
    @Override
    protected void onResume() {
        super.onResume();
        setSettingsListener(true);
        if (map != null && PermissionHelper.hasLocationPermission(this))
            map.setMyLocationEnabled(true);
        updateButtons();

        getVehicleStatusCommunication().addListener(this);
        getVehicleCommunication().addListener(this);

        opsListener = SurveillanceOpsServiceListener.getInstance(this);
        Ops.a(opsListener);
        opsAdapter.registerListener();

        carCentered = false;

        Ops.a(SyncContactsOperation.newIntent());

        reloadChargingStations();

    }

    /**
     * Code 3 matches the location request in onCreate and turns the my-location layer on when
     * granted; code 4 starts a contact sync when granted. An empty result array means the request
     * was cancelled, so nothing changes.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
            String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 3: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length == 1
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    map.setMyLocationEnabled(true);
                }
                break;
            }
            case 4: {
                if (grantResults.length == 1
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Ops.a(SyncContactsOperation.newIntent());
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Undoes what onStart and onResume registered: settings listener, location client, my-location
     * layer, vehicle listeners and the ops queue listener.
     */
    @Override
    protected void onStop() {
        super.onStop();
        setSettingsListener(false);

        locationClient.disconnect();
        if (map != null) {
            map.setMyLocationEnabled(false);
        }
        getVehicleStatusCommunication().removeListener(this);
        getVehicleCommunication().removeListener(this);

        Ops.b(opsListener);
        opsListener.unregisterListener(this);
        opsAdapter.undregisterListener();
    }

    /**
     * Stores zoom and camera target so the next session starts there. The zoom is rounded to a
     * whole level, so 14.6 is stored as 15; saveMapPosition skips a latitude of 0.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (map != null) {
            AppSettings.getInstance()
                    .edit()
                    .setZoom(Math.round(map.getCameraPosition().zoom))
                    .commit();
            saveMapPosition(DatabaseHelper.round6dig(map.getCameraPosition().target.latitude),
                    DatabaseHelper.round6dig(map.getCameraPosition().target.longitude));
        }
    }

    /**
     * Drops the map references; code that checks for a null map treats the activity as map-less
     * from here on.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        map = null;
        mapFragment = null;
    }

    /**
     * Switches all vehicle-derived state to the new vehicle and replays the last status against
     * it. For vehicles where AppHelper.isOnlineSearchUnsupported is true, the base map is removed
     * and MapTileProvider tiles are laid at z-index -90 so markers and overlays stay above them;
     * map type switching and the search item are disabled for such vehicles.
     */
    @Override
    public void onSetSelectedVehicle(VehicleList.Vehicle vehicle, boolean fromMenu) {
        selectedVehicle = vehicle;
        updateVehicleState(vehicle);
        if (vehicleStatus != null)
            onReceivedVehicleStatus(vehicleStatus, true);
        updateButtons();
        if (map != null && vehicle.getOnlineSearchMode() != null) {
            if (AppHelper.isOnlineSearchUnsupported(vehicle)) {
                // 0: no base map, tiles come from the overlay
                map.setMapType(0);
                TileOverlayOptions opts = new TileOverlayOptions();
                opts.tileProvider(new MapTileProvider(this));
                opts.zIndex(-90);
                map.addTileOverlay(opts);
            }
            mapButtons.setMapTypeChangeEnable(!AppHelper.isOnlineSearchUnsupported(vehicle));
        }
        if (searchMenuItem != null)
            searchMenuItem.setVisible(!AppHelper
                    .isOnlineSearchUnsupported(selectedVehicle));
    }

    /**
     * Enables or disables the car, range and own-position buttons on both button sets. Without an
     * activated vehicle finder the car and range buttons are off. With one but no valid car
     * position they keep their state. The range button also needs the layer to be shown and either
     * a range spider or a positive electric range. The own-position button depends only on a
     * connected client with a last location.
     */
    private void updateButtons() {
        if (!vehicleFinderActivated) {
            ViewUtils.disableImageButtons(vehicleButton, rangeSpiderButton);
            mapButtons.setVehiclePositionEnabled(false);
            mapButtons.setRangeSpiderEnabled(false);
        } else {
            if (carPositionValid) {
                ViewUtils.enableImageButtons(vehicleButton);
                mapButtons.setVehiclePositionEnabled(true);
                if (rangeSpiderOverlay != null && isRangeSpiderShown()
                        && (rangeSpiderOverlay.getRangeSpider() != null ||
                                vehicleStatus.getRemainingRangeElectric() > 0)) {
                    ViewUtils.enableImageButtons(rangeSpiderButton);
                    mapButtons.setRangeSpiderEnabled(true);
                } else {
                    ViewUtils.disableImageButtons(rangeSpiderButton);
                    mapButtons.setRangeSpiderEnabled(false);
                }
            }
        }
        if (locationClient.isConnected() && locationClient.getLastLocation() != null) {
            ViewUtils.enableImageButtons(myPositionButton);
            mapButtons.setMyPositionEnabled(true);
        } else {
            ViewUtils.disableImageButtons(myPositionButton);
            mapButtons.setMyPositionEnabled(false);
        }
        setRangeSpiderVisible(rangeMapEnabled);
    }

    /**
     * A null vehicle leaves every derived flag as it was.
     */
    private void updateVehicleState(VehicleList.Vehicle vehicle) {
        if (vehicle != null) {
            vehicleFinderActivated = vehicle != null
                    && vehicle.getVehicleFinder() == VehicleList.Vehicle.Activation.ACTIVATED;
            rangeMapEnabled = MobilityAlgorithm.isRangeSpiderActivated(vehicle);
            rangePolygonEnabled = MobilityAlgorithm.isRangeSpiderRangePolygon(vehicle);
            L.debug("RangeMap activated:" + rangeMapEnabled + " polygon:" + rangePolygonEnabled);
            setCalcKind(MobilityAlgorithm.getCalculationKind(vehicle));
        }
    }

    /**
     * The range button and both border views go together, so hiding one without the others leaves
     * stray borders.
     */
    private void setRangeSpiderVisible(boolean enabled) {
        View rangeSpideBtnBorder = findViewById(R.id.rangeSpideBtnBorder);
        View rangeSpideBtnGrayBorder = findViewById(R.id.rangeSpideBtnGrayBorder);
        if (enabled) {
            rangeSpiderButton.setVisibility(View.VISIBLE);
            rangeSpideBtnBorder.setVisibility(View.VISIBLE);
            rangeSpideBtnGrayBorder.setVisibility(View.VISIBLE);
            mapButtons.setRangeSpiderVisibility(View.VISIBLE);
        } else {
            rangeSpiderButton.setVisibility(View.GONE);
            rangeSpideBtnBorder.setVisibility(View.GONE);
            rangeSpideBtnGrayBorder.setVisibility(View.GONE);
            mapButtons.setRangeSpiderVisibility(View.GONE);
        }
    }

    /**
     * Sets up the SearchView only when there is a map. Internal views are found through framework
     * id names: submit_area, search_src_text, search_voice_btn and search_go_btn. A
     * recent-searches button is added at index 0 of the submit area and stays hidden until needed.
     * searchText, searchGoButton and recentSearchButton are assigned only here, so code using them
     * relies on the menu having been created.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_map, menu);

        if (map != null) {
            searchMenuItem = menu.findItem(R.id.action_search);
            searchMenuItem.setVisible(!AppHelper
                    .isOnlineSearchUnsupported(selectedVehicle));

            SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
            searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
            searchView.setIconifiedByDefault(true);
            searchView.setSubmitButtonEnabled(true);
            searchView.setIconified(true);

            searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
            searchView.setVisibility(AppHelper.isOnlineSearchUnsupported(selectedVehicle) ? View.GONE : View.VISIBLE);

            int submit_area_id = searchView.getContext().getResources()
                    .getIdentifier("android:id/submit_area", null, null);
            submitArea = (LinearLayout) searchView.findViewById(submit_area_id);

            int search_src_text_id = searchView.getContext().getResources()
                    .getIdentifier("android:id/search_src_text", null, null);
            // input field
            searchText = (TextView) searchView.findViewById(search_src_text_id);

            Ops.a(searchCallback);
            int voice_btn_id = searchView.getContext().getResources()
                    .getIdentifier("android:id/search_voice_btn", null, null);
            ImageView searchVoiceButton = (ImageView) searchView.findViewById(voice_btn_id);
            searchVoiceButton.setVisibility(View.VISIBLE);

            int go_btn_id = searchView.getContext().getResources()
                    .getIdentifier("android:id/search_go_btn", null, null);
            searchGoButton = (ImageView) searchView.findViewById(go_btn_id);
            searchGoButton.setImageResource(R.drawable.ic_hero_mobility_map_search);

            searchView.setOnQueryTextListener(new SearchQueryListener(this));

            recentSearchButton = new ImageView(this);
            recentSearchButton.setClickable(true);
            recentSearchButton.setFocusable(true);
            recentSearchButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            recentSearchButton.setPadding(2, 2, 2, 2);
            recentSearchButton.setImageResource(R.drawable.ic_hero_mobility_map_recentsearchlist);
            recentSearchButton.setBackgroundResource(R.drawable.item_background_holo_dark);
            submitArea.addView(recentSearchButton, 0);
            recentSearchButton.setVisibility(View.GONE);
            recentSearchButton.setOnClickListener(new MapPanelToggleListener(this));

            searchView.setOnCloseListener(new SearchCloseListener(this));

            searchView.setOnQueryTextFocusChangeListener(new SearchFocusListener(this));
        }

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * When the results become visible and the client has a last location, the camera zooms to the
     * result POIs; forceFit only applies while the results are visible.
     */
    protected void setSearchResultVisible(int visible, boolean forceFit) {
        searchResultLayout.setVisibility(visible);
        if (visible == View.VISIBLE && map != null && locationClient.getLastLocation() != null)
            mapController.zoomToPois(map.getMyLocation(),
                    isSearchResultVisible() && forceFit);
    }

    protected boolean isSearchResultVisible() {
        return searchResultLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * While busy the go button is disabled and the recent-searches button turns into a spinning
     * loader; clearing the animation first on the way back stops it before the icon is restored.
     */
    protected void setSearchBusy(boolean busy) {
        if (busy) {
            searchGoButton.setClickable(false);
            ViewUtils.disableView(searchGoButton);
            recentSearchButton.setClickable(false);
            recentSearchButton.setFocusable(false);
            recentSearchButton.setImageResource(R.drawable.ic_loading_spinner);
            Animation rotation = AnimationUtils.loadAnimation(this,
                    R.anim.actionbar_progress_animation_turn_left);
            recentSearchButton.startAnimation(rotation);
        } else {
            searchGoButton.setClickable(true);
            recentSearchButton.clearAnimation();
            ViewUtils.enableView(searchGoButton);
            recentSearchButton.setClickable(true);
            recentSearchButton.setFocusable(true);
            recentSearchButton.setImageResource(R.drawable.ic_hero_mobility_map_recentsearchlist);
        }
    }

    /**
     * Returns the stored id for a query with exactly this text, so a repeated query reuses its
     * results; otherwise the value for max(localSearchId) plus one. Example: a new query when the
     * highest id is 7 gets 8.
     */
    protected long getLocalSearchId(String text) {
        LocalSearchQueryRecord searchQuery = (LocalSearchQueryRecord) SQuery
                .c()
                .a(
                        "query",
                        " = ", text)
                .b(
                        CDCommContract.LocalSearchQuery.CONTENT_URI);

        long searchId = searchQuery == null ? SQuery.c()
                .c(
                        CDCommContract.LocalSearchQuery.CONTENT_URI,
                        "max(localSearchId)") + 1
                : searchQuery.getLocalSearchId();
        return searchId;
    }

    /**
     * Without a map every item is disabled and its icon drawn at alpha 127 of 255, about half
     * transparent. With a map, the bike item follows CountryUtils.showBikes, the charging item is
     * hidden for isKorea vehicles, and the bookmark item is renamed to last destinations where
     * online search is unsupported.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        if (map == null)
            for (int i = 0; i < menu.size(); i++) {
                menu.getItem(i).setEnabled(false);
                menu.getItem(i).getIcon().setAlpha(127);
            }
        else {
            for (int i = 0; i < menu.size(); i++) {
                if (menu.getItem(i).getItemId() == R.id.menu_call_a_bike)
                    menu.getItem(i).setVisible(CountryUtils.showBikes(this));
                else if (menu.getItem(i).getItemId() == R.id.menu_charging_station) {
                    if (selectedVehicle == null)
                        selectedVehicle = CommunicationFactory2.getDataManager(this)
                                .getSelectedVehicle();
                    menu.getItem(i).setVisible(!CountryUtils.isKorea(selectedVehicle));
                } else if (menu.getItem(i).getItemId() == R.id.menu_bookmark_list &&
                        AppHelper.isOnlineSearchUnsupported(getDataManager().getSelectedVehicle()))
                    menu.getItem(i).setTitle(R.string.SID_CE_BMWIREMOTE_MOBILITY_LOCATIONS_BTN_LAST_DESTINATIONS);
            }
        }
        return true;
    }

    /**
     * Each menu item opens a list or dialog. The bookmark item starts PoiListActivity with the
     * current camera target; its result comes back under REQUEST_BOOKMARK_LIST. Home removes the
     * vehicle listeners before finishing.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        int id = item.getItemId();

        if (id == R.id.action_search) {
            searchView.setIconified(false);
        } else if (id == R.id.menu_layers) {
            onOpenLayerMenu(null);
        } else if (id == R.id.menu_call_a_bike) {
            showBikeList();
        } else if (id == R.id.menu_charging_station) {
            showChargingStationList();
        } else if (id == R.id.menu_favorite_list) {
            showFavoriteList();
        } else if (id == R.id.menu_destinations) {
            showDestinationList();
        } else if (id == R.id.menu_bookmark_list) {
            Intent intent = new Intent(this, PoiListActivity.class);
            intent.putExtra("from_map", true);
            if (map != null) {
                intent.putExtra(CURRENT_MAP_POSITION_LAT,
                        map.getCameraPosition().target.latitude);
                intent.putExtra(CURRENT_MAP_POSITION_LNG,
                        map.getCameraPosition().target.longitude);
            }
            startActivityForResult(intent, REQUEST_BOOKMARK_LIST);
        } else if (id == android.R.id.home) {
            getVehicleStatusCommunication().removeListener(this);
            getVehicleCommunication().removeListener(this);
            finish();
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    /**
     * Each list follows the same steps: switch the header to that list, anchor the panel, then
     * replace the panel content with the list fragment.
     */
    private void showDestinationList() {
        poiDetailHeader.showDestinationList();
        slidingLayout.setPanelState(PanelState.ANCHORED);
        showFragment(new FragmentDestinationList());
    }

    /**
     * Every fragment shown this way replaces the panel content and is added to the back stack.
     */
    public void showFragment(McvBaseSupportListViewFragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        // Replace whatever is in the fragment_container view with this
        // fragment and add the transaction to the back stack
        transaction.replace(R.id.fragment_container, fragment);
        transaction.addToBackStack((String) null);
        // Commit the transaction
        transaction.commit();
    }

    private void showBikeList() {
        poiDetailHeader.showBikeList();
        slidingLayout.setPanelState(PanelState.ANCHORED);
        // The bike list is kept in a field so onCameraChange can update its distances while it is
        // attached.
        bikeList = new FragmentBikeList();
        showFragment(bikeList);
    }

    private void showChargingStationList() {
        poiDetailHeader.showChargingStationList();
        slidingLayout.setPanelState(PanelState.ANCHORED);
        showFragment(new FragmentChargingStationList());

    }

    private void showFavoriteList() {
        poiDetailHeader.showFavoritesList();
        slidingLayout.setPanelState(PanelState.ANCHORED);
        showFragment(new FragmentMapFavoriteList());

    }

    /**
     * Back closes the activity only when the panel is hidden and the search field is collapsed;
     * otherwise it keeps only the selected search marker, hides the panel, collapses search and
     * moves the camera back to the last tapped marker.
     */
    @Override
    public void onBackPressed() {
        if (slidingLayout.getPanelState() == PanelState.HIDDEN
                && (searchView == null || searchView.isIconified())) {
            getVehicleStatusCommunication().removeListener(this);
            getVehicleCommunication().removeListener(this);
            finish();
        } else {
            mapButtons.setVisibility(map == null ? View.GONE : View.VISIBLE);
            mapController.keepOnlyMarker(selectedMarker);
            setPanelVisibility(View.GONE);
            searchView.setIconified(true);
            CameraHelper.moveCameraToLastClickedMarker(map);
        }
    }

    /**
     * Ignored while the panel is being dragged. Hiding an expanded or anchored panel collapses it
     * first; GONE on a collapsed panel hides it. Showing a hidden panel collapses it and closes
     * the keyboard, and showing a panel in any other non-collapsed state anchors it.
     */
    private void setPanelVisibility(int value) {
        if (slidingLayout.getPanelState() != PanelState.DRAGGING) {
            boolean showing = (slidingLayout.getPanelState() == PanelState.EXPANDED ||
                    slidingLayout.getPanelState() == PanelState.ANCHORED);
            if ((value != View.VISIBLE && showing))
                slidingLayout.setPanelState(PanelState.COLLAPSED);
            else if (value == View.VISIBLE && slidingLayout.getPanelState() == PanelState.HIDDEN) {
                slidingLayout.setPanelState(PanelState.COLLAPSED);
                hideSoftKeyboard();
            } else if (value == View.VISIBLE
                    && slidingLayout.getPanelState() != PanelState.COLLAPSED)
                slidingLayout.setPanelState(PanelState.ANCHORED);
            else if (value == View.GONE)
                slidingLayout.setPanelState(PanelState.HIDDEN);
        }
    }

    /**
     * Replaces all favorite markers with one per record and rebuilds both lookup maps, so markers
     * from an earlier load do not remain. A null list or no map leaves the markers alone, but the
     * buttons are still refreshed.
     */
    public void showFavorites(List<AllPoiRecord> list) {
        if (list != null && map != null) {
            removeFavoriteMarkers();
            poiMarkerById.clear();
            for (AllPoiRecord poi : list) {
                Marker mapMarker = map.addMarker(new MarkerOptions()
                        .position(new LatLng(poi.getLat(), poi.getLon()))
                        .icon(BitmapDescriptorFactory
                                .fromResource(MapIconUtils.getAllPoiPinIcon(poi))
                        ));
                markerPoiMap.put(mapMarker, poi);
                poiMarkerById.put(poi.getId(), mapMarker);
                L.info("hash add " + poi.getName());
            }
        }
        updateButtons();
    }

    /**
     * Finds a marker for the record in order: favorite markers by id, then, for charging stations,
     * the rendered cluster marker, and finally a new marker from mapController at the current
     * zoom. The marker is then handled as if tapped and the search field is reset.
     */
    public void showPoiRecord(AllPoiRecord poi) {
        if (poi != null && map != null) {
            Marker marker = poiMarkerById.get(poi.getId());
            if (marker == null && poi.getType().equals(Poi.PoiType.CHARGING_STATION.name())) {
                ChargingStationClusterItem chargingItem = chargingStationController.findStationItem(
                        poi.getOrigID());
                marker = chargingRenderer.getMarker(chargingItem);
            }
            if (marker == null)
                marker = mapController.showAllPoiRecord(poi, CameraHelper.getZoomOrDefault(map),
                        this);
            if (marker != null) {
                onMarkerClick(marker);
                resetSearchField();
            }
        }
        updateButtons();
    }

    /**
     * searchText exists only after the options menu was built with a map.
     */
    private void resetSearchField() {
        if (searchText != null) {
            searchText.setText("");
            hideSoftKeyboard();
            searchView.setIconified(true);
        }

    }

    private void removeFavoriteMarkers() {
        for (Marker marker : markerPoiMap.keySet()) {
            marker.remove();
        }
        markerPoiMap.clear();
    }

    /**
     * Called after charging stations load so favorite info windows are shown again above the
     * redrawn markers.
     */
    private void showFavoriteInfoWindows() {
        for (Marker marker : markerPoiMap.keySet()) {
            marker.showInfoWindow();
        }
    }

    /**
     * Uses the range spider's center when one is set, otherwise the car position. Distances are
     * recomputed only when the panel is not expanded or anchored, or the panel layout is not
     * visible, so an open detail view is not changed underneath the user.
     */
    private void calcDistanceToCar(boolean forceRefresh) {
        GeoPosition lastUsedCarPosition = null;
        if (rangeSpiderOverlay.getSpiderCenter() != null)
            lastUsedCarPosition = rangeSpiderOverlay.getSpiderCenter();
        else if (vehicleStatus != null)
            lastUsedCarPosition = vehicleStatus.getPosition();

        boolean poiVisible = slidingLayout.getPanelState() == PanelState.EXPANDED
                || slidingLayout.getPanelState() == PanelState.ANCHORED;
        if (lastUsedCarPosition != null &&
                (slidingLayout.getVisibility() != View.VISIBLE || !poiVisible))
            Ops.a(CalcDistance2CarPoiOperation.newIntent(
                    lastUsedCarPosition.getLatitude(),
                    lastUsedCarPosition.getLongitude(),
                    vehicleStatus.getRemainingRangeElectric(), vehicleStatus.getMaxRangeElectric(),
                    forceRefresh,  calcKind.ordinal(), CarCommonUtils.isI8(selectedVehicle)));

    }

    /**
     * Stores the status and updates, in order: car marker, charging station request, car position
     * validity, simple range drawing, buttons and one automatic car centering. When a charging
     * refresh was sent, POI distances to the car are recalculated in an operation and in
     * DatabaseHelper. A range polygon is requested when this status did not come with one and the
     * vehicle supports range polygons.
     */
    @Override
    public void onReceivedVehicleStatus(VehicleStatus vs, boolean rangepolygon) {
        L.info("vehicles Status received remainingRangeElectric:" + vs.getRemainingRangeElectric());
        if (vs != null && map != null) {
            vehicleStatus = vs;

            // car marker
            updateCarMarker(vehicleStatus);

            boolean refresh = false;
            if (appSettings.isChargingStationsShown())
                refresh = refreshChargingStations();

            carPositionValid = vehicleStatus.getPosition() != null
                    && vehicleStatus.getPosition().getPositionStatus() == VehicleStatus.Position.PositionStatus.OK;

            rangeSpiderOverlay.drawSimpleRange(vehicleStatus.getRemainingRangeElectric());
            updateButtons();
            if (carPositionValid)
                onCenterCarLocation(false);

            if (refresh) {
                calcDistanceToCar(true);
                if (vehicleStatus.getPosition() != null)
                    DatabaseHelper.setDistance2carPoi(
                            vehicleStatus.getPosition().getLatitude(),
                            vehicleStatus.getPosition().getLongitude(),
                            vehicleStatus.getRemainingRangeElectric(), vehicleStatus.getMaxRangeElectric(),
                            calcKind, CarCommonUtils.isI8(selectedVehicle),
                            getDataManager().getSelectedVehicle().getRangeSpider());
            }
        }
        if (!rangepolygon && rangeMapEnabled && rangePolygonEnabled) {
            getRangeSpiderCommunication().requestRangeSpider2(true);
        }
    }

    /**
     * Buttons are refreshed only when the overlay accepted the new range spider.
     */
    @Override
    public void onReceivedRangeSpider(RangeSpiderData.RangeSpider rangeSpider,
            boolean rangePolygon, boolean current) {
        if (rangeSpiderOverlay != null && rangeSpiderOverlay.setRangeSpider(rangeSpider, rangePolygon))
            updateButtons();
    }

    /**
     * Draws the car only with an activated finder and a position whose status is OK, replacing any
     * previous marker; the current camera bearing goes to the marker options so the icon matches
     * the rotated map.
     */
    private void updateCarMarker(VehicleStatus vs) {
        if (vehicleFinderActivated && map != null && vs != null && vs.getPosition() != null &&
                vs.getPosition().getPositionStatus() == VehicleStatus.Position.PositionStatus.OK) {
            if (carMarker != null)
                carMarker.remove();
            MarkerOptions carMapMarker = VehicleMapMarkers.createVehicleMarkerOptions(this, vs.getPosition(),
                    map.getCameraPosition().bearing);
            carMarker = map.addMarker(carMapMarker);
        }
    }

    /**
     * Compares car position and camera target after round5dig on each coordinate; both latitude
     * and longitude must match.
     */
    private boolean isCarAtCenter() {
        if (map != null && vehicleStatus != null && vehicleStatus.getPosition() != null
                && DatabaseHelper.round5dig(vehicleStatus.getPosition().getLatitude()) == DatabaseHelper
                        .round5dig(map.getCameraPosition().target.latitude)
                && DatabaseHelper.round5dig(vehicleStatus.getPosition().getLongitude()) == DatabaseHelper
                        .round5dig(map.getCameraPosition().target.longitude))
            return true;

        return false;
    }

    /**
     * Prefers the user's own location when the client is connected and falls back to the car.
     * autoCenterDisabled blocks both paths, while force only skips the car-at-center check, so
     * callers that must override a manual position clear autoCenterDisabled first. Centering on
     * the user also saves that point as the map position.
     */
    public void onCenterMyLocation(boolean force) {

        // Center to my location if available, otherwise to the car location
        if (map != null && map.getCameraPosition() != null) {
            if (locationClient.isConnected() && !autoCenterDisabled) {
                Location myLocation = locationClient.getLastLocation();
                if (myLocation != null && (!isCarAtCenter() || force)) {
                    saveMapPosition(DatabaseHelper.round6dig(myLocation.getLatitude()),
                            DatabaseHelper.round6dig(myLocation.getLongitude()));
                    LatLng ownPosition = new LatLng(
                            myLocation.getLatitude(), myLocation.getLongitude());
                    map.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(
                            ownPosition, CameraHelper.getZoomOrDefault(map),
                            map.getCameraPosition().tilt,
                            map.getCameraPosition().bearing)));
                }
            } else if (vehicleStatus != null && vehicleStatus.getPosition() != null
                    && !autoCenterDisabled) {
                LatLng carPosition = new LatLng(
                        vehicleStatus.getPosition().getLatitude(), vehicleStatus.getPosition()
                                .getLongitude());
                map.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(
                        carPosition, CameraHelper.getZoomOrDefault(map), map.getCameraPosition().tilt,
                        map.getCameraPosition().bearing)));
            }
        }
    }

    /**
     * A latitude of 0 is treated as no position and is not stored.
     */
    private void saveMapPosition(double latitude, double longitude) {
        if (latitude != 0)
            AppSettings.getInstance()
                    .edit()
                    .setLatitude((float) latitude)
                    .setLongitude((float) longitude).commit();
    }

    /**
     * Without force, centering happens only while automatic centering is allowed, the car is not
     * already in the middle and carCentered is false; it jumps without animation and sets
     * carCentered, so it runs at most once per resume. With force the camera always animates to
     * the car and carCentered is left alone.
     */
    public void onCenterCarLocation(boolean force) {
        if (vehicleStatus != null && vehicleStatus.getPosition() != null) {
            if ((autoCenterDisabled == true || isCarAtCenter() || carCentered) && !force)
                return;
            VehicleStatus.Position carPos = vehicleStatus.getPosition();
            LatLng carPosition = new LatLng(carPos.getLatitude(), carPos.getLongitude());
            saveMapPosition(carPos.getLatitude(), carPos.getLongitude());
            CameraUpdate camUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition(
                    carPosition, CameraHelper.getZoomOrDefault(map), map.getCameraPosition().tilt,
                    map.getCameraPosition().bearing));
            if (force)
                map.animateCamera(camUpdate);
            else
                map.moveCamera(camUpdate);
            if (!force)
                carCentered = true;
        }
    }

    /**
     * The dialog gets the current range map flag under range_map_status so it can show or hide the
     * range option.
     */
    public void onOpenLayerMenu(View view) {
        FragmentManager fm = getFragmentManager();
        McvMapLayerDialog layerDialog = new McvMapLayerDialog();
        Bundle bundle = new Bundle();
        bundle.putBoolean("range_map_status", rangeMapEnabled);
        layerDialog.setArguments(bundle);
        layerDialog.show(fm, "fragment_edit_name");
    }

    /**
     * Each layer setter commits its setting with the settings listener off, so the change does not
     * come back through MapPreferenceListener, then reloads the layers and rebuilds the menu.
     */
    @Override
    public void setRangeSpiderShown(boolean isChecked) {
        setSettingsListener(false);
        appSettings.edit().setRangeMapShown(isChecked).commit();
        setSettingsListener(true);
        reloadLoaders();
        invalidateOptionsMenu();
    }

    @Override
    public void setChargingStationsShown(boolean isChecked) {
        // The charging request is sent before the setting is committed, when
        // refreshChargingStations still sees the state from before the toggle.
        if (isChecked)
            refreshChargingStations();
        setSettingsListener(false);
        appSettings.edit().setChargingStationsShown(isChecked).commit();
        setSettingsListener(true);
        reloadLoaders();
        invalidateOptionsMenu();
    }

    @Override
    public void setMyPlacesShown(boolean isChecked) {
        setSettingsListener(false);
        appSettings.edit().setFavoritesShown(isChecked).commit();
        setSettingsListener(true);
        reloadLoaders();
        invalidateOptionsMenu();
    }

    @Override
    public void setBikesShown(boolean isChecked) {
        // Bikes are requested as soon as the layer is turned on rather than waiting for the next
        // camera move.
        if (isChecked)
            loadBikes();
        setSettingsListener(false);
        appSettings.edit().setBikesShown(isChecked).commit();
        setSettingsListener(true);
        reloadLoaders();
        invalidateOptionsMenu();
    }

    @Override
    public void setDestinationsShown(boolean isChecked) {
        setSettingsListener(false);
        appSettings.edit().setDestinationsShown(isChecked).commit();
        setSettingsListener(true);
        reloadLoaders();
        invalidateOptionsMenu();
    }

    /**
     * These getters read AppSettings directly, so they always match what the setters committed.
     */
    @Override
    public boolean isRangeSpiderShown() {
        return appSettings.isRangeMapShown();
    }

    @Override
    public boolean isChargingStationsShown() {
        return appSettings.isChargingStationsShown();
    }

    @Override
    public boolean isMyPlacesShown() {
        return appSettings.isFavoritesShown();
    }

    @Override
    public boolean isBikesShown() {
        return appSettings.isBikesShown();
    }

    @Override
    public boolean isDestinationsShown() {
        return appSettings.isDestinationsShown();
    }

    /**
     * Brings every layer in line with the settings. Each shown layer starts its loader with the
     * camera target and search id; each hidden one is cleared and its loader destroyed. Charging
     * stations first compute distances in an INITIAL CalcDistanceTask, which starts the loader
     * when done. The range overlay's visibility and the car marker are refreshed first.
     */
    private void reloadLoaders() {
        if (map != null) {
            rangeSpiderOverlay.updateVisibility(selectedVehicle==null?false:CarTools.isBodyTypeI12(selectedVehicle.getBodyType()));
            updateCarMarker(vehicleStatus);

            Bundle bundle = new Bundle();
            bundle.putDouble(LATITUDE, map.getCameraPosition().target.latitude);
            bundle.putDouble(LONGITUDE, map.getCameraPosition().target.longitude);
            bundle.putLong(SEARCH_ID, searchId);

            if (appSettings.isChargingStationsShown()) {
                // calculate the distances in the background, the loader is started afterwards
                new CalcDistanceTask(this, CalcDistanceKind.INITIAL).executeOnExecutor(
                        AsyncTask.THREAD_POOL_EXECUTOR, bundle);
            } else {
                chargingStationController.clearStations();
                getSupportLoaderManager().destroyLoader(LOADER_CHARGINGSTATION);
            }

            if (appSettings.isFavoritesShown()) {
                getSupportLoaderManager().initLoader(LOADER_FAVORITE_POI, bundle, this);
            } else {
                removeFavoriteMarkers();
                getSupportLoaderManager().destroyLoader(LOADER_FAVORITE_POI);
            }

            if (appSettings.isBikesShown())
                getSupportLoaderManager().initLoader(LOADER_BIKEGROUP, bundle, this);
            else {
                bikegroupController.clear();
                getSupportLoaderManager().destroyLoader(LOADER_BIKEGROUP);
            }

            if (appSettings.isDestinationsShown()) {
                getSupportLoaderManager().initLoader(LOADER_DESTINATION, bundle, this);
            } else {
                poiMarkerController.clearMarkers();
                getSupportLoaderManager().destroyLoader(LOADER_DESTINATION);
            }
            updateFilterIcons();
        }
    }

    /**
     * The charging status icon switches between active and inactive filter images as FilterHelper
     * reports.
     */
    final void updateFilterIcons() {
        csStatusImage.setVisibility(appSettings.isChargingStationsShown() ? View.VISIBLE : View.GONE);
        csStatusImage.setImageResource(FilterHelper.isFilterActive() ?
                R.drawable.ic_subhero_mobility_filter_cs_active :
                R.drawable.ic_subhero_mobility_filter_cs_inactive);
        bikeStatusImage.setVisibility(appSettings.isBikesShown() ? View.VISIBLE : View.GONE);
    }

    /**
     * Vehicle list events need no handling on this screen; the selected vehicle arrives through
     * onSetSelectedVehicle.
     */
    @Override
    public void onReceivedVehicles(List<VehicleList.Vehicle> vehicles, boolean success) {}

    @Override
    public void onNoBmwiVehicleAvailable() {}

    @Override
    public void onSelectedVehicleNotAvailable(boolean success, VehicleList vehicleList) {}

    /**
     * Map position results animate to the returned point at the stored zoom and turn off automatic
     * centering. Bookmark results re-run that search. A contact result takes the number after the
     * last slash of the URI, so a URI ending in /42 gives 42, finds the friend POI stored with
     * that id and shows it; the PIN check is skipped after any successful contact result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_MAP_POSITION:
                if (resultCode == RESULT_OK && data != null
                        && data.getExtras().containsKey(LATITUDE) && map != null) {
                    float zoom = AppSettings.getInstance().getZoom();
                    autoCenterDisabled = true;
                    LatLng location = new LatLng("");
                    location.latitude = data.getExtras().getDouble(LATITUDE);
                    location.longitude = data.getExtras().getDouble(LONGITUDE);
                    map.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(
                            location, zoom, map.getCameraPosition().tilt,
                            map.getCameraPosition().bearing)));
                }
                break;
            case REQUEST_BOOKMARK_LIST:
                if (resultCode == RESULT_OK && data != null
                        && data.getExtras().containsKey("bookmark_id") && map != null) {
                    showLocalSearchQuery(data.getExtras().getLong("bookmark_id"));
                }
                break;
            case REQUEST_CONTACT_ID:
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null && data.getData() != null) {
                        String contactUri = data.getData().toString();
                        long cId = Long.parseLong(contactUri.substring(contactUri.lastIndexOf("/") + 1));
                        AllPoiRecord afterUserSelectedContactRecord = (AllPoiRecord) SQuery
                                .c()
                                .a(
                                        "charginstationId",
                                        " = ",
                                        cId)
                                .a(
                                        "type",
                                        " = ",
                                        Poi.PoiType.FRIEND.name())
                                .b(
                                        CDCommContract.AllPoi.CONTENT_URI);
                        showPoiRecord(afterUserSelectedContactRecord);
                    }
                    PinCheckFragment.setPinCheckSkipped(true);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Half the distance between the map points under the top-left and bottom-right corners of the
     * display: a 3000 m diagonal gives 1500. Returns -1 without a map.
     */
    final float getScreenRadiusMeters() {
        if (map == null)
            return -1;
        float distance[] = new float[3];
        Projection projection = map.getProjection();
        LatLng topLeftCorner = projection
                .fromScreenLocation(new Point(0, 0));
        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        Point screenSize = new Point();
        defaultDisplay.getSize(screenSize);
        LatLng bottomRightCorner = projection
                .fromScreenLocation(screenSize);
        Location
                .distanceBetween(topLeftCorner.latitude, topLeftCorner.longitude,
                        bottomRightCorner.latitude, bottomRightCorner.longitude,
                        distance);
        return distance[0] / 2;
    }

    /**
     * Runs on every camera change. The car marker is redrawn to follow the bearing and the
     * charging clusters are updated. A change at the same exact zoom goes to
     * onSameZoomCameraChange, and bike clusters are rebuilt only when the rounded zoom changes, so
     * 12.4 to 12.6 rebuilds and 12.1 to 12.4 does not. Charging stations reload fully once the
     * camera is more than reloadThresholdKm km from lastChargingLocation, and a server refresh is
     * checked on every move.
     */
    @Override
    public void onCameraChange(CameraPosition pos) {

        updateCarMarker(vehicleStatus);

        chargingClusterManager.onCameraChange(pos);
        chargingRenderer.updateCameraPosition(pos);

        if (pos.zoom == lastZoom) {
            chargingRenderer.onSameZoomCameraChange(pos);
        }
        else
            if (Math.round(pos.zoom) != Math.round(lastZoom)) {
                bikeClusterManager.cluster();
            }

        lastZoom = pos.zoom;

        Location loc = new Location("cam");
        loc.setLatitude(pos.target.latitude);
        loc.setLongitude(pos.target.longitude);
        if (appSettings.isChargingStationsShown()) {
            // Text built only for the debug output below; it repeats the reload test.
            String x = (loc.distanceTo(lastChargingLocation) > reloadThresholdKm * 1000) +
                    " position:" + loc + " "
                    + Math.round(loc.distanceTo(lastChargingLocation)) +
                    " > " + reloadThresholdKm * 1000;
            L.debug("onCenter Dist2LastLoc " + x);
            if (loc.distanceTo(lastChargingLocation) > reloadThresholdKm * 1000) {
                reloadChargingStations();
            }
            refreshChargingStations();
        }
        if (appSettings.isBikesShown())
            loadBikes();
        if (bikeList != null && bikeList.isAdded())
            bikeList.updateDistances(pos);

        CameraHelper.expireLastMarker();
    }

    @Override
    public void onConnectionFailed(ConnectionResult arg0) {
        updateButtons();
    }

    /**
     * On connection the camera moves to the user only while the car position is not valid and
     * either automatic centering is allowed or no center came with the intent.
     */
    @Override
    public void onConnected(Bundle bundle) {
        if (!carPositionValid && (!autoCenterDisabled || mapCenterFromIntent == null))
            // Focus MyLocation as initial position
            onCenterMyLocation(false);
        updateButtons();
    }

    @Override
    public void onDisconnected() {
        // Disable MyLocation Button
        updateButtons();
    }

    /**
     * Returns null when a layer is off or the arguments lack what a query needs. Charging stations
     * use the current filter, ordered by distance2current and limited to 500 rows, so the last row
     * is the farthest. The text search matches name, formatted address or street with LIKE on both
     * sides. Bike groups need canBeRented of at least 1 and a created time within the last 300000
     * ms, which is five minutes.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        switch (id) {
            case LOADER_CHARGINGSTATION: {
                if (appSettings.isChargingStationsShown()) {
                    SQuery csIdQuery = SQuery.c().a(FilterHelper.getCSFilter());
                    L.debug("LOADERCHARGINGSTATION " + csIdQuery
                            + " where distance2current LIMIT 500");
                    return csIdQuery
                            .b(CDCommContract.ChargingSmall.CONTENT_URI, (String[]) null, "distance2current LIMIT 500");
                }
            }
                break;
            case LOADER_SEARCH_POI: {
                if (args.containsKey(SEARCH_ID) && args.getLong(SEARCH_ID) > 0) {
                    long searchId = args.getLong(SEARCH_ID);
                    return SQuery.c()
                            .a("localSearchId",
                                    " = ",
                                    searchId)
                            .b(CDCommContract.Poi.CONTENT_URI, (String[]) null, "distance2current");
                }
            }
                break;
            case LOADER_SEARCH_QUERY: {
                if (args.containsKey(SEARCH_TEXT) && args
                        .getString(SEARCH_TEXT).length() > 0) {
                    return SQuery
                            .c().a(
                                    "name",
                                    " LIKE ",
                                    "%" + args.getString(SEARCH_TEXT) + "%")
                            .d()
                            .a("formattedAddress", " LIKE ",
                                    "%" + args.getString(SEARCH_TEXT)
                                            + "%")
                            .d()
                            .a("street",
                                    " LIKE ",
                                    "%" + args.getString(SEARCH_TEXT) + "%")
                            .b(
                            CDCommContract.AllPoi.CONTENT_URI, (String[]) null,
                                    "distance2current");
                }
            }
                break;
            case LOADER_SEARCH_BOOKMARK: {
                return SQuery
                        .c()
                        .b(
                                CDCommContract.LocalSearchQuery.CONTENT_URI, (String[]) null,
                                "updated desc");
            }
            case LOADER_FAVORITE_POI: {
                return SQuery
                        .c()
                        .a("favorite", " = ", true)
                        .b(CDCommContract.AllPoi.CONTENT_URI, (String[]) null, "distance2current");
            }
            case LOADER_BIKEGROUP: {
                if (appSettings.isBikesShown()) {
                    SQuery query = SQuery.c()
                            .a("canBeRented",
                                    " >= ", 1)
                            .a("created",
                                    " > ",
                                    System.currentTimeMillis() - 300000L);

                    return query.d(CDCommContract.Bikegroup.CONTENT_URI,
                            (String[]) null);
                }
            }
                break;
            case LOADER_DESTINATION: {
                if (appSettings.isDestinationsShown()) {
                    return DestinationLoaderFactory.createLoader(this);
                }
            }
                break;
            case LOADER_POI_EXTRA: {
                long poiID = args.getLong(SHOW_POI_ID, 0);
                return SQuery
                        .c()
                        .a("_id", " = ",
                                poiID)
                        .b(CDCommContract.Poi.CONTENT_URI, (String[]) null,
                                "distance2current");
            }
            default:
                break;
        }
        return null;
    }

    /**
     * Sends each cursor to its consumer. The charging branch shows the stations, shows favorite
     * info windows again, and sets reloadThresholdKm from the last and farthest row: 45000 divided
     * by 3 and by 1000 gives 15. The search branches swap the matching adapter into searchList.
     * The favorites branch copies rows into records. The extra POI branch adds a marker and
     * selects it through a Handler message.
     */
    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        switch (loader.getId()) {
            case LOADER_CHARGINGSTATION:
                if (cursor.getCount() > 0) {
                    chargingStationController.showStations(cursor);
                    showFavoriteInfoWindows();

                    if (cursor.moveToLast()) {
                        ChargingSmallRecord rec = ChargingSmallRecord
                                .fromCursor(cursor);
                        reloadThresholdKm = Math.round(
                                rec.getDistance2current() / 3 / 1000);
                    }
                }
                break;
            case LOADER_SEARCH_POI:
                searchAdapter.setViewBinder(new LocalSearchViewBinder(LocalSearchViewBinder.Type.LOCAL_SEARCH, searchTextValue));
                searchList.setAdapter(searchAdapter);
                mapController.showPois(cursor, map.getMyLocation(), isSearchResultVisible(),
                        AppHelper.isTurkey(selectedVehicle));
                searchAdapter.swapCursor(cursor);
                if (cursor.getCount() > 0)
                    hideSoftKeyboard();
                break;
            case LOADER_SEARCH_QUERY:
                L.info("LOADER_SEARCH_CACHE " + cursor.getCount());
                cacheAdapter.setViewBinder(new LocalSearchViewBinder(LocalSearchViewBinder.Type.LOCAL_CACHE, searchTextValue));
                // Clearing the adapter first makes the list rebind completely even if the same
                // adapter was already set.
                searchList.setAdapter(null);
                searchList.setAdapter(cacheAdapter);
                cacheAdapter.swapCursor(cursor);
                break;
            case LOADER_SEARCH_BOOKMARK: {
                L.info("LOADER_SEARCH_BOOKMARK " + cursor.getCount());
                bookmarkAdapter.setViewBinder(new LocalSearchViewBinder(LocalSearchViewBinder.Type.LOCAL_BOOKMARK, searchTextValue));
                searchList.setAdapter(bookmarkAdapter);
                bookmarkAdapter.swapCursor(cursor);
                break;
            }
            case LOADER_FAVORITE_POI:
                L.info("LOADER_FAVORITE_POI " + cursor.getCount());
                List<AllPoiRecord> list = new ArrayList<AllPoiRecord>();
                // The cursor may already have been read, so it is moved back before the first row
                // before iterating.
                cursor.moveToPosition(-1);
                while (cursor.moveToNext()) {
                    list.add(AllPoiRecord.fromCursor(cursor));
                }
                showFavorites(list);
                break;
            case LOADER_BIKEGROUP:
                bikegroupController.loadCursor(cursor);
                break;
            case LOADER_DESTINATION:
                poiMarkerController.loadCursor(cursor);
                break;
            case LOADER_POI_EXTRA:
                L.info("LOADER_POI_EXTRA " + cursor.getCount());
                if (cursor.moveToFirst()) {
                    PoiRecord rec = PoiRecord
                            .fromCursor(cursor);
                    Marker marker = mapController.addPoiMarker(rec);
                    // The message reaches MarkerHandlerCallback only after onLoadFinished returns,
                    // so the marker is selected and the panel anchored outside the loader
                    // callback.
                    Handler h = new Handler(new MarkerHandlerCallback());
                    Message msg = new Message();
                    msg.what = 1111;
                    msg.obj = marker;
                    h.sendMessage(msg);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Computes POI distances to the given center off the UI thread, then starts the charging
     * station loader on the main thread with the same arguments. RELOAD restarts the loader and
     * INITIAL reuses an existing one.
     */
    private class CalcDistanceTask extends AsyncTask<Bundle, Void, String> {
        private Bundle args;

        @Override
        protected String doInBackground(Bundle... bundles) {
            return this.calculate(bundles);
        }

        private final Context context;
        private final CalcDistanceKind kind;

        public CalcDistanceTask(Context context, CalcDistanceKind kind) {
            super();
            this.kind = kind;
            this.context = context;
        }

        protected String calculate(Bundle... bundles) {
            args = bundles[0];
            // The distance update is skipped when the bundle lacks a longitude or has latitude 0;
            // the loader still starts in onPostExecute.
            if (args != null && args.containsKey(LONGITUDE) && args.getDouble(LATITUDE) != 0)

                DatabaseHelper
                        .setDistance2current(
                                new GeoPosition(args.getDouble(LATITUDE),
                                        args.getDouble(LONGITUDE)),
                        false, context);
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            loadCursor(result);
        }

        protected void loadCursor(String result) {
            if (kind == CalcDistanceKind.RELOAD)
                getSupportLoaderManager().restartLoader(LOADER_CHARGINGSTATION, args, McvMapActivity.this);
            else
                getSupportLoaderManager().initLoader(
                        LOADER_CHARGINGSTATION, args, McvMapActivity.this);
        }
    }

    /**
     * Releases the cursors held by adapters and controllers. Resetting the destination loader also
     * clears the cache adapter, because that case falls through.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        switch (loader.getId()) {
            case LOADER_SEARCH_POI:
                searchAdapter.swapCursor(null);
                break;
            case LOADER_DESTINATION:
                poiMarkerController.clearMarkers();
                // falls through
            case LOADER_SEARCH_QUERY:
                cacheAdapter.swapCursor(null);
                break;
            case LOADER_SEARCH_BOOKMARK:
                bookmarkAdapter.swapCursor(null);
                break;
            default:
                break;
        }
    }

    /**
     * Uses the SearchView's window token, so nothing happens before the menu has created it.
     */
    private void hideSoftKeyboard() {
        if (searchView != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
            L.debug("hideSoftKeyboard");
        }
    }

    /**
     * The bike group is looked up by the cluster item's number; no matching row means no detail is
     * shown.
     */
    public void onBikeClusterItemClicked(BikegroupClusterItem item) {
        showBikeDetail((BikegroupRecord) SQuery.c().a("number", " = ", item.getNumber())
                .b(CDCommContract.Bikegroup.CONTENT_URI));
    }

    private void showBikeDetail(BikegroupRecord bikeGroup) {
        if (bikeGroup != null) {
            poiDetailHeader.showBikeDetail(bikeGroup);
            Bundle bundle = new Bundle();
            bundle.putLong(POI_ORIG, bikeGroup.getId());
            FragmentBikeDetail bikeDetail = new FragmentBikeDetail();
            bikeDetail.setArguments(bundle);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.fragment_container, bikeDetail);
            transaction.addToBackStack((String) null);
            transaction.commit();
        }
    }

    public void onChargingClusterItemClicked(ChargingStationClusterItem item) {

        ChargingstationRecord cs = (ChargingstationRecord) SQuery.c()
                .a("charginstationId", " = ", item.getChargingStationId()).b(
                        CDCommContract.Chargingstation.CONTENT_URI);
        if (cs != null) {
            showChargingStation(cs);
        }
    }

    /**
     * Updates the header with the station, the current vehicle status and calcKind, then shows the
     * station detail fragment with its id and type.
     */
    public void showChargingStation(ChargingstationRecord cs) {
        poiDetailHeader.showChargingStationDetail(cs, vehicleStatus, calcKind);
        Bundle bundle = new Bundle();
        bundle.putLong(POI_ORIG, cs.getId());
        bundle.putString(POI_TYPE, Poi.PoiType.CHARGING_STATION.name());
        FragmentChargingDetail csDetail = new FragmentChargingDetail();
        csDetail.setArguments(bundle);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, csDetail);
        transaction.addToBackStack((String) null);
        transaction.commit();
    }

    /**
     * Recomputes and saves the POI's distance to the car before the detail is built, so the detail
     * shows current values. isDroppedPin is inverted for the header's second argument.
     */
    private void showLocalSearchPoi(PoiRecord poi, boolean isDroppedPin) {
        if (poi != null) {
            updatePoiDistance(poi);
            poiDetailHeader.showLocalSearchDetail(poi.getId(), !isDroppedPin, getSupportLoaderManager());
            Bundle bundle = new Bundle();
            bundle.putLong(POI_ORIG, poi.getId());
            bundle.putString(POI_TYPE, poi.getType());
            FragmentLocalSearchDetail poiDetail = new FragmentLocalSearchDetail();
            poiDetail.setArguments(bundle);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.fragment_container, poiDetail);
            transaction.addToBackStack((String) null);
            transaction.commit();
        }
    }

    /**
     * Skipped when either car coordinate is 0, which the getters below return when no car position
     * is known.
     */
    private void updatePoiDistance(PoiRecord poi) {
        double carLat = getCarLatitude();
        double carLng = getCarLongitude();
        if (carLat != 0 && carLng != 0) {
            int carMaxRange = getCarMaxRange();
            RangeSpiderData.RangeSpider reachabilityPolygon = CommunicationFactory2.getDataManager(
                    this.getApplicationContext()).getSelectedVehicle().getRangeSpider();

            MobilityAlgorithm.calculatePoiDistance2car(poi, carLat, carLng,
                    lastRemainingRange, carMaxRange, calcKind, CarCommonUtils.isI8(selectedVehicle),
                    reachabilityPolygon);
            poi.save();
        }
    }

    /**
     * These three getters return 0 when the status or position is missing; callers treat 0 as
     * unknown.
     */
    private double getCarLatitude() {
        if (vehicleStatus != null && vehicleStatus.getPosition() != null)
            return vehicleStatus.getPosition().getLatitude();
        else
            return 0;
    }

    private double getCarLongitude() {
        if (vehicleStatus != null && vehicleStatus.getPosition() != null)
            return vehicleStatus.getPosition().getLongitude();
        else
            return 0;
    }

    private int getCarMaxRange() {
        if (vehicleStatus != null)
            return vehicleStatus.getMaxRangeElectric();
        else
            return 0;
    }

    /**
     * Makes the panel visible before the destination detail is put in it; the header is updated
     * with the same POI before and after the transaction.
     */
    private void showDestinationPoi(PoiRecord poi) {
        setPanelVisibility(View.VISIBLE);
        poiDetailHeader.showDestinationDetail(poi.getId(), getSupportLoaderManager());

        Bundle bundle = new Bundle();
        bundle.putLong(POI_ORIG, poi.getId());
        bundle.putString(POI_TYPE, poi.getType());
        FragmentDestinationDetail poiDetail = new FragmentDestinationDetail();
        poiDetail.setArguments(bundle);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, poiDetail);
        transaction.addToBackStack((String) null);
        transaction.commit();
        poiDetailHeader.showDestinationDetail(poi.getId(), getSupportLoaderManager());

    }

    /**
     * Both position buttons first allow automatic centering again, then center with force so the
     * camera moves even if it is already there.
     */
    @Override
    public void onCarPositionClicked() {
        autoCenterDisabled = false;
        onCenterCarLocation(true);
    }

    @Override
    public void onMyPositionClicked() {
        autoCenterDisabled = false;
        onCenterMyLocation(true);
    }

    @Override
    public void onRangeSpiderClicked() {
        rangeSpiderOverlay.onCenterRangeSpider(null);
    }

    /**
     * Map type 4 or 2 counts as satellite imagery; a tap switches to normal or to hybrid, and the
     * new hybrid state is stored before the type changes.
     */
    @Override
    public void onMapTypeClicked() {
        if (map != null) {
            // 4: hybrid, 2: satellite, 1: normal
            boolean satelliteShown = map.getMapType() == 4 ||
                    map.getMapType() == 2;
            appSettings.edit().setHybridMap(!satelliteShown)
                    .commit();

            if (satelliteShown) {
                map.setMapType(1);
                mapButtons.setMapTypeHybrid(false);
            } else {
                map.setMapType(4);
                mapButtons.setMapTypeHybrid(true);
            }
        }

    }

    /**
     * Handles message 1111 from LOADER_POI_EXTRA: selects the marker, stores it as the last marker
     * and anchors the panel.
     */
    private class MarkerHandlerCallback implements Handler.Callback {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1111) {
                onMarkerClick((Marker) msg.obj);
                CameraHelper.setLastMarker((Marker) msg.obj);
                slidingLayout.setPanelState(PanelState.ANCHORED);
            }
            return true;
        }
    }

    /**
     * Finds out what the tapped marker belongs to, then focuses it: the camera moves unless
     * latitude plus longitude is 0, and its info window opens. The checks run in order: combined
     * POI record, then by its type bike, charging station, friend, undefined, dropped pin or
     * placeholder; then charging item, bike item, dropped pin, destination and favorite. A tap on
     * a cluster zooms in, and a tap on anything else hides the results and the panel. Returning
     * true stops the map's default tap handling.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        long currAnim = System.currentTimeMillis();
        hideSoftKeyboard();
        // only assigned when the marker is a search result
        selectedMarker = null;

        ChargingStationClusterItem chargingClusterItem = chargingRenderer
                .getClusterItem(marker);
        BikegroupClusterItem bikeClusterItem = (BikegroupClusterItem) bikeRenderer.getClusterItem(marker);
        Cluster<ChargingStationClusterItem> csClusterItem = chargingRenderer.getCluster(marker);
        Cluster<BikegroupClusterItem> bikeCluster = bikeRenderer.getCluster(marker);
        PoiRecord droppedPin = mapController.getPoiRecord(marker);
        PoiRecord destinationPoi = poiMarkerController.getPoiRecord(marker);
        AllPoiRecord allPoiClusterItem = mapController.getAllPoiRecord(marker);
        AllPoiRecord favorite = markerPoiMap.get(marker);

        setSearchResultVisible(View.GONE, false);
        CameraHelper.setLastMarker(marker);
        if(!(marker.getPosition().latitude + marker.getPosition().longitude == 0))
            CameraHelper.moveCameraToMarker(map, marker);
        marker.showInfoWindow();

        L.debug("time:" + (System.currentTimeMillis() - currAnim) + " msec");

        if (allPoiClusterItem != null) {
            selectedMarker = marker;
            if (allPoiClusterItem.getType().equals(Poi.PoiType.BIKE.name())) {
                showBikeDetail(BikegroupRecord.get(
                        allPoiClusterItem.getOrigID()));
            } else
                if (allPoiClusterItem.getType().equals(Poi.PoiType.CHARGING_STATION.name())) {
                    showChargingStation(ChargingstationRecord
                            .get(allPoiClusterItem.getOrigID()));
                } else
                    if (allPoiClusterItem.getType().equals(Poi.PoiType.UNDEFINED.name()) ||
                            allPoiClusterItem.getType().equals(Poi.PoiType.FRIEND.name()))
                        showLocalSearchPoi(PoiRecord.get(allPoiClusterItem.getOrigID()), false);
                    else
                        if (allPoiClusterItem.getType().equals(Poi.PoiType.DROPPED_PIN.name())) {
                            showLocalSearchPoi(PoiRecord.get(allPoiClusterItem.getOrigID()), false);
                        } else
                            if (allPoiClusterItem.getType().equals(Poi.PoiType.PLACEHOLDER.name())) {
                                showLocalSearchPoi(PoiRecord.get(allPoiClusterItem.getOrigID()), false);
                                // Placeholders get a closer view at zoom 15 unless their latitude
                                // is 0.
                                if (!(marker.getPosition().latitude == 0))
                                    CameraHelper.moveCameraToMarkerWithZoom(map, marker, 15);
                            }
        } else // Charging
            if (chargingClusterItem != null) {
                onChargingClusterItemClicked(chargingClusterItem);
            } else // Bike
                if (bikeClusterItem != null) {
                    onBikeClusterItemClicked(bikeClusterItem);
                } else // Dropped pin
                    if (droppedPin != null) {
                        mapController.selectPoiMarker(marker);
                        showLocalSearchPoi(droppedPin, true);
                    } else
                        if (destinationPoi != null) {
                            showDestinationPoi(destinationPoi);
                        } else // Favorite marker
                            if (favorite != null) {
                                // Bike favorites open no detail; charging station favorites open
                                // the station detail and every other type opens the local search
                                // detail.
                                if (!favorite.getType().equals(Poi.PoiType.BIKE.name())) {
                                    if (favorite.getType().equals(Poi.PoiType.CHARGING_STATION.name())) {
                                        showChargingStation(ChargingstationRecord
                                                .get(favorite.getOrigID()));
                                    }
                                    else
                                        showLocalSearchPoi(PoiRecord.get(favorite.getOrigID()),
                                                false);
                                }
                            } else
                                if (csClusterItem == null && bikeCluster == null) {
                                    setSearchResultVisible(View.GONE, true);
                                    setPanelVisibility(View.GONE);
                                } else {
                                    CameraHelper.zoomIn(map);
                                }
        return true;
    }

    /**
     * When the station is known to the cluster controller but has no marker, because it is merged
     * into a cluster, the camera zooms one level further in while moving there.
     */
    @Override
    public void onChargingStationSelected(ChargingstationRecord record) {
        float zoom = CameraHelper.getZoomOrDefault(map);
        ChargingStationClusterItem chargingItem = chargingStationController
                .findStationItem(record.getId());
        if (chargingItem != null) {
            Marker marker = chargingRenderer.getMarker(chargingItem);
            if (marker == null)
                zoom++;
        }
        map.animateCamera(CameraUpdateFactory
                .newCameraPosition(new CameraPosition(
                        new LatLng(record.getLat(), record.getLon()), zoom,
                        map.getCameraPosition().tilt, map.getCameraPosition().bearing)));
    }

    /**
     * Same as for charging stations: one level more zoom when the bike group is hidden inside a
     * cluster.
     */
    @Override
    public void onBikeSelected(BikegroupRecord record) {
        float zoom = CameraHelper.getZoomOrDefault(map);
        BikegroupClusterItem bikeItem = bikegroupController
                .findItemById(record.getId());
        if (bikeItem != null) {
            Marker marker = bikeRenderer.getMarker(bikeItem);
            if (marker == null)
                zoom++;
        }
        map.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(
                new LatLng(record.getLat(), record.getLon()), zoom,
                map.getCameraPosition().tilt, map.getCameraPosition().bearing)));
    }

    /**
     * Opens the favorite's info window if it has a marker and moves the camera there at the
     * current zoom.
     */
    @Override
    public void onFavoriteSelected(AllPoiRecord record) {
        Marker marker = poiMarkerById.get(record.getId());
        if (marker != null)
            marker.showInfoWindow();
        map.animateCamera(CameraUpdateFactory
                .newCameraPosition(new CameraPosition(new LatLng(
                        record.getLat(),
                        record.getLon()),
                        CameraHelper.getZoomOrDefault(map),
                        map.getCameraPosition().tilt,
                        map.getCameraPosition().bearing)));
    }

    @Override
    public void onDestinationSelected(long origId) {
        PoiRecord poi = PoiRecord.get(origId);
        if (poi != null) {
            map.animateCamera(CameraUpdateFactory
                    .newCameraPosition(new CameraPosition(new LatLng(
                            poi.getLat(),
                            poi.getLon()),
                            CameraHelper.getZoomOrDefault(map),
                            map.getCameraPosition().tilt,
                            map.getCameraPosition().bearing)));
        }
    }

    /**
     * Runs a stored search again by putting its text into the field and clicking the go button,
     * then expands the search view to show it.
     */
    public void showLocalSearchQuery(long id) {
        LocalSearchQueryRecord rec = LocalSearchQueryRecord.get(id);
        if (rec != null) {
            searchText.setText(rec.getQuery());
            searchGoButton.performClick();
            searchView.setIconified(false);
        }
    }

    /**
     * A long press creates a POI at that point with distance and reachability computed from the
     * car position, remaining range and max range, and then selects it as if tapped.
     */
    @Override
    public void onMapLongClick(LatLng point) {
        int carMaxRange = getCarMaxRange();
        Marker marker = mapController.addCalculatedPoi(point, getCarLatitude(), getCarLongitude(),
        lastRemainingRange, carMaxRange, calcKind, CarCommonUtils.isI8(selectedVehicle));
        onMarkerClick(marker);
    }

    /**
     * The progress indicator shows while operations are pending and hides when the queue is empty,
     * unless a shared intent is still being resolved.
     */
    @Override
    public void onOpsQueueChanged(int sequenceId, SurveillanceOpsServiceListener.OpsState opsState, int pendingItems) {
        if (pendingItems == 0) {
            if (!intentProgressShown)
                ActionBarHelper.hideProgressIndicator(this);
        } else {
            ActionBarHelper.showProgressIndicator(this);
        }
    }

    /**
     * When the header expands, the collapsed panel height is set to the header's current height so
     * the whole header stays visible.
     */
    @Override
    public void onExpandedChanged(boolean expanded) {
        if (expanded)
            slidingLayout.setPanelHeight(this.poiDetailHeader.getCurrentHeaderHeight());
        if (slidingLayout.getVisibility() == View.VISIBLE)
            setPanelVisibility(View.VISIBLE);

    }

    /**
     * A header tap opens a collapsed panel to the anchor point and collapses an anchored or
     * expanded one; a hidden or dragging panel is left alone.
     */
    @Override
    public void onHeaderClicked(View headerView) {
        if (slidingLayout.getPanelState() == PanelState.COLLAPSED)
            slidingLayout.setPanelState(PanelState.ANCHORED);
        else
            if (slidingLayout.getPanelState() == PanelState.ANCHORED)
                slidingLayout.setPanelState(PanelState.COLLAPSED);
            else
                if (slidingLayout.getPanelState() == PanelState.EXPANDED)
                    slidingLayout.setPanelState(PanelState.COLLAPSED);
    }

}
