/*
 * Shows the detail screen for one local-search POI. When the arguments carry poi_orig,
 * onCreateView starts loader 0, which queries the all-POI table by that id and poi_type;
 * onLoadFinished turns the first row into an AllPoiRecord and passes it to bindPoi. bindPoi clears
 * the data and action boxes, lets the parent bind the common fields, and then showPoiDetails adds
 * phone, website and dealer-note rows through addDetailItem and addNoteItem, whose taps go to the
 * listener classes.
 */
package de.torvatec.android.mcv.presenter.hero.mobility.subhero.localsearch;

import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.robotoworks.mechanoid.db.SQuery;

import de.torvatec.android.communicate.common.PoiHelper;
import de.torvatec.android.communicate.sqlite.AllPoiRecord;
import de.torvatec.android.communicate.sqlite.CDCommContract;
import de.torvatec.android.communicate.sqlite.PoiPhoneNumberRecord;
import de.torvatec.android.communicate.sqlite.PoiRecord;
import de.torvatec.android.mcv.R;
import de.torvatec.android.mcv.presenter.hero.mobility.subhero.FragmentDetailAbstract;

public class FragmentLocalSearchDetail extends FragmentDetailAbstract
        implements LoaderManager.LoaderCallbacks<Cursor> {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // rootView is the inherited field that every later lookup uses, so it must be set before a
        // loader can deliver data.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        super.onCreate(savedInstanceState);

        // Without poi_orig no loader starts. The type is copied as well because the query filters
        // on both origID and type; a missing poi_type is passed on as null.
        if (getArguments() != null && getArguments().containsKey("poi_orig")) {
            Bundle args = new Bundle();
            args.putLong("poi_orig", getArguments().getLong("poi_orig"));
            args.putString("poi_type", getArguments().getString("poi_type"));
            getLoaderManager().initLoader(0, args, this);
        }
        return rootView;

    }

    @Override
    protected void reloadPoi() {
    }

    private void bindActivityAction(View view, String action, String data) {
        view.setBackgroundResource(R.drawable.bg_subhero_setting_item);
        view.setOnClickListener(new ActivityClickListener(this, action, data));
    }

    private void bindAdditionalInfoAction(View view, String info) {
        view.setBackgroundResource(R.drawable.bg_subhero_setting_item);
        view.setOnClickListener(new AdditionalInfoClickListener(this, info));
    }

    /**
     * Adds one row to the data box for SECTION_DETAIL and to the action box for any other section.
     * A max_lines above 1 makes the info multi-line at size 12; a non-empty action makes the row
     * bold and clickable.
     */
    private void addDetailItem(String name, String info, int max_lines,
            String action, String data, FragmentDetailAbstract.Section section) {

        // Info made only of spaces and newlines adds no row; info and action must not be null.
        if (info.replaceAll("\n", "").replaceAll(" ", "").length() <= 0) {
            return;
        }

        View view;
        LinearLayout sl;

        if (section == FragmentDetailAbstract.Section.SECTION_DETAIL) {
            sl = (LinearLayout) rootView
                    .findViewById(R.id.poif_ly_chargingstation_databox);
            view = getActivity().getLayoutInflater().inflate(
                    R.layout.subhero_mobility_poi_detailscreen_listitem, sl,
                    false);
        } else {
            sl = (LinearLayout) rootView
                    .findViewById(R.id.poif_ly_chargingstation_actionbox);
            view = getActivity().getLayoutInflater().inflate(
                    R.layout.subhero_mobility_poi_detailscreen_actionlistitem,
                    sl, false);
        }
        final TextView tv_name = (TextView) view.findViewById(R.id.name_label);
        tv_name.setText(name);

        final TextView tv_info = (TextView) view.findViewById(R.id.info_label);
        // Example: a name of 200 px plus info of 300 px against a 500 px box exceeds 475 px (95
        // %), so the info moves to the wrapping extended label. Before the box is measured its
        // width is 0, so every such row with text takes that path.
        float width_name = tv_name.getPaint().measureText(name);
        float with_info = tv_name.getPaint().measureText(info);
        if (section == FragmentDetailAbstract.Section.SECTION_DETAIL
                && max_lines <= 2
                && with_info + width_name > sl.getMeasuredWidth() * 0.95) {
            // text too wide for one line: show it in the extended label instead
            final TextView tv = (TextView) view
                    .findViewById(R.id.info_label_extend);
            tv.setText(info);
            tv.setTextSize(12);
            tv.setSingleLine(false);
            tv.setVisibility(View.VISIBLE);
            tv_info.setVisibility(View.INVISIBLE);

        } else {
            tv_info.setText(info);
        }
        if (max_lines > 1) {
            tv_info.setTextSize(12);
            tv_info.setSingleLine(false);
        }

        if (action.length() != 0) {
            tv_info.setTypeface(Typeface.DEFAULT_BOLD);
            bindActivityAction(view, action, data);
        }

        // This runs after the generic binding, so this listener replaces the activity listener
        // just set, and the info is shown only on the separate page, not in the row.
        if (action.equalsIgnoreCase("ACTION_ADDITIONAL_INFO_PAGE")) {
            tv_info.setText("");
            bindAdditionalInfoAction(view, info);
        }

        sl.addView(view);
    }

    private void addNoteItem(int id_info) {

        final LinearLayout sl = (LinearLayout) rootView
                .findViewById(R.id.poif_ly_chargingstation_databox);
        View view = getActivity().getLayoutInflater().inflate(
                R.layout.subhero_mobility_poi_detailscreen_listitem, sl, false);
        final TextView tv_name = (TextView) view.findViewById(R.id.name_label);
        tv_name.setText(id_info);

        sl.addView(view);
    }

    /**
     * Both boxes are emptied first, so binding again replaces the rows rather than appending
     * duplicates.
     */
    @Override
    protected void bindPoi(boolean success, AllPoiRecord poi) {
        this.poi = poi;

        // clear items
        LinearLayout sl = (LinearLayout) rootView
                .findViewById(R.id.poif_ly_chargingstation_databox);
        sl.removeAllViews();
        sl = (LinearLayout) rootView
                .findViewById(R.id.poif_ly_chargingstation_actionbox);
        sl.removeAllViews();

        // The detail rows come from the PoiRecord whose id is this POI's origID, looked up after
        // the parent has bound.
        super.bindPoi(success, poi); // call parent
        showPoiDetails(PoiRecord.get(this.poi.getOrigID()));

    }

    private void showPoiDetails(PoiRecord poi) {

        String phone, website;

        rootView.findViewById(R.id.poif_iconchooser)
                .setVisibility(View.GONE);
        rootView.findViewById(R.id.poif_ly_preferred_partner_box_title)
                .setVisibility(View.GONE);
        rootView.findViewById(R.id.poif_ly_chargingstation_databox)
                .setVisibility(View.GONE);
        rootView
                .findViewById(R.id.poif_ly_preferredPartnerBox)
                .setVisibility(View.GONE);

        // The edit button shows only for favourites, though its listener is set in either case.
        editButton
                .setVisibility(poi.getFavorite() ? View.VISIBLE : View.GONE);
        editButton.setOnClickListener(new EditPoiClickListener(this, poi));

        // display values if filled
        final PoiPhoneNumberRecord phoneRec = (PoiPhoneNumberRecord) SQuery.c()
                .a("poiId", " = ",
                        poi.getId()).b(CDCommContract.PoiPhoneNumber.CONTENT_URI);

        // A phone row is added only when a number record exists for this POI, its number is set
        // and it is not the literal n/a. The row goes to the action box and opens a tel: URI.
        if (phoneRec != null && phoneRec.getNumber() != null
                && phoneRec.getNumber().length() >= 0
                && !phoneRec.getNumber().equals("n/a")) {
            phone = phoneRec.getNumber();
            addDetailItem(
                    getString(R.string.SID_CE_BMWIREMOTE_MOBILITY_CHARGINGSTATION_PHONE),
                    phone, 1, "android.intent.action.VIEW", "tel:" + phone,
                    FragmentDetailAbstract.Section.SECTION_ADDRESS);
        }

        if (poi.getWebsite() != null && poi.getWebsite().length() >= 0
                && !poi.getWebsite().equals("n/a")) {
            website = poi.getWebsite();
            addDetailItem(
                    getString(R.string.SID_CE_BMWIREMOTE_MOBILITY_CHARGINGSTATION_URL),
                    website, 1, "android.intent.action.VIEW",
                    website.contains("http://") || website.contains("https://") ? website : "http://" + website,
                    FragmentDetailAbstract.Section.SECTION_ADDRESS);
        }

        ViewGroup detailbox = (ViewGroup) rootView
                .findViewById(R.id.poif_ly_chargingstation_databox);
        // The details title appears only when the box holds more than one row; with zero or one
        // the box stays hidden.
        if (detailbox.getChildCount() > 1) {
            rootView.findViewById(R.id.poif_ly_details_section_title_box)
                    .setVisibility(View.VISIBLE);
        } else {
            detailbox.setVisibility(View.GONE);
        }

        // Dealer POIs show the box again and get a note row, even after it was hidden above.
        if (poi.getLocalSearchId() == PoiHelper.PoiUsage.DEALER.getValue()) {
            rootView.findViewById(R.id.poif_ly_chargingstation_databox)
                    .setVisibility(View.VISIBLE);
            addNoteItem(R.string.SID_CE_BMWIREMOTE_SETTINGS_DEALER_NOTE);
        }

    }

    /**
     * Only id 0 builds a cursor; any other id returns null. Rows are ordered by distance2current.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        CursorLoader content = null;
        switch (id) {
        case 0:
            content = SQuery.c().a("origID", " = ", args.getLong("poi_orig"))
                    .a("type", " = ", args.getString("poi_type"))
                    .b(CDCommContract.AllPoi.CONTENT_URI, (String[]) null, "distance2current");
            break;
        }

        return content;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> cld, Cursor data) {
        // An empty result binds nothing. Only the first row is used, and a missing name falls back
        // to the street.
        final int id = cld.getId();
        switch (id) {
        case 0:
            if (data.getCount() > 0) {
                data.moveToFirst();
                poi = AllPoiRecord.fromCursor(data);
                if (poi.getName() == null)
                    poi.setName(poi.getStreet());
                bindPoi(true, poi);
            }
            break;
        default:
            break;
        }

    }

    @Override
    public void onLoaderReset(Loader<Cursor> arg0) {
    }

    @Override
    protected void promptForPoiName() {
    }
}
