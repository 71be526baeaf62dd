/*
 * Fills each bike list row view from the full bike group record at the cursor's current row,
 * ignoring which column the adapter passed. Returning true marks a view as handled, while unknown
 * ids return false so the adapter binds them itself.
 */
package de.torvatec.android.mcv.presenter.hero.mobility.subhero.bike;

import android.database.Cursor;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import de.torvatec.android.communicate.sqlite.BikegroupRecord;
import de.torvatec.android.mcv.R;
import de.torvatec.android.mcv.presenter.util.MapIconUtils;
import de.torvatec.android.mcv.presenter.util.PoiViewBinder;

public class ViewBinderBike implements SimpleCursorAdapter.ViewBinder {

    @Override
    public boolean setViewValue(View view, Cursor cursor, int columnIndex) {
        switch (view.getId()) {
            case R.id.bike_name:
                BikegroupRecord bike = BikegroupRecord.fromCursor(cursor);
                    ((TextView) view).setText(bike.getName());

                // A name that is empty or a single dash hides the name view, so the row shows no
                // placeholder.
                if (bike.getName().equals("") || bike.getName().equals("-"))
                    view.setVisibility(View.GONE);
                else
                    view.setVisibility(View.VISIBLE);
                return true;
            // The address and reachability views are always hidden in this list.
            case R.id.bike_address:
                view.setVisibility(View.GONE);
                return true;
            case R.id.bike_reachability:
                view.setVisibility(View.GONE);
                return true;
            case R.id.bike_available:
                BikegroupRecord station = BikegroupRecord.fromCursor(cursor);
                PoiViewBinder.bindBikegroupRentals((TextView)view, station);
                return true;
            case R.id.bike_distance:
                BikegroupRecord athp = BikegroupRecord.fromCursor(cursor);
                PoiViewBinder.bindBikegroupDistance((TextView)view, athp);
                return true;
            case R.id.bike_icon:
                BikegroupRecord athp2 = BikegroupRecord.fromCursor(cursor);
                // findViewById on the view itself returns that view, since its own id is
                // bike_icon.
                ImageView imageView = (ImageView) view.findViewById(R.id.bike_icon);
                imageView.setImageResource(MapIconUtils.getBikeGroupIcon(athp2));
                return true;
            default:
                return false;
        }
    }

}
