/*
 * List of the selected vehicle's last destinations. onCreateView builds a SimpleCursorAdapter
 * whose cells are filled by ViewBinderDestinations. onAttach requires the host activity to
 * implement DestinationSelectListener and starts loader 0 when AppSettings.isShowDestinations() is
 * set. It also registers a PreferenceChangeListener that starts or destroys that loader when the
 * setting changes. Loader results are swapped into the adapter, and item clicks pass the row id to
 * the host.
 */
package de.torvatec.android.mcv.presenter.hero.mobility.subhero.destinations;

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
import android.widget.ListView;
import android.widget.TextView;

import de.torvatec.android.mcv.AppSettings;
import de.torvatec.android.mcv.R;
import de.torvatec.android.mcv.presenter.McvBaseSupportListViewFragment;

public class FragmentDestinationList extends McvBaseSupportListViewFragment
     implements LoaderManager.LoaderCallbacks<Cursor> {

  DestinationSelectListener listener;
  AppSettings appState;
  private SimpleCursorAdapter adapter;
  private SharedPreferences.OnSharedPreferenceChangeListener preferenceListener;
  /**
   * First visible row, saved in onStop and restored in onStart, so the list reopens where it was
   * left; it starts at 0.
   */
  private int scrollPosition = 0;

  @Override
  public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
      final Bundle savedInstanceState) {

    final View view = inflater.inflate(R.layout.subhero_mobility_cs_list_fragment, container, false);
    view.findViewById(R.id.layout_cs_list_filter).setVisibility(View.GONE);
    listView = (ListView) view.findViewById(R.id.poi_cs_list_filter);

    final TextView emptyView = (TextView) view.findViewById(R.id.empty);
    emptyView.setText(getString(R.string.SID_CE_BMWIREMOTE_MOBILITY_LASTDEST_LABEL_NO_VEHICLE_DESTINATION));

    // "_id" appears twice because the binder ignores the column value and reads the whole row; the
    // pairs only decide which views get bound: icon and address from "_id", city from "city".
    final String[] from = new String[] { "_id", "_id", "city" };
    final int[] to = new int[] { R.id.poi_icon, R.id.poi_address, R.id.city };

    // The adapter starts without a cursor; rows appear once onLoadFinished swaps one in.
    adapter = new SimpleCursorAdapter(getActivity(), R.layout.subhero_mobility_intermodalrouting_destination_listitem,
        null, from, to, 0);

    listView.setEmptyView(emptyView);
    listView.setAdapter(adapter);
    listView.setOnItemClickListener(new ListItemClickListener(this));
    adapter.setViewBinder(new ViewBinderDestinations(getActivity()));

    return view;
  }

  @Override
  public void onAttach(final Activity activity) {
    super.onAttach(activity);

    try {
      // A host that does not implement DestinationSelectListener fails here, at attach time, with
      // a message naming the activity.
      listener = (DestinationSelectListener) activity;
    } catch (final ClassCastException e) {
      throw new ClassCastException(activity.toString() + " must implement " + DestinationSelectListener.class.getName());
    }

    appState = AppSettings.getInstance();
    if (appState.isShowDestinations()) {
      // restartLoader discards any previous loader 0, so the query runs again for the current
      // vehicle selection.
      getLoaderManager().restartLoader(0, null, this);
    }

    preferenceListener = new PreferenceChangeListener(this);

    appState.registerOnSharedPreferenceChangeListener(preferenceListener);
  }

  @Override
  public void onStart() {
    super.onStart();
    // Restores the saved scroll position with the row aligned to the top edge.
    listView.setSelectionFromTop(scrollPosition, 0);
  }

  @Override
  public void onStop() {
    super.onStop();
    scrollPosition = listView.getFirstVisiblePosition();
  }

  @Override
  public Loader<Cursor> onCreateLoader(final int id, final Bundle args) {
    switch (id) {
      case 0:
        // Can return null when no vehicle is selected, because DestinationLoaderFactory returns
        // null in that case.
        return DestinationLoaderFactory.createLoader(getActivity());
    }
    return null;
  }

  @Override
  public void onLoadFinished(final Loader<Cursor> loader, final Cursor cursor) {
    switch (loader.getId()) {
      case 0:
        adapter.swapCursor(cursor);
        break;
    }
  }

  @Override
  public void onLoaderReset(final Loader<Cursor> loader) {
    switch (loader.getId()) {
      case 0:
        // Drops the adapter's reference to the cursor when the loader resets, for example after
        // destroyLoader.
        adapter.swapCursor(null);
        break;
    }
  }

  public interface DestinationSelectListener
  {
    public void onDestinationSelected(final long id);
  }

}
