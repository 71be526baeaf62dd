/*
 * Fills the views of one POI list row from a cursor for three list kinds: search results, cached
 * POIs and bookmarks. Each call resets the row's alpha, dims cached rows whose latitude is 0, and
 * then sets the view chosen by its id. The search query is wrapped in bold HTML tags wherever it
 * occurs in names and addresses. Every call returns true, so the adapter never applies its default
 * binding.
 */
package de.torvatec.android.mcv.presenter.hero.mobility.subhero.localsearch;

import android.database.Cursor;
import android.support.v4.widget.SimpleCursorAdapter;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import de.torvatec.android.communicate.common.AddressFormatter;
import de.torvatec.android.communicate.sqlite.AllPoiRecord;
import de.torvatec.android.communicate.sqlite.ChargingstationRecord;
import de.torvatec.android.communicate.sqlite.PoiRecord;
import de.torvatec.android.mcv.R;
import de.torvatec.android.mcv.presenter.util.MapIconUtils;
import de.torvatec.android.remote.model.dto.Poi;

public class LocalSearchViewBinder implements SimpleCursorAdapter.ViewBinder {

	/**
	 * The list kind decides the icon, which views are shown, and where addresses come from.
	 */
	public enum Type {
		LOCAL_SEARCH, LOCAL_CACHE, LOCAL_BOOKMARK
	}

	private final String query;
	private final Type type;

	public LocalSearchViewBinder(final Type type, final String query) {
		this.type = type;
		this.query = query;
	}

	@Override
	public boolean setViewValue(final View view, final Cursor cursor, final int columnIndex) {

		// Views are recycled, so full opacity is restored before any dimming; without this a
		// reused row could stay half transparent.
		view.setAlpha(1);

		// A cached row whose lat column is exactly 0 is drawn at half opacity.
		if (type == Type.LOCAL_CACHE
				&& cursor.getDouble(cursor
						.getColumnIndex("lat")) == 0) {
			view.setAlpha(0.5f);
		}

		if (view.getId() == R.id.list_item_poi_line2) {

			view.setVisibility(type == Type.LOCAL_BOOKMARK ? View.GONE
					: View.VISIBLE);

		} else if (view.getId() == R.id.list_item_poi_image) {

			if (type == Type.LOCAL_BOOKMARK)

				((ImageView) view)
						.setImageResource(R.drawable.ic_hero_mobility_map_recent_search);

			else {
				if (type == Type.LOCAL_SEARCH)
					((ImageView) view)
							.setImageResource(R.drawable.ic_subhero_mobility_pin_poi);
				else {
					// Cached rows choose their icon by record type; charging stations load their
					// own record by origID to get a station-specific icon.
					final AllPoiRecord aPoi = AllPoiRecord.fromCursor(cursor);

					if (aPoi.getType().equals(Poi.PoiType.CHARGING_STATION.name())) {
						final ChargingstationRecord poi = ChargingstationRecord
								.get(aPoi.getOrigID());
						((ImageView) view)
								.setImageResource(MapIconUtils
										.getChargingStationIcon(poi));
					} else {
						((ImageView) view).setImageResource(MapIconUtils
								.getAllPoiIcon(aPoi));
					}
				}
			}

		} else if (view.getId() == R.id.list_item_poi_name) {

			String name = cursor.getString(columnIndex);
			if (name == null) {
				name = "";
			}
			// Example: with the query caf, the name cafe becomes <b>caf</b>e before HTML parsing.
			// The match is case-sensitive, and the name itself is also parsed as HTML.
			Spanned sp = Html.fromHtml(name.replace(query, "<b>" + query
					+ "</b>"));
			((TextView) view).setText(sp);

		} else if (view.getId() == R.id.list_item_poi_ratingBar) {

			// The rating bar shows only for search results and is set from the column's integer
			// value.
			view.setVisibility(type == Type.LOCAL_SEARCH ? View.VISIBLE
					: View.GONE);
			final int distance = cursor.getInt(columnIndex);
			((RatingBar) view).setRating(distance);

		} else if (view.getId() == R.id.list_item_poi_address) {

			Spanned sp;

			if (cursor.getString(columnIndex) == null) {

				sp = Html.fromHtml("");

			} else {
				sp = Html.fromHtml(cursor.getString(columnIndex).replace(query,
						"<b>" + query + "</b>"));
			}

			// When the address column is null or empty, an address is formatted instead. Cached
			// POIs look up their charging-station or POI record, bike POIs stay blank, and search
			// results format the cursor row itself. Bookmarks keep the empty text.
			if (sp.toString().equals("")) {
				if (type == Type.LOCAL_CACHE) {

					final AllPoiRecord aPoi = AllPoiRecord.fromCursor(cursor);
					if (aPoi.getType().equals(Poi.PoiType.CHARGING_STATION.name())) {
						final ChargingstationRecord poi = ChargingstationRecord
								.get(aPoi.getOrigID());

						sp = Html.fromHtml(AddressFormatter
								.getLocalizedAddress(poi).replace(query,
										"<b>" + query + "</b>"));
					} else if (aPoi.getType().equals(Poi.PoiType.BIKE.name())) {
						// show nothing here
					}

					else {
						final PoiRecord poi = PoiRecord.get(aPoi.getOrigID());
						sp = Html.fromHtml(AddressFormatter
								.getLocalizedAddress(poi).replace(query,
										"<b>" + query + "</b>"));
					}

				} else if (type == Type.LOCAL_SEARCH) {

					final PoiRecord recordAllPoi = PoiRecord.fromCursor(cursor);
					sp = Html.fromHtml(AddressFormatter.getLocalizedAddress(
							recordAllPoi).replace(query,
									"<b>" + query + "</b>"));
				}
			}

			((TextView) view).setText(sp);
		}

		return true;
	}

}
