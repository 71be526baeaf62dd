/*
 * Shows the detail screen for one bike station: it loads the matching AllPoi row, then fills an
 * action box with the rentable bike numbers, free slots, the provider and, when known, the
 * address. onCreateView starts loader 0 when a poi_orig argument is given; onLoadFinished turns
 * the first row into the poi and calls bindPoi, which clears and refills the box and hides
 * base-screen sections that bikes do not use. If the poi lacks address data, bindPoi starts an
 * asynchronous reverse geocode whose BikeAddressUpdater writes the address into the bike table,
 * and the address section is left out of that bind.
 */
package de.torvatec.android.mcv.presenter.hero.mobility.subhero.bike;

import android.content.ContentValues;
import android.database.Cursor;
import android.location.Address;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmeto.api.services.GeoCoder;
import com.velmeto.api.services.OnGeoCoderListener;
import com.robotoworks.mechanoid.db.SQuery;

import de.torvatec.android.common.util.L;
import de.torvatec.android.communicate.common.AddressFormatter;
import de.torvatec.android.communicate.common.AddressUtils;
import de.torvatec.android.communicate.sqlite.AllPoiRecord;
import de.torvatec.android.communicate.sqlite.BikeRecord;
import de.torvatec.android.communicate.sqlite.BikegroupRecord;
import de.torvatec.android.communicate.sqlite.CDCommContract;
import de.torvatec.android.mcv.R;
import de.torvatec.android.mcv.presenter.hero.mobility.subhero.FragmentDetailAbstract;
import de.torvatec.android.remote.model.dto.Poi;

import java.util.List;

public class FragmentBikeDetail extends FragmentDetailAbstract
        implements LoaderManager.LoaderCallbacks<Cursor> {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // rootView must be set here before the loader starts, because bindPoi and the add helpers
        // look up their views in it.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        super.onCreate(savedInstanceState);
        // The availability box is shown at creation, but bindPoi hides it again once a poi is
        // bound.
        rootView.findViewById(R.id.poif_ly_avail).setVisibility(View.VISIBLE);
        // Without a poi_orig argument no loader starts, so nothing is bound from here.
        if (getArguments() != null && getArguments().containsKey("poi_orig")) {
            Bundle args = new Bundle();
            // The id is copied into a fresh bundle because onCreateLoader reads poi_orig from the
            // bundle it receives.
            args.putLong("poi_orig", getArguments().getLong("poi_orig"));
            getLoaderManager().initLoader(0, args, this);
        }
        return rootView;
    }

    @Override
    protected void promptForPoiName()
    {}

    /**
     * Gives a bike row the item background and a click handler that is handed this fragment and
     * the bike's number.
     */
    private void styleBikeItem(View view, final long number)
    {
        view.setBackgroundResource( R.drawable.bg_subhero_setting_item);
        view.setOnClickListener(new BikeNumberClickListener(this, number));
    }

    /**
     * Inflates one bike row with the rentable-bike icon and the bike number as its label. It
     * inflates with attachToRoot false and then calls addView, so the row gets the box's layout
     * params and is still added only once.
     */
    private void addBikeItem(long number)
    {
        LinearLayout actionbox = (LinearLayout)
                rootView.findViewById(R.id.poif_ly_chargingstation_actionbox);

        View view = getActivity().getLayoutInflater().inflate(
                R.layout.subhero_mobility_poi_detailscreen_bike_listitem,
                actionbox, false);

        // set some drawable
        ImageView imageView = (ImageView) view.findViewById(R.id.info_img);
        imageView.setImageResource(R.drawable.ic_hero_mobility_bike_rentable);
        TextView label = (TextView) view.findViewById(R.id.info_label);
        // Joining with an empty string turns the long into text, so 42 becomes "42".
        label.setText("" + number);

        styleBikeItem(view, number);
        actionbox.addView(view);
    }

    /**
     * Appends one name and value row to the action box; the address section passes an empty value.
     */
    private void addActionItem(String name, String value)
    {
        LinearLayout actionbox = (LinearLayout)
                rootView.findViewById(R.id.poif_ly_chargingstation_actionbox);

        View view = getActivity().getLayoutInflater().inflate(
                R.layout.subhero_mobility_poi_detailscreen_actionlistitem,
                actionbox, false);

        TextView nameView = (TextView) view.findViewById(R.id.name_label);
        nameView.setText(name);

        TextView valueView = (TextView) view.findViewById(R.id.info_label);
        valueView.setText(value);
        actionbox.addView(view);
    }

    /**
     * Appends a section title row to the action box, used to open the bike section and the address
     * section.
     */
    private void addHeadline(String name)
    {
        LinearLayout actionbox = (LinearLayout) rootView
                .findViewById(R.id.poif_ly_chargingstation_actionbox);

        View view = getActivity().getLayoutInflater().inflate(
                R.layout.subhero_mobility_poi_detailscreen_headline,
                actionbox, false);

        TextView nameView = (TextView) view
                .findViewById(R.id.poihl_address_section_title);
        nameView.setText(name);
        actionbox.addView(view);
    }

    @Override
    protected void reloadPoi()
    {}

    /**
     * Builds the action box for one bike group in a fixed order: the rent headline and bike rows,
     * then free slots, then the provider, then the optional address read from the current poi
     * field.
     */
    private void showBikeGroup(BikegroupRecord station, boolean bShowAddress)
    {
        addHeadline(getActivity().getString(
                R.string.SID_CE_COMMON_MOBILITY_BIKE_CLICK2RENT));
        addBikes(station);

        L.logWithTag("debug", "free slots");
        long slots = station.getMaxSlots();
        // Free slots appear only for stations with a positive capacity; with maxSlots 10 and 3
        // used, the row reads 7.
        if (slots > 0)
        {
            addActionItem(getString(R.string.SID_CE_COMMON_MOBILITY_BIKE_SLOTS_FREE),
                    "" + (slots - station.getUsed()));
        }

        L.logWithTag("debug", "data provider");
        // The provider row is skipped when the provider name is null.
        if (station.getProviderName() != null && station.getProviderName().length() >= 0) {
            addActionItem(
                    getString(R.string.SID_CE_BMWIREMOTE_MOBILITY_CHARGINGSTATION_OPERATOR),
                    station.getProviderName());
        }
        if (bShowAddress) {
            addHeadline(getActivity().getString(
                    R.string.SID_CE_BMWIREMOTE_MOBILITY_FAVORITE_EDIT_LABEL_ADDRESS));

            // Each string extends the previous one with a trailing newline, so addressLine4 holds
            // all four lines; doubled newlines are deleted and the ends trimmed before the text
            // goes into the name column.
            String addressLine1 = AddressFormatter.getLocalizedAddressLine1(poi) + "\n";
            String addressLine2 = addressLine1 + AddressFormatter.getLocalizedAddressLine2(poi) + "\n";
            String addressLine3 = addressLine2 + AddressFormatter.getLocalizedAddressLine3(poi) + "\n";
            String addressLine4 = addressLine3 + AddressFormatter.getLocalizedAddressLine4(poi) + "\n";
            addActionItem(addressLine4.replaceAll("\n\n", "").trim(), "");
        }
    }

    /**
     * Lists every bike at the same spot as the station. The bike record with the station's id
     * supplies latitude, longitude, name and capacity, and each bike row that matches all four
     * fields gets its own row.
     */
    private void addBikes(BikegroupRecord station)
    {
        BikeRecord bike = BikeRecord.get(station.getId());
        List<BikeRecord> bikes = SQuery.c().a("lat5", " = ", bike.getLat5())
                .a("lon5", " = ", bike.getLon5())
                .a("name", " = ", bike.getName())
                .a("maxSlots", " = ", bike.getMaxSlots())
                .a(CDCommContract.Bike.CONTENT_URI);
        // A null result adds no bike rows, leaving only the headline.
        if (bikes != null) {
            for (BikeRecord onebike : bikes) {
                addBikeItem(onebike.getNumber());
            }
        }
    }

    @Override
    protected void bindPoi(boolean isChanged, AllPoiRecord poi)
    {
        // An incomplete poi starts a reverse geocode from its coordinates. The listener gets the
        // bike row whose _id equals the poi's origID, and it updates the table later while this
        // bind carries on without an address.
        if(isPoiIncomplete(poi))
        {
            GeoCoder geoLocationService = new GeoCoder(getActivity());
            BikeRecord bikeRecord = (BikeRecord) SQuery.c().a("_id", " = ", poi.getOrigID()).b(CDCommContract.Bike.CONTENT_URI);
            geoLocationService.setOnGeoCoderListener(new BikeAddressUpdater(bikeRecord));
            geoLocationService.getFromLocationAsyn(poi.getLat(),poi.getLon());
        }

        // showBikeGroup reads the address lines from this field, so it is set before the box is
        // built.
        this.poi = poi;
        LinearLayout actionbox = (LinearLayout)
        rootView.findViewById(R.id.poif_ly_chargingstation_actionbox);
        // Clearing first keeps repeated binds from stacking duplicate rows.
        actionbox.removeAllViews();
        super.bindPoi(isChanged, poi);

        Bundle args = new Bundle();
        args.putLong("BIKE_ID", poi.getCharginstationId());

        // The poi's origID is used as the bike group id.
        BikegroupRecord group = BikegroupRecord.get(this.poi.getOrigID());
        // The address section is shown only for a complete poi, since an incomplete one is still
        // being geocoded.
        showBikeGroup(group, !isPoiIncomplete(poi));

        // Hides the base-screen sections that bikes do not use, including the availability box
        // made visible in onCreateView, and finally the favourite button.
        rootView.findViewById(R.id.poif_ly_chargingstation_databox).setVisibility(View.GONE);
        rootView.findViewById(R.id.poif_ly_preferredPartnerBox).setVisibility(View.GONE);
        rootView.findViewById(R.id.poif_ly_preferred_partner_box_title).setVisibility(View.GONE);
        rootView.findViewById(R.id.poif_ly_preferredPartnerBox).setVisibility(View.GONE);
        rootView.findViewById(R.id.poif_ly_contact_header).setVisibility(View.GONE);
        rootView.findViewById(R.id.poif_ly_avail).setVisibility(View.GONE);
        rootView.findViewById(R.id.poif_ly_adress).setVisibility(View.GONE);
        rootView.findViewById(R.id.poif_iconchooser).setVisibility(View.GONE);
        favoriteButton.setVisibility(View.GONE);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        CursorLoader loader = null;
        switch (id) {
            case 0:
                long bikeId = args.getLong("poi_orig");
                L.log("bikeloader: "+bikeId);
                loader = SQuery.c()
                        .a("origID", " = ", bikeId)
                        .a("type", " = ", Poi.PoiType.BIKE.name())
                        .b(CDCommContract.AllPoi.CONTENT_URI, (String[]) null, "distance2current");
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
                // An empty result is only logged; when there are several rows, the first in
                // distance order is bound.
                if (data.getCount() > 0) {
                    data.moveToFirst();
                    poi = AllPoiRecord.fromCursor(data);
                    bindPoi(true, poi);
                } else {
                    L.log("bikeloader: not found");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    /**
     * Receives the reverse-geocode result and stores the address on every bike row that shares the
     * given bike's latitude, longitude, name and capacity. A null address, a failure or a search
     * callback leaves the rows as they were.
     */
    private class BikeAddressUpdater implements OnGeoCoderListener{
        private final BikeRecord bike;

        public BikeAddressUpdater(BikeRecord bikeRecord) {
            this.bike =  bikeRecord;
        }

        @Override
        public void onAddressEncoded(Address address) {
            if (address != null)
            {
                // Only addresses with at least one address line are stored.
                if (address.getMaxAddressLineIndex() >= 0)
                {
                    String line = "";
                    for (int i = 0; i <= address.getMaxAddressLineIndex(); i++)
                    {
                        // After each line is appended, the url, postal code, country and locality
                        // text are cut from the whole accumulated line. Those parts are saved in
                        // their own columns, so this keeps them out of the street.
                        line = AddressUtils.getConcatenatedAddress(line, address.getAddressLine(i));
                        // remove possible duplicates (like local city)
                        if (address.getUrl() != null)
                        {
                            line = line.replace(address.getUrl(), "");
                        }
                        if (address.getPostalCode() != null)
                        {
                            line = line.replace(address.getPostalCode(), "");
                        }
                        if (address.getCountryName() != null)
                        {
                            line = line.replace(address.getCountryName(), "");
                        }
                        if (address.getLocality() != null)
                        {
                            line = line.replace(address.getLocality(), "");
                        }
                    }
                    // Removing " , " leftovers and trimming tidies the separators left by the cuts
                    // before the street is saved.
                    ContentValues val = CDCommContract.Bike.newBuilder()
                            .setStreet(line.replaceAll(" , ", "").trim())
                            .setCity(address.getLocality())
                            .setPostalCode(address.getPostalCode())
                            .setCountry(address.getCountryName())
                            .getValues();
                    // store the resolved address on all matching bikes
                    L.log("updated bikes :" + SQuery.c()
                             .a("lat5", " = ", bike.getLat5())
                             .a("lon5", " = ", bike.getLon5())
                             .a("name", " = ", bike.getName())
                             .a("maxSlots", " = ", bike.getMaxSlots())
                            .a(CDCommContract.Bike.CONTENT_URI, val));
                    // Reloads the listener's own record so it reflects the address just written.
                    bike.reload();
                }
            }
        }

        @Override
        public void onGeocodeSearched(Address address) {
            // not used here
        }

        @Override
        public void onFailure(Exception e) {
          // not used here
        }
    }

}
