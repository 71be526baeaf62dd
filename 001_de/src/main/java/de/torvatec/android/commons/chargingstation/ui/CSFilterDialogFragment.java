/*
 * Lets the user pick which charging-station connectors, authentication methods, payment types or
 * operators to filter by, with one kind shown per dialog instance. The kind is read from the
 * arguments in onCreate, and every later switch branches on it. onCreateView builds an adapter
 * with no cursor, and onStart starts the loader that supplies one. When rows arrive,
 * onLoadFinished removes stored filter ids that no longer match any row, writes the result back to
 * CSFilterPreferences, and hands the cursor to the adapter. For connectors, missing labels are
 * filled in the database before the list is built.
 */
package de.torvatec.android.commons.chargingstation.ui;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.SimpleCursorAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import de.torvatec.android.common.util.L;
import de.torvatec.android.commons.R;
import de.torvatec.android.communicate.ops.OpsHelper;
import de.torvatec.android.communicate.prefs.CSFilterPreferences;
import de.torvatec.android.communicate.sqlite.CDCommContract;
import de.torvatec.android.communicate.sqlite.PlugCollectMissingRecord;
import de.torvatec.android.remote.model.dto.Poi;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class CSFilterDialogFragment extends DialogFragment implements LoaderManager.LoaderCallbacks<Cursor> {

    public enum FilterKind {
        CONNECTOR,
        AUTH_METHOD,
        PAYMENT,
        OPERATOR
    }

    /**
     * Default only; onCreate always replaces it from the arguments, so the CONNECTOR value never
     * survives creation.
     */
    private FilterKind filterKind = FilterKind.CONNECTOR;

    private SimpleCursorAdapter adapter;
    /**
     * Matched by position to the column arrays: "label" goes to the name view and "_id" to the
     * checkbox, where CSFilterDialogViewBinder does the actual binding.
     */
    int[] viewIds = new int[] {
            R.id.filter_Name,
            R.id.filter_CheckBox};

    /**
     * All four column arrays are identical, so each collect table must expose "label" and "_id"
     * columns.
     */
    private final String[] connectorColumns = new String[] {
            "label",
            "_id"};
    private final String[] authColumns = new String[] {
            "label",
            "_id"};
    private final String[] paymentColumns = new String[] {
            "label",
            "_id"};
    private final String[] operatorColumns = new String[] {
            "label",
            "_id"};


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must hold "filter_kind" with the exact name of a FilterKind constant;
        // otherwise valueOf throws and the dialog fails to create.
        this.filterKind = CSFilterDialogFragment.FilterKind.valueOf(getArguments().getString("filter_kind"));
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.cs_filter_dialog_fragment, container);

        ListView listview = (ListView) view.findViewById(R.id.filter_list_view);
        // Multiple choice lets several checkboxes stay ticked at once; the checked state itself
        // comes from preferences through the view binder.
        listview.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

        View btnApplyFilters = view.findViewById(R.id.applyFilters);
        btnApplyFilters.setOnClickListener(new DismissDialogListener(this));

        switch (filterKind) {
            case CONNECTOR:
                fillMissingConnectorLabels();
                // The adapter starts with a null cursor and shows nothing until onLoadFinished
                // swaps in the loaded one.
                adapter = new SimpleCursorAdapter(getActivity(), R.layout.cs_filter_list_item, null, connectorColumns, viewIds, 0);
                break;
            case AUTH_METHOD:
                adapter = new SimpleCursorAdapter(getActivity(), R.layout.cs_filter_list_item, null, authColumns, viewIds, 0);
                break;
            case PAYMENT:
                adapter = new SimpleCursorAdapter(getActivity(), R.layout.cs_filter_list_item, null, paymentColumns, viewIds, 0);
                break;
            case OPERATOR:
                adapter = new SimpleCursorAdapter(getActivity(), R.layout.cs_filter_list_item, null, operatorColumns, viewIds, 0);
                break;
        }
        listview.setAdapter(adapter);
        adapter.setViewBinder(new CSFilterDialogViewBinder(filterKind));
        return view;
    }

    /**
     * Fills in the label of stored charging connectors that have none, for connector types with a known label.
     */
    private void fillMissingConnectorLabels() {
        // Each missing record gives one connector type; types without a known label are skipped
        // rather than written as empty labels.
        for (PlugCollectMissingRecord record : com.robotoworks.mechanoid.db.SQuery.c().<PlugCollectMissingRecord>a(CDCommContract.PlugCollectMissing.CONTENT_URI)) {
            final String connectorLabel = getConnectorLabel(getActivity(), record.getServerId());
            // An empty string from getConnectorLabel means the type has no known label.
            if(connectorLabel.equals("")){
                continue;
            }
            // Only connectors that still have no label and whose type equals this record's server
            // id are targeted, so labels that already exist are never overwritten.
            com.robotoworks.mechanoid.db.SQuery query = com.robotoworks.mechanoid.db.SQuery.c().a("label is null").a("type", " = ", record.getServerId());

            int result = CDCommContract.ChargingConnector.newBuilder().setLabel(connectorLabel).update(query, false);
            L.b("fill " + result + " " + record.getServerId() + " with " + connectorLabel);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Loader id 0 is the only loader here, and initLoader reuses an existing one, so a
        // restarted dialog gets the cached cursor instead of a new query.
        getLoaderManager().initLoader(0, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        CursorLoader cursorLoader = null;
        // filterKind is never null after onCreate and all four constants are handled, so the
        // loader returned below is set in every case.
        switch (filterKind) {
            case CONNECTOR:
                OpsHelper.fillMissingPlugLabels();
                cursorLoader = com.robotoworks.mechanoid.db.SQuery.c().b(CDCommContract.PlugCollect.CONTENT_URI, (String[]) null, "label");
                break;
            case AUTH_METHOD:
                cursorLoader = com.robotoworks.mechanoid.db.SQuery.c().b(CDCommContract.AuthCollect.CONTENT_URI, (String[]) null, "label");
                break;
            case PAYMENT:
                cursorLoader = com.robotoworks.mechanoid.db.SQuery.c().b(CDCommContract.PaymentCollect.CONTENT_URI, (String[]) null, "label");
                break;
            case OPERATOR:
                cursorLoader = com.robotoworks.mechanoid.db.SQuery.c().b(CDCommContract.OperatorCollect.CONTENT_URI, (String[]) null, "label");
                break;
        }
        return cursorLoader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor c) {
        // Each branch prunes the stored ids for its kind and writes them back only when something
        // was removed. For example, stored "3,7,9" with cursor ids 3 and 9 becomes "3,9" and is
        // committed. A stored "" stays "" and nothing is written.
        switch (filterKind) {
            case CONNECTOR:
                String all = CSFilterPreferences.getInstance().getFilterConnectors();
                String retained = filterStoredIds(c, all);
                if(!all.equals(retained)){
                    CSFilterPreferences.getInstance().edit().putFilterConnectors(retained).commit();
                }
                break;
            case AUTH_METHOD:
                all = CSFilterPreferences.getInstance().getFilterAuthentications();
                retained = filterStoredIds(c, all);
                if(!all.equals(retained)){
                    CSFilterPreferences.getInstance().edit().putFilterAuthentications(retained).commit();
                }
                break;
            case PAYMENT:
                all = CSFilterPreferences.getInstance().getFilterPayments();
                retained = filterStoredIds(c, all);
                if(!all.equals(retained)){
                    CSFilterPreferences.getInstance().edit().putFilterPayments(retained).commit();
                }
                break;
            case OPERATOR:
                all = CSFilterPreferences.getInstance().getFilterOperators();
                retained = filterStoredIds(c, all);
                if(!all.equals(retained)){
                    CSFilterPreferences.getInstance().edit().putFilterOperators(retained).commit();
                }
                break;
        }
        // Swapping happens after pruning, so the binder reads preferences that already exclude
        // stale ids.
        adapter.swapCursor(c);
    }

    /**
     * Remove ids from the commaseparatedIdString that are not found in the second column of the cursor.
     */
    private String filterStoredIds(Cursor c, String commaseparatedIdString) {
        // An empty string splits into one empty element, which is dropped unless a row's second
        // column holds an empty string.
        String[] filter = commaseparatedIdString.split(",");
        List<String> list = new LinkedList<String>(Arrays.asList(filter));

        for (String f : filter) {
            // The cursor is rewound before each id because the inner scan leaves it past the last
            // row. The cost is one full pass per stored id.
            c.moveToPosition(-1);
            boolean found = false;

            while (c.moveToNext()){
                if(c.getString(1).equals(f)){
                    found = true;
                    break;
                }
            }
            if(!found){
                // remove drops only the first match, but a duplicated stale id is visited once per
                // copy, so every copy goes.
                list.remove(f);
            }
        }
        return TextUtils.join(",", list);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> cursorLoader) {
        // Drops the adapter's reference so the list stops using a cursor the loader is about to
        // close.
        adapter.swapCursor(null);
    }

    private String getConnectorLabel(Context context, String connectorType) {
        // Connector types outside this chain keep the empty label, which
        // fillMissingConnectorLabels treats as "skip".
        String label = "";
        if (connectorType.equals(Poi.ConnectorTypes.HOME_PLUG.name()))
            label = context.getString(R.string.SID_CE_BMWIREMOTE_MOBILITY_CHARGINGSTATION_CONNECTOR_HOME);
        else if (connectorType.equals(Poi.ConnectorTypes.CHADEMO.name()))
            label = context.getString(R.string.SID_CE_BMWIREMOTE_MOBILITY_CHARGINGSTATION_CONNECTOR_CHADEMO);
        else if (connectorType.equals(Poi.ConnectorTypes.TYPE_1.name()))
            label = context.getString(R.string.SID_CE_BMWIREMOTE_MOBILITY_CHARGINGSTATION_CONNECTOR_ACTYPE1);
        else if (connectorType.equals(Poi.ConnectorTypes.TYPE_2.name()))
            label = context.getString(R.string.SID_CE_BMWIREMOTE_MOBILITY_CHARGINGSTATION_CONNECTOR_ACTYPE2);
        else if (connectorType.equals(Poi.ConnectorTypes.TYPE_3.name()))
            label = context.getString(R.string.SID_CE_BMWIREMOTE_MOBILITY_CHARGINGSTATION_CONNECTOR_ACTYPE3);
        else if (connectorType.equals(Poi.ConnectorTypes.CEE.name()))
            label = context.getString(R.string.SID_CE_BMWIREMOTE_MOBILITY_CHARGINGSTATION_CONNECTOR_CEE);
        else if (connectorType.equals(Poi.ConnectorTypes.COMBO_1.name()))
            label = context.getString(R.string.SID_CE_BMWIREMOTE_MOBILITY_CHARGINGSTATION_CONNECTOR_COMBO1);
        else if (connectorType.equals(Poi.ConnectorTypes.COMBO_2.name()))
            label = context.getString(R.string.SID_CE_BMWIREMOTE_MOBILITY_CHARGINGSTATION_CONNECTOR_COMBO2);
        else if (connectorType.equals(Poi.ConnectorTypes.TYPE_CN.name()))
            label = context.getString(R.string.SID_CE_BMWIREMOTE_MOBILITY_CHARGINGSTATION_CONNECTOR_ACTYPECN);
        return label;
    }

}
