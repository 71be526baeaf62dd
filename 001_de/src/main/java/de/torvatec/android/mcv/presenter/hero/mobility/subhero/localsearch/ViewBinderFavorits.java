/*
 * Binds the rows of the favourites list. Each call reads the whole row into an AllPoiRecord and
 * sets the name, address, reachability text or icon, according to the view id. It returns true for
 * those four views and false for any other, leaving that view to the adapter's default binding.
 */
package de.torvatec.android.mcv.presenter.hero.mobility.subhero.localsearch;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import de.torvatec.android.communicate.common.AddressFormatter;
import de.torvatec.android.communicate.sqlite.AllPoiRecord;
import de.torvatec.android.mcv.R;
import de.torvatec.android.mcv.presenter.util.MapIconUtils;
import de.torvatec.android.mcv.presenter.util.PoiViewBinder;
import de.torvatec.android.remote.model.dto.VehicleList;

public class ViewBinderFavorits implements SimpleCursorAdapter.ViewBinder {

	private final Context context;
	private final VehicleList.Vehicle vehicle;

	public ViewBinderFavorits(final Context context, final VehicleList.Vehicle vehic) {
		this.context = context;
		this.vehicle = vehic;

	}

	@Override
	public boolean setViewValue(final View view, final Cursor cursor, final int columnIndex) {
		final AllPoiRecord poi = AllPoiRecord.fromCursor(cursor);
		int id = view.getId();

		if (id == R.id.poi_name) {

			// name is empty?
			if ((poi.getName() == null)
					|| (poi.getName().equals(""))) {
				if ((poi.getStreet() == null)
						|| (poi.getStreet().equals(""))) {
					((TextView) view).setText(poi.getCity());
				} else {
					((TextView) view).setText(poi.getStreet());
				}
			} else {
				((TextView) view).setText(poi.getName());
			}

			return true;
		} else if (id == R.id.poi_address) {

			// An empty formatted address shows the unknown-address text instead.
			if (AddressFormatter.getLocalizedAddress(poi).equals("")) {
				((TextView) view)
						.setText(context
								.getString(R.string.SID_CE_BMWIREMOTE_MOBILITY_FAVORITES_LABEL_UNKNOWN_ADDRESS));
			} else {
				((TextView) view).setText(AddressFormatter
						.getLocalizedAddress(poi));
			}

			return true;
		} else if (id == R.id.poi_reachability) {
			// The reachability text depends on the vehicle given to the constructor.
			PoiViewBinder.bindAllPoiReachability((TextView) view, vehicle, poi);

			return true;
		} else if (id == R.id.poi_icon) {

			// The id check has already matched, so this lookup returns the view itself.
			final ImageView imageView = (ImageView) view.findViewById(R.id.poi_icon);
			imageView.setImageResource(MapIconUtils.getAllPoiIcon(poi));

			return true;
		}
		return false;
	}
}
