package de.torvatec.android.mcv.presenter.hero.mobility;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.robotoworks.mechanoid.ops.OperationServiceListener;
import com.robotoworks.mechanoid.ops.Ops;

import de.torvatec.android.common.util.L;
import de.torvatec.android.communicate.common.MobilityAlgorithm;
import de.torvatec.android.communicate.ops.CalcDistance2CarAllOperation;
import de.torvatec.android.communicate.ops.GetLastDestinationsOperation;
import de.torvatec.android.communicate.sqlite.PoiRecord;
import de.torvatec.android.mcv.R;
import de.torvatec.android.mcv.presenter.McvBaseSupportFragment;
import de.torvatec.android.mcv.presenter.hero.mobility.subhero.destinations.DestinationLoaderFactory;
import de.torvatec.android.mcv.presenter.hero.mobility.view.AbstractRangeSpiderView;
import de.torvatec.android.mcv.AppSettings;
import de.torvatec.android.mcv.presenter.util.AppHelper;
import de.torvatec.android.mcv.presenter.util.NavigationUtils;
import de.torvatec.android.remote.model.dto.GeoPosition;
import de.torvatec.android.remote.model.dto.RangeSpiderData;
import de.torvatec.android.remote.model.dto.VehicleList;
import de.torvatec.android.remote.model.dto.VehicleStatus;
import de.torvatec.mcv.wear.common.util.CarCommonUtils;
import de.torvatec.mcv.wear.common.util.UnitsConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * Hero fragment for vehicle mobility: it shows the remaining electric range, the range spider, the
 * vehicle finder tile and the last-destination tile. Vehicle callbacks from the base fragment
 * drive the range text, the located state and the reachability calculation. The destination loader
 * fills poiRecords, and clicks go either to the intermodal routing screen or straight to
 * navigation.
 */
public class MobilityFragment extends McvBaseSupportFragment implements DialogInterface.OnClickListener, LoaderManager.LoaderCallbacks<Cursor>, View.OnClickListener, ReachabilityCalculator.ReachabilityListener
{
    /**
     * Shared singleton. It is reset on every vehicle status, and its hash is cleared whenever the
     * spider is stopped.
     */
    private final ReachabilityCalculator reachabilityCalculator = ReachabilityCalculator.getInstance();

    /**
     * A container which holds the UI for vehicle finder.
     */
    private View vehicleFinderContainer;
    /**
     * An object containing the UI for last mile value.
     */
    LinearLayout lastMileLayout;
    /**
     * A container to listen for user events which is the last mile UI object.
     */
    View lastMileContainer;
    /**
     * The view showing the info marker when the vehicle position is unknown.
     */
    private View noLocationView;
    /**
     * The text showing the remaining electric range.
     */
    private TextView rangeText;
    /**
     * The range spider view which indicates the ACTUAL reachable/non-reachable spider.
     */
    AbstractRangeSpiderView rangeSpiderView;
    /**
     * Unit value to reference the metric system in use.
     */
    private UnitsConstants.Units units;
    /**
     * Marks the indication of an updated range spider feature if set in the car.
     */
    private boolean rangeSpiderActivated;
    /**
     * Marks the indication if a range spider or circle is requested
     */
    private boolean rangePolygon;

    /**
     * Set from the selected vehicle on selection and on each status. onReachabilityUpdated sends
     * no request while it is null, and its ordinal is what gets passed to the distance operation.
     */
    MobilityAlgorithm.ReachabilityCalculation calculationKind;

    /**
     * Starts at -1 so the first located update with a different remaining range always triggers a
     * distance request.
     */
    private int lastRemainingRange = -1;
    /**
     * Compared to new positions through toString() equality, not numerically. It starts at 0,0, so
     * a first position of exactly 0,0 only triggers a request if the range changed.
     */
    private VehicleStatus.Position lastPosition = new VehicleStatus.Position(0.0, 0.0);
    /**
     * Marks the indication if a vehicle has been located or not.
     */
    boolean vehicleLocated;

    /**
     * A list of all the saved destination for the last miles feature.
     */
    List<PoiRecord> poiRecords;

    /**
     * Request id for distance calculation request.
     */
    int distanceRequestId;

    /**
     * Built with this fragment. It is passed to Ops.a in onStart and to Ops.b in onDestroy.
     */
    private final OperationServiceListener opsListener = new LocalSearchResultCallback(this);

    /**
     * TargetApi tells lint this method may use the API 15 constant in its version check.
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
    @Override
    public void onSaveInstanceState (Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // on older platforms the fragment is marked as visible to the user again
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
        {
            // Runs after super has saved state, so the restored hint does not depend on this call.
            setUserVisibleHint(true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Created once here and only cleared and refilled later, so clicks and loader callbacks
        // never see a null list.
        poiRecords = new ArrayList<PoiRecord>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View v = inflater.inflate(R.layout.hero_mobility_fragment, container, false);

        noLocationView = v.findViewById(R.id.info_no_location);
        // Tapping the no-location marker opens the explanatory alert built in onClick(View).
        noLocationView.setOnClickListener(this);

        // Units are read once per view creation; a change takes effect only when the view is
        // created again.
        units = AppHelper.getInstance().getUnits();

        lastMileContainer = v.findViewById(R.id.lastMileContainer);
        lastMileLayout = (LinearLayout)v.findViewById(R.id.lastMileLayout);

        vehicleFinderContainer = v.findViewById(R.id.vehicleFinderContainer);

        // Both tiles share onClick(View), which picks intermodal routing or direct navigation from
        // a preference read at click time.
        lastMileContainer.setOnClickListener(this);
        vehicleFinderContainer.setOnClickListener(this);
        TextView routeToVehicle = (TextView)v.findViewById(R.id.routeToVehicle);
        rangeText = (TextView)v.findViewById(R.id.comfort_range);
        // Labels are uppercased at runtime with the default locale, so the layout text can stay in
        // normal case.
        routeToVehicle.setText(routeToVehicle.getText().toString().toUpperCase());
        TextView routeToDestination = (TextView)v.findViewById(R.id.routeToDestination);
        routeToDestination.setText(routeToDestination.getText().toString().toUpperCase());

        this.rangeSpiderView = (AbstractRangeSpiderView) v.findViewById(R.id.abstractRangeSpiderView);

        View clickArea = v.findViewById(R.id.abstractRangeSpiderClickArea);

        // Spider taps go to MobilityMapClickListener, which is given this fragment.
        clickArea.setOnClickListener(new MobilityMapClickListener(this));

        return v;
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // Loader id 0 is the only id onCreateLoader and onLoadFinished handle; initLoader reuses
        // an existing loader with that id.
        Ops.a(this.opsListener);
        getLoaderManager().initLoader(0, null, this);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Destroying loader 0 stops further onLoadFinished calls. poiRecords keeps its last
        // contents until initLoader runs again in onStart.
        getLoaderManager().destroyLoader(0);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        Ops.b(this.opsListener);
    }

    /**
     * Empty hook; showing the fragment does not refresh anything by itself.
     */
    public void onShow()
    {}

    public void onHide()
    {}

    @Override
    public void onSetSelectedVehicle(VehicleList.Vehicle vehicle, boolean hero)
    {
        // Flags are set before the status is handled so the spider check below sees the new
        // vehicle's values; onReceivedVehicleStatus recomputes them as well.
        this.rangeSpiderActivated = MobilityAlgorithm.isRangeSpiderActivated(vehicle);
        this.rangePolygon = MobilityAlgorithm.isRangeSpiderRangePolygon(vehicle);

        if (vehicle.getVehicleStatus() != null)
        {
            // Passes hero as true so the cached status is handled like a hero update.
            onReceivedVehicleStatus(vehicle.getVehicleStatus(), true);
        }

        if (this.rangeSpiderActivated && this.rangePolygon)
        {
            // A new spider is requested only when the feature is activated and a polygon, not a
            // circle, is wanted.
            getVehicleService().requestRangeSpider(true);
        }

        if (vehicle.getVehicleFinder() == VehicleList.Vehicle.Activation.ACTIVATED)
        {
            // Last destinations are fetched only for vehicles whose finder is ACTIVATED.
            Ops.a(GetLastDestinationsOperation.newIntent(false));
        }

        updateNoLocationVisibility();

        this.calculationKind = MobilityAlgorithm.getCalculationKind(vehicle);
    }

    /**
     * The marker mirrors vehicleLocated. It runs after each selection and status, so it always
     * reflects the latest check.
     */
    private void updateNoLocationVisibility()
    {
        if (this.vehicleLocated)
        {
            this.noLocationView.setVisibility(View.GONE);
        }
        else
        {
            this.noLocationView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onReceivedRangeSpider(RangeSpiderData.RangeSpider rs, boolean hero, boolean cached)
    {
        // Ignores every spider unless both the activation and polygon flags are set.
        if (this.rangeSpiderActivated && this.rangePolygon)
        {
            super.onReceivedRangeSpider(rs, hero, cached);
            L.debug("received range spider: " + rs);

            // Three outcomes. A hero spider (when marked or with no selected vehicle) feeds its
            // centre to the distance request. A located vehicle with a status gets a spider
            // reachability calculation. An unlocated vehicle clears the spider. A located vehicle
            // with a null status falls through and nothing happens.
            if (hero && (this.reachabilityCalculator.isMarkedRangeSpider() || getVehicleManager().getSelectedVehicle() == null))
            {
                this.onReachabilityUpdated(rs.getCenter());
            }
            else if (getVehicleManager().getSelectedVehicle().getVehicleStatus() != null && this.vehicleLocated)
            {
                this.reachabilityCalculator.calculateForSpider(this, rs, this.rangeSpiderView, getVehicleManager().getSelectedVehicle().getVehicleStatus().getMaxRangeElectric());
            }
            else if(!this.vehicleLocated)
            {
                stopRangeSpider();
            }
        }
    }

    /**
     * Null checks let this run before onCreateView has assigned rangeSpiderView.
     */
    private void stopRangeSpider()
    {
        if(this.reachabilityCalculator != null)
        {
            this.reachabilityCalculator.resetHash();
        }
        if(this.rangeSpiderView != null)
        {
            this.rangeSpiderView.hideSpiders();
        }
    }

    /**
     * Builds the range text, recomputes the located state and spider flags, resets the calculator,
     * then chooses one of three paths: stored spider, located calculation, or stopping the spider.
     */
    @Override
    public void onReceivedVehicleStatus(VehicleStatus status, boolean hero)
    {
        super.onReceivedVehicleStatus(status, hero);
        final VehicleList.Vehicle selectedVehicle = getVehicleManager().getSelectedVehicle();
        if (selectedVehicle != null)
        {
            this.rangeText.setText(buildRangeText(status));

            // Located means a status with a position whose status is OK and a vehicle finder that
            // is ACTIVATED; any missing part counts as not located.
            this.vehicleLocated = status != null && status.getPosition() != null && status.getPosition().getPositionStatus() == VehicleStatus.Position.PositionStatus.OK && selectedVehicle.getVehicleFinder() == VehicleList.Vehicle.Activation.ACTIVATED;

            this.rangeSpiderActivated = MobilityAlgorithm.isRangeSpiderActivated(selectedVehicle);
            this.rangePolygon = MobilityAlgorithm.isRangeSpiderRangePolygon(selectedVehicle);
            this.calculationKind = MobilityAlgorithm.getCalculationKind(selectedVehicle);

            this.reachabilityCalculator.reset();

            // Falls back to 0 when no status is present.
            int maxRange = (status != null ? status.getMaxRangeElectric() : 0);
            // A stored spider is replayed only for non-I8 vehicles with both flags set; it goes in
            // as hero and not cached.
            if (selectedVehicle.getRangeSpider() != null && this.rangeSpiderActivated &&
                    this.rangePolygon && !CarCommonUtils.isI8(selectedVehicle))
            {
                this.onReceivedRangeSpider(getVehicleManager().getSelectedVehicle().getRangeSpider(), true, false);
            }
            else
            {
                if(vehicleLocated)
                {
                    // vehicleLocated already implies status is non-null, so the position is always
                    // taken from status here.
                    this.onReachabilityUpdated(status != null ? status.getPosition() : null);
                    if(!CarCommonUtils.isI8(selectedVehicle))
                    {
                        // Non-I8 vehicles use the status-based calculation; I8 vehicles use a
                        // fixed-range calculation with the same maxRange.
                        this.reachabilityCalculator.calculateForStatus(this, status, this.rangeSpiderView, maxRange);
                    }
                    else
                    {
                        this.reachabilityCalculator.calculateForFixedRange(this, status, this.rangeSpiderView, maxRange);
                    }
                }
                else if(!vehicleLocated)
                {
                    stopRangeSpider();
                }
            }
        }

        // These three updates run even when no vehicle is selected, so the tiles and marker track
        // the current vehicleLocated value.
        updateVehicleFinderButton();
        notifyPoisChanged();
        updateNoLocationVisibility();
    }

    private int getRemainingRange(VehicleStatus status)
    {
        // Returns -1 for a null status. Otherwise it uses the miles getter for IMPERIAL and the
        // electric range getter for every other unit.
        return status != null ? (this.units == UnitsConstants.Units.IMPERIAL ? status.getRemainingRangeElectricMiles() : status.getRemainingRangeElectric()) : -1;
    }

    private String getDistanceUnitLabel()
    {
        return this.units == UnitsConstants.Units.IMPERIAL ? getString(R.string.SID_CE_BMWIREMOTE_UNIT_DISTANCE_MILE) : getString(R.string.SID_CE_BMWIREMOTE_UNIT_DISTANCE_KILOMETER);
    }

    private String buildRangeText(VehicleStatus status)
    {
        // Example: range 120 in metric formats the headline with "120" and the kilometre label; a
        // null status gives -1 and uses the unknown text with an empty unit. A range of 0 still
        // shows as a number.
        int range = getRemainingRange(status);
        String stringFormat = getString(R.string.SID_CE_BMWIREMOTE_MOBILITY_HEADLINE_RANGE);

        if (range >= 0)
        {
            return String.format(stringFormat, Integer.toString(range), getDistanceUnitLabel());
        }

        return String.format(stringFormat, getString(R.string.SID_CE_BMWIREMOTE_UNKNOWN), "");
    }

    @Override
    public void onClick(View v)
    {
        // Read from the private "mcvAppPrefs" file on every click, defaulting to false when the
        // key is absent.
        final boolean isIntermodalRoutingAllowed = getActivity().getSharedPreferences("mcvAppPrefs", Context.MODE_PRIVATE).getBoolean(AppSettings.INTERMODAL_ROUTING_KEY, false);
        if (isIntermodalRoutingAllowed)
        {
            if (v.getId() == R.id.vehicleFinderContainer)
            {
                // Type 0 routes to the vehicle and type 1 to the last destination;
                // startRouteActivity fills the matching bundle entry.
                startRouteActivity(0);
            }
            else if (v.getId() == R.id.lastMileContainer)
            {
                startRouteActivity(1);
            }
        }
        else
        {
            if (v.getId() == R.id.vehicleFinderContainer)
            {
                onNavigateToVehicle(null);
            }
            else if (v.getId() == R.id.lastMileContainer)
            {
                navigateToLastDestination();
            }
        }

        // Checked whatever the routing preference is. The dialog has only a confirm button, whose
        // listener is given this fragment.
        if (v.getId() == R.id.info_no_location)
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage(R.string.SID_CE_BMWIREMOTE_MOBILITY_POPUP_ERROR_NOTE_POSITION)
                    .setPositiveButton(R.string.SID_CE_BMWIREMOTE_MOBILITY_POPUP_ERROR_BTN_CONFIRM, new DialogDismissListener(this)).setTitle(R.string.SID_CE_BMWIREMOTE_MOBILITY_POPUP_ERROR_TITLE);

            AlertDialog myAlertDialog = builder.create();

            myAlertDialog.show();
        }
    }

    private void startRouteActivity(int type)
    {
        Intent intent = new Intent(getActivity(), de.torvatec.android.mcv.presenter.hero.mobility.subhero.intermodalRouting.SubHeroIntermodalRoutingOverviewActivity.class);
        // The type travels as an extra next to the bundle, so the target screen gets it even when
        // the bundle stays empty.
        intent.putExtra("intermoadl_route_type", type);

        Bundle bundle = new Bundle();
        switch (type)
        {
            case 0:
                // Puts the position in only when a status exists; that position itself may still
                // be null.
                if (this.getVehicleManager().getSelectedVehicle().getVehicleStatus() != null)
                {
                    bundle.putSerializable("intermoadl_route_position_key", this.getVehicleManager().getSelectedVehicle().getVehicleStatus().getPosition());
                }
                break;
            case 1:
                // Uses the id of the first loaded record; with no records the bundle has no id.
                if (poiRecords.size() > 0)
                {
                    bundle.putLong("intermoadl_route_position_id", poiRecords.get(0).getId());
                }
                break;
        }
        // putExtras adds the bundle entries to the intent's existing extras.
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onReachabilityUpdated(final GeoPosition position)
    {
        //only request a new distance calculation if the vehicle is located and the range or position changed since the last request
        if(vehicleLocated)
        {
            // Needs a position and a calculation kind; with either one missing no request is sent.
            if(position != null && this.calculationKind != null)
            {
                L.debug(position.toString() + " " + this.calculationKind.name());
                // Built only to compare with and store as lastPosition.
                VehicleStatus.Position newPosition = new VehicleStatus.Position(position.getLatitude(), position.getLongitude());
                // Example: lastRemainingRange -1 and a status range of 80 differ, so a request is
                // sent. A later call with range 80 and the same coordinates matches on both and is
                // skipped.
                if(this.getVehicleManager().getSelectedVehicle().getVehicleStatus() != null && (this.lastRemainingRange != this.getVehicleManager().getSelectedVehicle().getVehicleStatus().getRemainingRangeElectric() || !this.lastPosition.toString().equals(newPosition.toString())))
                {
                    // Stored before the request so repeated callbacks for the same range and
                    // position do not send it again.
                    this.lastRemainingRange = this.getVehicleManager().getSelectedVehicle().getVehicleStatus().getRemainingRangeElectric();
                    this.lastPosition = newPosition;

                    // Uses the kilometre remaining range whatever the display units, and keeps the
                    // id returned by Ops.a in distanceRequestId.
                    this.distanceRequestId = Ops.a(CalcDistance2CarAllOperation.newIntent(
                            position.getLatitude(),
                            position.getLongitude(),
                            this.getVehicleManager().getSelectedVehicle().getVehicleStatus().getRemainingRangeElectric(),
                            this.getVehicleManager().getSelectedVehicle().getVehicleStatus().getMaxRangeElectric(),
                            true,
                            this.calculationKind.ordinal(),
                            CarCommonUtils.isI8(this.getVehicleManager().getSelectedVehicle())));
                }
            }
        }
    }

    /**
     * The dialog button needs no action here; dismissal comes from DialogDismissListener.
     */
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // Nothing to do here.
    }

    /**
     * Starts a navigation to the most recent destination.
     */
    public void navigateToLastDestination()
    {
        // this is only possible if a last destination is known
        if (this.poiRecords.size() > 0)
        {
            // Takes the record at index 0 of the last load as the most recent destination.
            NavigationUtils.startNavigation(this.getActivity(), poiRecords.get(0).getLat(), poiRecords.get(0).getLon());
        }
    }

    /**
     * Starts a navigation to the actual vehicle.
     *
     * @param v The clicked view, not used.
     */
    public void onNavigateToVehicle(View v)
    {
        // this is only possible if the vehicle status is available
        if (this.getVehicleManager().getSelectedVehicle().getVehicleStatus() != null && this.getVehicleManager().getSelectedVehicle().getVehicleStatus().getPosition() != null)
        {
            NavigationUtils.startNavigation(this.getActivity(), this.getVehicleManager().getSelectedVehicle().getVehicleStatus().getPosition().getLatitude(), this.getVehicleManager().getSelectedVehicle().getVehicleStatus().getPosition().getLongitude());
        }
    }

    /**
     * A disabled tile gets no touch clicks, so onClick never routes to an unlocated vehicle
     * through this tile.
     */
    private void updateVehicleFinderButton()
    {
        if (vehicleLocated)
        {
            this.vehicleFinderContainer.setBackgroundResource(R.drawable.btn_hero_glass_tile);
            this.vehicleFinderContainer.setEnabled(true);
        }
        else
        {
            this.vehicleFinderContainer.setBackgroundResource(R.drawable.btn_hero_tile_inactive);
            this.vehicleFinderContainer.setEnabled(false);
        }
    }

    private void notifyPoisChanged()
    {
        // Always posts to the main looper, even from the main thread, so the update runs after the
        // current callback has finished.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new UpdateButtonStateRunnable(this));
    }

    final boolean supportsVehicleFinder()
    {
        // Always true, whatever vehicle is selected.
        return true;
    }

    final boolean supportsLastDestinations()
    {
        // False when no vehicle is selected or its support value is anything other than SUPPORTED,
        // including null.
        return getVehicleManager().getSelectedVehicle() != null && getVehicleManager().getSelectedVehicle().getSupportLastDestinations() != null &&
                getVehicleManager().getSelectedVehicle().getSupportLastDestinations() == VehicleList.Vehicle.Activation.SUPPORTED;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args)
    {
        switch (id)
        {
            case 0:
                return DestinationLoaderFactory.createLoader(this.getActivity());
            default:
                break;
        }

        // Any id other than 0 yields no loader.
        return null;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data)
    {
        switch (loader.getId())
        {
            case 0:
                // Cleared first so the list holds only the rows of this load, in cursor order;
                // each row becomes one PoiRecord.
                this.poiRecords.clear();
                while (data.moveToNext())
                {
                    PoiRecord record = PoiRecord.fromCursor(data);
                    this.poiRecords.add(record);
                }
                // Button state is refreshed after every load, including an empty one.
                this.notifyPoisChanged();
                break;
            default:
                break;
        }
    }

    /**
     * Nothing to release here; poiRecords keeps the records from the last finished load.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader)
    {}
}
