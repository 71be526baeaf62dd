/*
 * Fills one station list row from the adapter's cursor with a display name, a formatted address,
 * availability text and a map icon.
 */
package de.torvatec.android.mcv.presenter.hero.mobility.subhero.chargingstations;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import de.torvatec.android.communicate.common.AddressFormatter;
import de.torvatec.android.communicate.sqlite.ChargingstationRecord;
import de.torvatec.android.mcv.R;
import de.torvatec.android.mcv.presenter.util.MapIconUtils;
import de.torvatec.android.mcv.presenter.util.PoiViewBinder;

public class ViewBinderChargingstation implements SimpleCursorAdapter.ViewBinder {

    private final Context context;

    public ViewBinderChargingstation(Context context) {
        this.context = context;
    }

    @Override
    public boolean setViewValue(final View view, final Cursor c, final int columnIndex) {

        boolean modified = false;

        // Each call rebuilds the record from the whole current row, so columnIndex is not used.
        ChargingstationRecord chargingstationRecord = ChargingstationRecord.fromCursor(c);

        int id = view.getId();

        if (id == R.id.poi_name) {
            // The name falls back to the street, then to the city. With name "" and street "Main
            // St 1", the row shows "Main St 1".
            if (chargingstationRecord.getName().equals("")) {
                if (chargingstationRecord.getStreet().equals("")) {
                    ((TextView) view).setText(chargingstationRecord.getCity());
                }
                else {
                    ((TextView) view).setText(chargingstationRecord.getStreet());
                }
            }
            else {
                ((TextView) view).setText(chargingstationRecord.getName());
            }
            modified = true;
        }

        else if (id == R.id.poi_address) {
            // An empty formatted address shows the unknown address label instead.
            if (AddressFormatter.getLocalizedAddress(chargingstationRecord).equals("")) {
                ((TextView) view).setText(context.getString(R.string.SID_CE_BMWIREMOTE_MOBILITY_FAVORITES_LABEL_UNKNOWN_ADDRESS));
            }
            else {
                ((TextView) view).setText(AddressFormatter.getLocalizedAddress(chargingstationRecord));
            }
            modified = true;
        }

        else if (id == R.id.poi_reachability) {
            // The availability text is filled by PoiViewBinder from the same record.
            PoiViewBinder.bindChargingstationAvailability((TextView) view, chargingstationRecord);
            modified = true;
        }

        else if (id == R.id.poi_icon) {
            ((ImageView) view.findViewById(R.id.poi_icon)).setImageResource(MapIconUtils.getChargingStationIcon(chargingstationRecord));
            // findViewById on the view itself returns that view, since its own id is poi_icon.
            modified = true;
        }
        // Returning false for any other view lets SimpleCursorAdapter bind it the default way.
        return modified;

    }

}
