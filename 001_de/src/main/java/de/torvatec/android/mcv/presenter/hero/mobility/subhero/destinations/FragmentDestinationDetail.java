/*
 * Detail screen for one destination POI. onCreateView starts loader 0 when the arguments carry
 * "poi_orig", and onCreateLoader queries the AllPoi content URI with that id and "poi_type".
 * onLoadFinished turns the first row into an AllPoiRecord and passes it to bindPoi(boolean,
 * AllPoiRecord). That method empties both row containers, lets the base class bind the common
 * fields, then loads the matching PoiRecord. Phone and website rows are added through
 * addDetailRow, and their click listeners start intents from this fragment.
 */
package de.torvatec.android.mcv.presenter.hero.mobility.subhero.destinations;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.robotoworks.mechanoid.db.SQuery;

import de.torvatec.android.communicate.sqlite.AllPoiRecord;
import de.torvatec.android.communicate.sqlite.CDCommContract;
import de.torvatec.android.communicate.sqlite.PoiPhoneNumberRecord;
import de.torvatec.android.communicate.sqlite.PoiRecord;
import de.torvatec.android.mcv.R;
import de.torvatec.android.mcv.presenter.hero.mobility.subhero.FragmentDetailAbstract;

/**
 * Show Destination Detail Screen
 */
public class FragmentDestinationDetail extends FragmentDetailAbstract implements LoaderManager.LoaderCallbacks<Cursor> {

  /*
   * (non-Javadoc)
   * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup,
   * android.os.Bundle)
   */
  @Override
  public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
    // rootView comes from the base class and is read by every bind step that the loader later
    // triggers.
    rootView = super.onCreateView(inflater, container, savedInstanceState);
    super.onCreate(savedInstanceState);
    if ((getArguments() != null) && getArguments().containsKey("poi_orig")) {
      // Only the id and the type are copied into a fresh Bundle, which becomes the args seen by
      // onCreateLoader; a missing "poi_type" is passed on as null.
      final Bundle args = new Bundle();
      args.putLong("poi_orig", getArguments().getLong("poi_orig"));
      args.putString("poi_type", getArguments().getString("poi_type"));
      // initLoader reuses an existing loader 0, for example after a configuration change, instead
      // of creating a new one.
      this.getLoaderManager().initLoader(0, args, this);
    }

    return rootView;
  };

  /*
   * (non-Javadoc)
   * @see de.torvatec.android.mcv.presenter.hero.mobility.subhero.FragmentDetailAbstract#promptForPoiName()
   */
  @Override
  protected void promptForPoiName() {
    // nothing
  }

  /**
   * Gives the row the item background and makes the whole row clickable; the listener starts an
   * Intent built from action and uri.
   */
  private void bindIntentRow(final View row, final String action, final String uri) {
    row.setBackgroundResource(R.drawable.bg_subhero_setting_item);
    row.setOnClickListener(new ActionClickListener(this, action, uri));
  }

  /**
   * Same row styling, but the click opens the additional-info page with the given text.
   */
  private void bindAdditionalInfoRow(final View row, final String info) {
    row.setBackgroundResource(R.drawable.bg_subhero_setting_item);
    row.setOnClickListener(new AdditionalInfoClickListener(this, info));
  }

  /**
   * Add a row to the target box
   */
  private void addDetailRow(
      final String name,
      final String info,
      final int lines,
      final String intent,
      final String intentUri,
      final Section section) {
    // Rows whose info is empty or holds only spaces and newlines are skipped; for example " \n "
    // strips to "" and adds nothing.
    if (!(info.replaceAll("\n", "").replaceAll(" ", "").length() > 0)) {
      return;
    }
    View v;
    LinearLayout target;
    // SECTION_DETAIL rows go into the data box with the detail layout; every other section goes
    // into the action box with the action layout.
    if (section == Section.SECTION_DETAIL) {
      target = (LinearLayout) rootView.findViewById(R.id.poif_ly_chargingstation_databox);
      v = getActivity().getLayoutInflater().inflate(
          R.layout.subhero_mobility_poi_detailscreen_listitem,
          target,
          false);
    } else {
      target = (LinearLayout) rootView.findViewById(R.id.poif_ly_chargingstation_actionbox);
      v = getActivity().getLayoutInflater().inflate(
          R.layout.subhero_mobility_poi_detailscreen_actionlistitem,
          target,
          false);
    }

    final TextView label = (TextView) v.findViewById(R.id.name_label);
    label.setText(name);

    final TextView textView = (TextView) v.findViewById(R.id.info_label);

    // Both widths are measured with the label's paint, so the info text is sized as if it were
    // drawn in the label's font.
    final float labelWidth = label.getPaint().measureText(name);
    final float textWidth = label.getPaint().measureText(info);

    // A detail row of at most two lines whose label and info together exceed 95% of the box width
    // moves its text to the multi-line extended view at 12sp. For example, with a 400px box, a
    // 150px label plus 250px of info gives 400 > 380, so the text wraps. Before layout the box's
    // measured width is 0, so any such row takes the extended view. info_label is made INVISIBLE,
    // so it keeps its space.
    if ((section == Section.SECTION_DETAIL)
        && (lines <= 2)
        && ((textWidth + labelWidth) > (target.getMeasuredWidth() * 0.95))) {
      final TextView textView2 = (TextView) v.findViewById(R.id.info_label_extend);
      textView2.setText(info);
      textView2.setTextSize(12);
      textView2.setSingleLine(false);
      textView2.setVisibility(View.VISIBLE);

      textView.setVisibility(View.INVISIBLE);
    } else {
      textView.setText(info);
    }

    // Rows requested with more than one line make info_label multi-line at 12sp, even when the
    // text already moved to the extended view.
    if (lines > 1) {
      textView.setTextSize(12);
      textView.setSingleLine(false);
    }

    // Any non-empty intent makes the info bold and binds an ActionClickListener to the row.
    if (intent.length() != 0) {
      textView.setTypeface(Typeface.DEFAULT_BOLD);
      bindIntentRow(v, intent, intentUri);
    }

    // "ACTION_ADDITIONAL_INFO_PAGE" is non-empty, so the block above has already bound an
    // ActionClickListener. This step replaces it with the additional-info listener and blanks
    // info_label, leaving the text only for the opened page.
    if (intent.equalsIgnoreCase("ACTION_ADDITIONAL_INFO_PAGE")) {
      textView.setText("");
      bindAdditionalInfoRow(v, info);
    }

    target.addView(v);

    return;
  }

  /**
   * Hides the icon chooser, the preferred-partner parts and the data box, then adds the phone and
   * website rows to the action box.
   */
  private void bindPoi(final PoiRecord poi) {

    rootView.findViewById(R.id.poif_iconchooser).setVisibility(View.GONE);
    rootView.findViewById(R.id.poif_ly_preferred_partner_box_title).setVisibility(View.GONE);
    rootView.findViewById(R.id.poif_ly_chargingstation_databox).setVisibility(View.GONE);
    rootView.findViewById(R.id.poif_ly_preferredPartnerBox).setVisibility(View.GONE);

    // the edit button is shown only for favorites
    editButton.setVisibility(poi.getFavorite() ? View.VISIBLE : View.GONE);
    editButton.setOnClickListener(new EditPoiClickListener(this, poi));

    // The phone record is looked up by the POI id. A row is added only when a record exists and
    // its number is not "n/a", and it opens a "tel:" URI with ACTION_VIEW.
    final PoiPhoneNumberRecord phone =
        SQuery.c().a("poiId", " = ", poi.getId()).b(CDCommContract.PoiPhoneNumber.CONTENT_URI);
    if (phone != null && (phone.getNumber().length() >= 0) && !(phone.getNumber().equals("n/a"))) {
      final String title = getString(R.string.SID_CE_BMWIREMOTE_MOBILITY_CHARGINGSTATION_PHONE);
      final String intent = Intent.ACTION_VIEW;
      final String number = phone.getNumber();
      final String intentUri = "tel:" + number;
      addDetailRow(title, number, 1, intent, intentUri, Section.SECTION_ADDRESS);
    }

    if ((poi.getWebsite() != null) && (poi.getWebsite().length() >= 0) && !(poi.getWebsite().equals("n/a"))) {
      final String title = getString(R.string.SID_CE_BMWIREMOTE_MOBILITY_CHARGINGSTATION_URL);
      final String intent = Intent.ACTION_VIEW;
      final String intentUri = poi.getWebsite();
      final String website =
          ((intentUri.contains("http://") || intentUri.contains("https://")) ? intentUri : "http://" + intentUri);
      addDetailRow(title, intentUri, 1, intent, website, Section.SECTION_ADDRESS);
    }

    // With more than one child in the data box, the details section title is made visible;
    // otherwise the data box is set to GONE.
    final ViewGroup viewGroup = (ViewGroup) rootView.findViewById(R.id.poif_ly_chargingstation_databox);
    if (viewGroup.getChildCount() > 1) {
      rootView.findViewById(R.id.poif_ly_details_section_title_box).setVisibility(View.VISIBLE);
    } else {
      viewGroup.setVisibility(View.GONE);
    }
  }

  /*
   * (non-Javadoc)
   * @see de.torvatec.android.mcv.presenter.hero.mobility.subhero.FragmentDetailAbstract#bindPoi(boolean,
   * de.torvatec.android.communicate.sqlite.AllPoiRecord)
   */
  @Override
  protected void bindPoi(final boolean showNumber, final AllPoiRecord poi) {
    // Stores the record in the inherited poi field before any binding happens.
    this.poi = poi;
    ((LinearLayout) rootView.findViewById(R.id.poif_ly_chargingstation_databox)).removeAllViews();
    ((LinearLayout) rootView.findViewById(R.id.poif_ly_chargingstation_actionbox)).removeAllViews();
    // Both containers were emptied just above, so each new load starts without rows instead of
    // appending duplicates.
    super.bindPoi(showNumber, poi);
    // The full PoiRecord is fetched by the AllPoi row's origID to supply the favorite flag,
    // website and id for the phone lookup.
    final PoiRecord faPoi = PoiRecord.get(poi.getOrigID());
    // show additional field content
    bindPoi(faPoi);
  }

  @Override
  protected void reloadPoi() {
  }

  // ///////////////////////// startloader ////////////////////////////////

  @Override
  public Loader<Cursor> onCreateLoader(final int id, final Bundle args) {
    // Only loader id 0 is served; any other id yields null.
    switch (id) {
      case 0:
        return SQuery
            .c()
            .a("origID", " = ", args.getLong("poi_orig"))
            .a("type", " = ", args.getString("poi_type"))
            .b(CDCommContract.AllPoi.CONTENT_URI, (String[]) null, "distance2current");
    }
    return null;
  }

  @Override
  public void onLoadFinished(final Loader<Cursor> loader, final Cursor cursor) {

    switch (loader.getId()) {
      case 0:
        // An empty cursor leaves the screen unchanged; otherwise only the first row is used, and a
        // missing name falls back to the street.
        if (cursor.getCount() > 0) {
          cursor.moveToFirst();
          poi = AllPoiRecord.fromCursor(cursor);
          if (poi.getName() == null) {
            poi.setName(poi.getStreet());
          }
          bindPoi(true, poi);
        }
        break;

      default:
        break;
    }
  }

  @Override
  public void onLoaderReset(final Loader<Cursor> loader) {
    // nop
  }

}
