/*
 * Lists charging stations from the content provider, filtered by the stored charging station
 * filter settings. onAttach starts loader 0 when stations are shown and registers two preference
 * listeners. FilterPrefsReloadListener starts or destroys the loader when the show setting
 * changes. FilterPrefsListener refreshes the switch and status text and restarts the loader when a
 * filter key changes. The loader callbacks pass the cursor to a SimpleCursorAdapter whose rows
 * ViewBinderChargingstation fills, and row taps go to the hosting activity.
 */
package de.torvatec.android.mcv.presenter.hero.mobility.subhero.chargingstations;

import android.app.Activity;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.robotoworks.mechanoid.db.SQuery;

import de.torvatec.android.common.util.L;
import de.torvatec.android.communicate.common.FilterHelper;
import de.torvatec.android.communicate.prefs.CSFilterPreferences;
import de.torvatec.android.communicate.sqlite.CDCommContract;
import de.torvatec.android.communicate.sqlite.ChargingstationRecord;
import de.torvatec.android.mcv.AppSettings;
import de.torvatec.android.mcv.R;
import de.torvatec.android.mcv.presenter.McvBaseSupportListViewFragment;

/**
 * Fragment list of all charging stations.
 */
public class FragmentChargingStationList extends McvBaseSupportListViewFragment implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Starts with no cursor; the loader callbacks swap cursors in and out.
     */
    private SimpleCursorAdapter adapter;
    private TextView filterActiveText;
    private Switch filterSwitch;
    private View rootView;
    /**
     * Holds the first visible row; onStop saves it and onStart restores it. It starts at 0.
     */
    private int listPosition = 0;
    /**
     * Holds the hosting activity, cast in onAttach; StationItemClickListener reports selections to
     * it.
     */
    ChargingStationSelectionListener listener;
    /**
     * Source columns are matched by position to viewIds. "_id" is listed twice so the address and
     * icon views each get a column; the binder reads the whole row and ignores which column it was
     * given.
     */
    private final String[] projection = { "name", "_id", "reachability", "_id" };

    int[] viewIds = new int[] { R.id.poi_name, R.id.poi_address, R.id.poi_reachability, R.id.poi_icon };

    private SharedPreferences.OnSharedPreferenceChangeListener prefsListener;

    AppSettings stateHolder;

    CSFilterPreferences filterPreferences;

    /**
     * Removed and re-added around setChecked in updateFilterState.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener filterPrefsListener;

    public interface ChargingStationSelectionListener {

        void onChargingStationSelected(ChargingstationRecord chargingstationRecord);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.subhero_mobility_cs_list_fragment, container, false);

        LinearLayout filterLayout = (LinearLayout) rootView.findViewById(R.id.layout_cs_list_filter);
        filterActiveText = (TextView) rootView.findViewById(R.id.poi_cs_list_filter_active);
        filterSwitch = (Switch) rootView.findViewById(R.id.cs_filter_switch_active);
        // Runs before the switch gets its checked listener, so setting the switch's initial state
        // writes nothing back to the preferences.
        updateFilterState();

        filterSwitch.setOnCheckedChangeListener(new FilterActiveCheckedListener(this));
        filterLayout.setOnClickListener(new FilterActivityClickListener(this));
        filterLayout.setOnLongClickListener(new FilterLongClickListener(this));

        listView = (ListView) rootView.findViewById(R.id.poi_cs_list_filter);

        adapter = new SimpleCursorAdapter(getActivity(), R.layout.subhero_mobility_poi_listentry, null, projection, viewIds, 0);

        // Shown in place of the list while the adapter has no rows.
        listView.setEmptyView(rootView.findViewById(R.id.empty));

        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new StationItemClickListener(this));

        adapter.setViewBinder(new ViewBinderChargingstation(getActivity()));
        return rootView;
    }

    /**
     * Called from onCreateView and from FilterPrefsListener. A preference change can arrive before
     * the view exists, and then the method does nothing. It needs filterPreferences, which
     * onAttach sets.
     */
    final void updateFilterState() {
        // do not show filter information, when view is not ready
        if (filterActiveText == null && rootView != null) {
            filterActiveText = (TextView) rootView.findViewById(R.id.poi_cs_list_filter_active);
        }
        if (filterActiveText != null) {
            L.debug("active:" + FilterHelper.isFilterActive());
            L.debug("prefs:FilterActive " + filterPreferences.getFilterActiv() + "->" + !filterPreferences.getFilterActiv());
            filterPreferences.unregisterOnSharedPreferenceChangeListener(filterPrefsListener);
            // the filter listener is detached while the switch is set, so this update does not trigger itself again
            filterSwitch.setChecked(filterPreferences.getFilterActiv());
            filterPreferences.registerOnSharedPreferenceChangeListener(filterPrefsListener);
            // The status text follows FilterHelper.isFilterActive(), not the switch value.
            filterActiveText.setText(FilterHelper.isFilterActive() ? R.string.SID_CE_BMWIREMOTE_STATUS_TIMER_SETTINGS_STATE_ACTIVE
                    : R.string.SID_CE_BMWIREMOTE_STATUS_TIMER_SETTINGS_STATE_NOT_ACTIVE);
        }
    }

    /**
     * Runs in this order: check the activity type, start the loader if stations are shown, then
     * register both preference listeners.
     */
    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);

        try {
            listener = (ChargingStationSelectionListener) activity;
        }
        catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement "
                    + ChargingStationSelectionListener.class.getName());
        }
        stateHolder = AppSettings.getInstance();
        if (stateHolder.isShowChargingStations()) {
            // restartLoader drops any previous loader 0, so the query is rebuilt with the current
            // filters.
            getLoaderManager().restartLoader(0, null, this);
        }
        prefsListener = new FilterPrefsReloadListener(this);
        stateHolder.registerOnSharedPreferenceChangeListener(prefsListener);
        // be notified when editting/changing filter prefs
        filterPreferences = CSFilterPreferences.getInstance();
        filterPrefsListener = new FilterPrefsListener(this);
        filterPreferences.registerOnSharedPreferenceChangeListener(filterPrefsListener);
    }

    /**
     * Sets every filter option back to off or empty but leaves the filter switched on. The commit
     * reaches FilterPrefsListener, which reloads the list.
     */
    protected void resetFilters() {
        CSFilterPreferences.getInstance().edit().putFilter24(false).putFilterActiv(true).putFilterAvailable(false).putFilterFree(false).putFilterRenewable(false)
                .putFilterAccess("").putFilterAuthentications("").putFilterLocation("").putFilterService("").putFilterConnectors("").putFilterPayments("")
                .putFilterOperators("").commit();
    }

    @Override
    public void onStart() {
        super.onStart();
        // to restore list position
        listView.setSelectionFromTop(listPosition, 0);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Saved here so that onStart can scroll back when the fragment returns.
        listPosition = listView.getFirstVisiblePosition();
    }

    /**
     * Builds the query from FilterHelper.getCSFilter() when the loader is created, so new filter
     * settings take effect only when loader 0 is restarted. Any other id gives null.
     */
    @Override
    public Loader<Cursor> onCreateLoader(final int id, final Bundle args) {
        switch (id) {
        case 0:
            SQuery filterQuery = SQuery.c().a(FilterHelper.getCSFilter());
            return SQuery.c()
                    .a(filterQuery)
                    .b(CDCommContract.Chargingstation.CONTENT_URI, (String[]) null,
                            "distance2car,distance2current");
        }
        return null;
    }

    @Override
    public void onLoadFinished(final Loader<Cursor> loader, final Cursor data) {

        switch (loader.getId()) {
        case 0:
            // swapCursor does not close the old cursor, because the loader owns and closes it.
            adapter.swapCursor(data);
        }

    }

    @Override
    public void onLoaderReset(final Loader<Cursor> loader) {
        switch (loader.getId()) {
        case 0:
            // Drops the adapter's reference before the loader closes the cursor.
            adapter.swapCursor(null);
        }
    }

}
