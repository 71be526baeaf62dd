/*
 * Shows the favourite places as a list. onCreateView sets up a cursor adapter with no cursor and
 * restarts loader 0, and the loader callbacks swap the result in or clear it. A click turns the
 * tapped row into an AllPoiRecord and hands it to the host activity, which onAttach requires to
 * implement FavoriteSelectionListener.
 */
package de.torvatec.android.mcv.presenter.hero.mobility.subhero.poi;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.robotoworks.mechanoid.db.SQuery;

import de.torvatec.android.communicate.sqlite.AllPoiRecord;
import de.torvatec.android.communicate.sqlite.CDCommContract;
import de.torvatec.android.mcv.R;
import de.torvatec.android.mcv.presenter.McvBaseSupportListViewFragment;
import de.torvatec.android.mcv.presenter.hero.mobility.subhero.localsearch.ViewBinderFavorits;
import de.torvatec.android.remote.communication.CommunicationFactory2;

/**
 * the favourite places in the map's panel (the full favourites screens come with the POI screens)
 */
public class FragmentMapFavoriteList extends McvBaseSupportListViewFragment implements LoaderManager.LoaderCallbacks<Cursor>,
        AdapterView.OnItemClickListener {

    /**
     * Implemented by the host activity to receive the tapped favourite.
     */
    public interface FavoriteSelectionListener {
        void onFavoriteSelected(AllPoiRecord record);
    }

    private SimpleCursorAdapter adapter;
    /**
     * The attached activity, set in onAttach and used on every click.
     */
    private FavoriteSelectionListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.subhero_mobility_cs_list_fragment, container, false);
        // The shared list layout's filter bar is hidden because this list has no filter.
        view.findViewById(R.id.layout_cs_list_filter).setVisibility(View.GONE);
        listView = (ListView) view.findViewById(R.id.poi_cs_list_filter);
        // The adapter starts with a null cursor, and rows appear once onLoadFinished swaps one in;
        // the columns type, name, formattedAddress and reachability map in order onto the icon,
        // name, address and reachability views.
        adapter = new SimpleCursorAdapter(getActivity(), R.layout.subhero_mobility_poi_listentry, null,
                new String[] {"type", "name", "formattedAddress", "reachability"},
                new int[] {R.id.poi_icon, R.id.poi_name, R.id.poi_address, R.id.poi_reachability}, 0);
        // The binder is given the vehicle that is selected when the view is created.
        adapter.setViewBinder(new ViewBinderFavorits(getActivity(), CommunicationFactory2.getDataManager(getActivity()).getSelectedVehicle()));
        listView.setEmptyView(view.findViewById(R.id.empty));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // restartLoader, unlike initLoader, drops any earlier loader, so each new view runs a
        // fresh load.
        getLoaderManager().restartLoader(0, null, this);
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException at attach time if the activity lacks the listener,
        // not later on a click.
        listener = (FavoriteSelectionListener) activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter's item at a position is its cursor moved to that row, so fromCursor reads
        // the tapped row.
        listener.onFavoriteSelected(AllPoiRecord.fromCursor((Cursor) adapter.getItem(position)));
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The cursor this loader yields reaches the adapter through onLoadFinished; the arguments
        // name the favorite flag, the AllPoi content URI and distance2current.
        return SQuery.c().a("favorite", " = ", true).b(CDCommContract.AllPoi.CONTENT_URI, (String[]) null, "distance2current");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // swapCursor does not close the previous cursor, which is left to the loader.
        adapter.swapCursor(data);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Dropping the cursor here keeps the list from reading one the loader is about to close.
        adapter.swapCursor(null);
    }
}
