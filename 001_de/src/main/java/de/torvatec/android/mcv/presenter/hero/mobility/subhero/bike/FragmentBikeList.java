/*
 * Lists rentable bike groups ordered by distance and reports a tapped group to the hosting
 * activity. onAttach requires the activity to implement BikeSelectionListener, starts loader 0
 * when bikes are enabled in AppSettings, and registers a preference listener that starts or drops
 * the loader when that setting changes. Loader results are swapped into a SimpleCursorAdapter
 * whose rows ViewBinderBike fills. updateDistances recomputes the stored distances from a camera
 * target off the main thread and restarts the loader when any row changed, so the order follows
 * the map.
 */
package de.torvatec.android.mcv.presenter.hero.mobility.subhero.bike;

import android.app.Activity;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.velmeto.api.maps.model.CameraPosition;
import com.robotoworks.mechanoid.db.SQuery;

import de.torvatec.android.communicate.sqlite.BikegroupRecord;
import de.torvatec.android.communicate.sqlite.CDCommContract;
import de.torvatec.android.communicate.sqlite.DatabaseHelper;
import de.torvatec.android.mcv.AppSettings;
import de.torvatec.android.mcv.R;
import de.torvatec.android.mcv.presenter.McvBaseSupportListViewFragment;
import de.torvatec.android.remote.model.dto.GeoPosition;

public class FragmentBikeList extends McvBaseSupportListViewFragment implements LoaderManager.LoaderCallbacks<Cursor> {
    private SimpleCursorAdapter adapter;
    /**
     * Set in onAttach; BikeListItemClickListener reports taps through it.
     */
    BikeSelectionListener listener;
    /**
     * Set in onAttach and read by BikePreferenceListener and updateDistances.
     */
    AppSettings appState;
    private SharedPreferences.OnSharedPreferenceChangeListener preferenceListener;
    /**
     * Saved in onStop and restored in onStart so the list keeps its place.
     */
    private int scrollPosition = 0;
    /**
     * Paired by index with viewIds, so column i feeds view i. ViewBinderBike reads each row as a
     * whole record and ignores the column, so repeating a column name only makes sure each view
     * gets a call.
     */
    private final String[] projection = new String[] {
            "name",
            "_id",
            "canBeRented",
            "_id",
            "distance",
            "canBeRented"
    };
    int viewIds[] = new int[] {
            R.id.bike_name,
            R.id.bike_address,
            R.id.bike_reachability,
            R.id.bike_icon,
            R.id.bike_distance,
            R.id.bike_available
    };
    
    public interface BikeSelectionListener {
        public void onBikeSelected(BikegroupRecord bikegroup);
    }
    
    

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View listView = inflater.inflate(R.layout.subhero_mobility_cs_list_fragment, container,false);
        //adjust fields to BIKE
        listView.findViewById(R.id.layout_cs_list_filter).setVisibility(View.GONE);
        this.listView = (ListView)listView.findViewById(R.id.poi_cs_list_filter);
        TextView emptyView = (TextView) listView.findViewById(R.id.empty);
        String text =getString(R.string.SID_CE_COMMON_MOBILITY_BIKE_NOTE_EMPTY);
        emptyView.setText(text);
        // The adapter starts without a cursor; onLoadFinished supplies one.
        adapter = new SimpleCursorAdapter(getActivity(),
                R.layout.subhero_mobility_bike_listentry,
                null,
                projection,
                viewIds,
                0);
        this.listView.setEmptyView(emptyView);
        this.listView.setAdapter(adapter);
        this.listView.setOnItemClickListener(new BikeListItemClickListener(this));
        adapter.setViewBinder(new ViewBinderBike());
        return listView;
    } 

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement the interface fails here, with a message naming the
            // interface.
            listener = (BikeSelectionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement "+BikeSelectionListener.class.getName());
        }
        appState = AppSettings.getInstance();
        // restartLoader drops any earlier loader 0, so the query runs fresh on each attach.
        if(appState.isShowBikes()) {
            getLoaderManager().restartLoader(0, null, this);
        }
        preferenceListener = new BikePreferenceListener(this);
        appState.registerPreferenceListener(preferenceListener);
    }

    /*
     * (non-Javadoc)
     * @see android.support.v4.app.Fragment#onStart()
     */
    @Override
    public void onStart()
    {
        super.onStart();
        // Restores the first visible position saved by onStop; on the first start it is 0.
        listView.setSelectionFromTop(scrollPosition, 0);
    }
    /*
     * (non-Javadoc)
     * @see android.support.v4.app.Fragment#onStop()
     */
    @Override
    public void onStop()
    {
        super.onStop();
        scrollPosition = listView.getFirstVisiblePosition();
    }
    public void updateDistances(CameraPosition position) {
        // Skipped when the fragment is detached or bikes are hidden, since the list loader is not
        // in use then.
        if (isAdded() && appState.isShowBikes()) {
            new BikeDistanceTask().execute(position);
        }
    }
    
    /**
     * Runs setDistance2Bikes with the camera target in the background and then, on the main
     * thread, restarts the list loader when it reports changed values.
     */
    public class BikeDistanceTask extends AsyncTask<CameraPosition, Void, Integer> {

        protected Integer computeDistances(CameraPosition... arg0) {
            // Only the first camera position passed to execute is used.
            int changedValues = DatabaseHelper.setDistance2Bikes(
                    new GeoPosition(arg0[0].target.latitude, arg0[0].target.longitude));
            return changedValues;
        }

        protected void onDistancesComputed(Integer result) {
            // reload loader
            if (result > 0 && isAdded()) {
                getLoaderManager().restartLoader(0, null, FragmentBikeList.this);
            }
        }

        @Override
        protected Integer doInBackground(CameraPosition... arg0) {
            return computeDistances(arg0);
        }

        @Override
        protected void onPostExecute(Integer result) {
            onDistancesComputed(result);
        }
    }
    
    
    

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        CursorLoader loader = null;
        switch (id) {
            case 0:
                loader = SQuery.c()
                		.a("canBeRented", " >= ", 1)
                		.b(CDCommContract.Bikegroup.CONTENT_URI, (String[]) null, 
                                "distance");
                break;
            default:
                break;
        }
        return loader;
    }



    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        switch (loader.getId()) {
            case 0:
                adapter.swapCursor(data);
                break;
            default:
                break;
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        switch (loader.getId()) {
            case 0:
                // Dropping the cursor empties the list, which is how hiding bikes clears it.
                adapter.swapCursor(null);
                break;
            default:
                break;
        }
    }
}
