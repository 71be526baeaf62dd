/*
 * Shows a charging station's details. onCreateView calls reloadPoi, which starts a loader for the
 * poi_orig argument. onLoadFinished binds the first row through bindPoi, which clears the action
 * box and, once the station record is found, rebuilds it in showStation with headline rows and
 * name/value rows, some of them clickable. Because bindPoi clears first, a reload never stacks
 * rows twice.
 */
package de.torvatec.android.mcv.presenter.hero.mobility.subhero.chargingstations;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.robotoworks.mechanoid.db.SQuery;

import de.torvatec.android.common.util.L;
import de.torvatec.android.communicate.sqlite.AllPoiRecord;
import de.torvatec.android.communicate.sqlite.CDCommContract;
import de.torvatec.android.communicate.sqlite.ChargingConnectorRecord;
import de.torvatec.android.communicate.sqlite.ChargingstationRecord;
import de.torvatec.android.mcv.R;
import de.torvatec.android.mcv.presenter.hero.mobility.subhero.FragmentDetailAbstract;
import de.torvatec.android.remote.model.dto.Poi;

import java.util.List;

/**
 * details of a charging station: connectors, operator, opening hours, access, payment, contact, additional info
 */
public class FragmentChargingDetail extends FragmentDetailAbstract implements LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * Gets an InterchargeWebViewClient bound to this fragment, so the page loads go through it.
     */
    WebView webView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is the inherited field that the later helpers search, so it is set from the
        // base layout first.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        webView = (WebView) rootView.findViewById(R.id.webView);
        webView.setWebViewClient(new InterchargeWebViewClient(this));
        // Starts loading before the view is returned; the rows appear only once the loader
        // delivers.
        reloadPoi();
        return rootView;
    }

    /**
     * Left empty: this detail screen asks for no name.
     */
    @Override
    protected void promptForPoiName() {
    }

    @Override
    protected void reloadPoi() {
        // Without a poi_orig argument nothing loads and the screen stays unbound.
        if (getArguments() != null && getArguments().containsKey("poi_orig")) {
            Bundle args = new Bundle();
            args.putLong("poi_orig", getArguments().getLong("poi_orig"));
            // restartLoader, not initLoader, so each call runs loader 0 again with the new
            // arguments instead of reusing an earlier result.
            getLoaderManager().restartLoader(0, args, this);
        }
    }

    /**
     * Inflates with the action box as parent for layout params but attaches by hand, and returns
     * the row so callers can set a click listener.
     */
    private View addActionItem(String name, String value) {
        LinearLayout actionbox = (LinearLayout) rootView.findViewById(R.id.poif_ly_chargingstation_actionbox);
        View view = getActivity().getLayoutInflater().inflate(R.layout.subhero_mobility_poi_detailscreen_actionlistitem,
                actionbox, false);
        ((TextView) view.findViewById(R.id.name_label)).setText(name);
        ((TextView) view.findViewById(R.id.info_label)).setText(value);
        actionbox.addView(view);
        return view;
    }

    private void addHeadline(String name) {
        LinearLayout actionbox = (LinearLayout) rootView.findViewById(R.id.poif_ly_chargingstation_actionbox);
        View view = getActivity().getLayoutInflater().inflate(R.layout.subhero_mobility_poi_detailscreen_headline,
                actionbox, false);
        ((TextView) view.findViewById(R.id.poihl_address_section_title)).setText(name);
        actionbox.addView(view);
    }

    /**
     * Rows go in this order: the connectors section, then details (operator, opening hours,
     * access, payment, phone, website, additional info). Each row is added only when its value is
     * non-empty, except opening hours, which is always added.
     */
    private void showStation(ChargingstationRecord station) {
        addHeadline(getString(R.string.SID_CE_BMWIREMOTE_MOBILITY_CHARGINGSTATION_CONNECTORS));
        List<ChargingConnectorRecord> connectors = SQuery.c()
                .a("charginstationId", " = ", station.getCharginstationId())
                .a(CDCommContract.ChargingConnector.CONTENT_URI);
        for (ChargingConnectorRecord connector : connectors) {
            // Available over total, e.g. 2 free of 4 shows "2/4"; the name falls back to the
            // connector type when its label is empty.
            String count = connector.getAvailableCount() + "/" + connector.getTotalCount();
            addActionItem(TextUtils.isEmpty(connector.getLabel()) ? connector.getType() : connector.getLabel(), count);
        }
        addHeadline(getString(R.string.SID_CE_BMWIREMOTE_MOBILITY_CHARGINGSTATION_DETAILS));
        if (!TextUtils.isEmpty(station.getOperator()))
            addActionItem(getString(R.string.SID_CE_BMWIREMOTE_MOBILITY_CHARGINGSTATION_OPERATOR), station.getOperator());
        // When open24h is set the fixed string replaces the opening hours.
        addActionItem(getString(R.string.SID_CE_BMWIREMOTE_MOBILITY_CHARGINGSTATION_OPENING_HOURS),
                station.getOpen24h() ? getString(R.string.SID_CE_BMWIREMOTE_MOBILITY_CHARGINGSTATION_OPEN24H)
                        : station.getOpeningHours());
        if (!TextUtils.isEmpty(station.getAccess()))
            addActionItem(getString(R.string.SID_CE_BMWIREMOTE_MOBILITY_CHARGINGSTATION_ACCESS), station.getAccess());
        // The comma list gets spaces, e.g. "cash,card" becomes "cash, card".
        if (!TextUtils.isEmpty(station.getPaymentMethods()))
            addActionItem(getString(R.string.SID_CE_BMWIREMOTE_MOBILITY_CHARGINGSTATION_PAYMENT),
                    station.getPaymentMethods().replace(",", ", "));
        if (!TextUtils.isEmpty(station.getPhone()))
            addActionItem(getString(R.string.SID_CE_BMWIREMOTE_MOBILITY_CHARGINGSTATION_PHONE), station.getPhone())
                    .setOnClickListener(new UrlViewClickListener(this, Intent.ACTION_DIAL, "tel:" + station.getPhone()));
        if (!TextUtils.isEmpty(station.getWebsite())) {
            String website = station.getWebsite().startsWith("http") ? station.getWebsite() : "http://" + station.getWebsite();
            addActionItem(getString(R.string.SID_CE_BMWIREMOTE_MOBILITY_CHARGINGSTATION_URL), station.getWebsite())
                    .setOnClickListener(new UrlViewClickListener(this, Intent.ACTION_VIEW, website));
        }
        // The row has an empty value; its text opens only on tap.
        if (!TextUtils.isEmpty(station.getAdditionalInfo()))
            addActionItem(getString(R.string.SID_CE_BMWIREMOTE_MOBILITY_CHARGINGSTATION_ADDITIONAL_INFO), "")
                    .setOnClickListener(new AdditionalInfoClickListener(this, station.getAdditionalInfo()));
        // The partner box shows only when the flag is set and a URL exists, and only then gets a
        // click listener.
        boolean partner = station.getPreferredPartner() && !TextUtils.isEmpty(station.getPreferredPartnerUrl());
        rootView.findViewById(R.id.poif_ly_preferred_partner_box_title).setVisibility(partner ? View.VISIBLE : View.GONE);
        rootView.findViewById(R.id.poif_ly_preferredPartnerBox).setVisibility(partner ? View.VISIBLE : View.GONE);
        if (partner)
            rootView.findViewById(R.id.poif_ly_preferredPartnerBox)
                    .setOnClickListener(new LoadUrlClickListener(this, station.getPreferredPartnerUrl()));
    }

    /**
     * Sets poi and empties the action box before the base binding, so the rows of an earlier
     * station are gone before new ones are added.
     */
    @Override
    protected void bindPoi(boolean isChanged, AllPoiRecord poi) {
        this.poi = poi;
        ((LinearLayout) rootView.findViewById(R.id.poif_ly_chargingstation_actionbox)).removeAllViews();
        super.bindPoi(isChanged, poi);
        // Hidden after the base binding, so these two end hidden.
        rootView.findViewById(R.id.poif_iconchooser).setVisibility(View.GONE);
        rootView.findViewById(R.id.poif_ly_chargingstation_databox).setVisibility(View.GONE);
        ChargingstationRecord station = ChargingstationRecord.get(poi.getOrigID());
        // Without a station record only the base details show and the action box stays empty.
        if (station != null)
            showStation(station);
    }

    /**
     * Built from the poi_orig value that reloadPoi put in args and the charging station type name.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return SQuery.c()
                .a("origID", " = ", args.getLong("poi_orig"))
                .a("type", " = ", Poi.PoiType.CHARGING_STATION.name())
                .b(CDCommContract.AllPoi.CONTENT_URI, (String[]) null, "distance2current");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // Only the first row is used; with no row nothing is bound.
        if (data.moveToFirst()) {
            bindPoi(true, AllPoiRecord.fromCursor(data));
        } else {
            L.log("charging station detail: not found");
        }
    }

    /**
     * Left empty: the fragment keeps no reference to the cursor, only what AllPoiRecord.fromCursor
     * returns.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }
}
