/*
 * Lists the rows of the LocalSearchQuery content URI by their query column, then returns the
 * tapped row's id as the result and closes.
 */
package de.torvatec.android.mcv.presenter.hero.mobility.subhero.poi;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.robotoworks.mechanoid.db.SQuery;

import de.torvatec.android.communicate.sqlite.CDCommContract;
import de.torvatec.android.mcv.R;
import de.torvatec.android.mcv.presenter.McvBaseActivity;

/**
 * the stored searches; the chosen one goes back to the map as "bookmark_id" (the full POI list comes with the POI screens)
 */
public class PoiListActivity extends McvBaseActivity implements AdapterView.OnItemClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.subhero_mobility_cs_list_fragment);
        // The shared layout's filter bar is not used on this screen.
        findViewById(R.id.layout_cs_list_filter).setVisibility(View.GONE);
        ListView list = (ListView) findViewById(R.id.poi_cs_list_filter);
        // The cursor is fetched here during onCreate and not through a loader, so the list shows
        // the rows as they were when the screen opened.
        Cursor cursor = SQuery.c().a(CDCommContract.LocalSearchQuery.CONTENT_URI, (String[]) null);
        // Only the query column is bound, into the name view; the row layout's other views stay as
        // inflated.
        list.setAdapter(new SimpleCursorAdapter(this, R.layout.subhero_mobility_poi_listentry, cursor,
                new String[] {"query"}, new int[] {R.id.poi_name}, 0));
        list.setEmptyView(findViewById(R.id.empty));
        list.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The id given to the listener is the row's _id from the cursor adapter, and the caller
        // reads it back as bookmark_id.
        setResult(RESULT_OK, new Intent().putExtra("bookmark_id", id));
        finish();
    }
}
