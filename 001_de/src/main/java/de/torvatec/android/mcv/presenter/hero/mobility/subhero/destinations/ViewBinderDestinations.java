/*
 * Fills destination list cells from whole cursor rows rather than from the mapped column. Each
 * call rebuilds a PoiRecord from the current row and joins street with number and postal code with
 * city. Depending on the view being bound, it then writes the address line, the city line or the
 * POI icon. Returning false for any other view leaves that view to the adapter's default binding.
 */
package de.torvatec.android.mcv.presenter.hero.mobility.subhero.destinations;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import de.torvatec.android.communicate.common.AddressUtils;
import de.torvatec.android.communicate.sqlite.PoiRecord;
import de.torvatec.android.mcv.R;
import de.torvatec.android.mcv.presenter.util.MapIconUtils;

/**
 * View Binder to bind poi data to the lists
 */
public class ViewBinderDestinations implements SimpleCursorAdapter.ViewBinder {

  /**
   * Used only to look up the unknown-address string.
   */
  private final Context context;

  /**
   * Create a new view binder
   */
  public ViewBinderDestinations(final Context context) {
    super();
    this.context = context;
  }

  @Override
  public boolean setViewValue(final View view, final Cursor cursor, final int columnIndex) {

    boolean success = true;

    // The row is parsed again for every bound view, so each list item is parsed once per mapped
    // view.
    final PoiRecord detailPoi = PoiRecord.fromCursor(cursor);

    final String strStreetAndHouseNumber =
        AddressUtils.getConcatenatedAddressWithoutComma(detailPoi.getStreet(), detailPoi.getStreetNumber());
    final String strCity =
        AddressUtils.getConcatenatedAddressWithoutComma(detailPoi.getPostalCode(), detailPoi.getCity());

    final String strUnknownAddress =
        context.getString(R.string.SID_CE_BMWIREMOTE_MOBILITY_FAVORITES_LABEL_UNKNOWN_ADDRESS);

    // The unknown-address text applies only when both the street part and the city part are empty.
    final boolean isUnknownAddress = !isAddressPresent(strStreetAndHouseNumber) && !isCityPresent(strCity);

    final int viewId = view.getId();
    // The street line is shown when present; with no address data at all, the unknown-address text
    // is shown; with a city but no street, the address view is GONE.
    if (viewId == R.id.poi_address) {
      if (isAddressPresent(strStreetAndHouseNumber)) {
        ((TextView) view).setText(strStreetAndHouseNumber);
        view.setVisibility(View.VISIBLE);
      } else if (isUnknownAddress) {
        ((TextView) view).setText(strUnknownAddress);
        view.setVisibility(View.VISIBLE);
      } else {
        view.setVisibility(View.GONE);
      }
    } else if (viewId == R.id.city) {
      if (isCityPresent(strCity)) {
        ((TextView) view).setText(strCity);
        view.setVisibility(View.VISIBLE);
      } else {
        // A missing city is INVISIBLE and keeps its space, unlike the address view, which is set
        // to GONE.
        view.setVisibility(View.INVISIBLE);
      }
    } else if (viewId == R.id.poi_icon) {
      final int poiIcon = MapIconUtils.getPoiIcon(detailPoi);
      ((ImageView) view).setImageResource(poiIcon);
    } else {
      success = false;
    }
    return success;
  }

  /**
   * Null and "" both count as absent; any other string, even one of spaces, counts as present.
   */
  private boolean isAddressPresent(final String addressPart) {
    return ((addressPart != null) && (addressPart.length() > 0)) ? true : false;
  }

  private boolean isCityPresent(final String cityPart) {
    return ((cityPart != null) && (cityPart.length() > 0)) ? true : false;
  }

}
