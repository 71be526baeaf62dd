/*
 * Binds each row of the filter list: the label column fills the name text, and the id column
 * drives the checkbox. Whether a checkbox is ticked comes from the comma-separated server ids that
 * CSFilterPreferences stores for the dialog's FilterKind. A FilterKindCheckListener holding this
 * binder is attached after the state is set. updateIdList rebuilds one such comma-separated list
 * when a single id is added or removed.
 */
package de.torvatec.android.commons.chargingstation.ui;

import android.database.Cursor;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import de.torvatec.android.common.util.L;
import de.torvatec.android.commons.R;
import de.torvatec.android.communicate.prefs.CSFilterPreferences;
import de.torvatec.android.communicate.sqlite.AuthCollectRecord;
import de.torvatec.android.communicate.sqlite.OperatorCollectRecord;
import de.torvatec.android.communicate.sqlite.PaymentCollectRecord;
import de.torvatec.android.communicate.sqlite.PlugCollectRecord;

import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class CSFilterDialogViewBinder implements SimpleCursorAdapter.ViewBinder {

    final CSFilterPreferences prefs = CSFilterPreferences.getInstance();
    /**
     * Both fields hold the same singleton instance.
     */
    final CSFilterPreferences preferences = prefs;
    final CSFilterDialogFragment.FilterKind filterKind;

    public CSFilterDialogViewBinder(CSFilterDialogFragment.FilterKind filterKind) {
        this.filterKind = filterKind;
    }

    @Override
    public boolean setViewValue(View view, Cursor cursor, int columnIndex) {

        if (view.getId() == R.id.filter_Name) {
            String label = cursor.getString(columnIndex);
            ((TextView) view).setText(label);

        } else if (view.getId() == R.id.filter_CheckBox) {
            long id = cursor.getLong(columnIndex);
            // The row's _id is kept on the checkbox under the FILTER_ID key, while the checked
            // state below is decided by the record's server id.
            view.setTag(R.string.FILTER_ID, id);

            ((CheckBox) view).setOnCheckedChangeListener(null);
            switch (filterKind) {
                case CONNECTOR:
                    PlugCollectRecord pr = PlugCollectRecord.fromCursor(cursor);
                    // Wrapping both sides in commas matches whole ids only: ",3,17," contains
                    // ",17," but not ",7,".
                    if (("," + prefs.getFilterConnectors() + ",").contains("," + pr.getServerId() + ",")) {
                        ((CheckBox) view).setChecked(true);
                    } else {
                        ((CheckBox) view).setChecked(false);
                    }
                    L.c(pr.getServerId() + " " + (((CheckBox) view).isChecked()) + " ges:" + prefs.getFilterConnectors());
                    break;
                case AUTH_METHOD:
                    AuthCollectRecord ar = AuthCollectRecord.fromCursor(cursor);
                    if (("," + prefs.getFilterAuthentications() + ",").contains("," + ar.getServerId() + ",")) {
                        ((CheckBox) view).setChecked(true);
                    } else {
                        ((CheckBox) view).setChecked(false);
                    }
                    L.c(id + " " + ar.getServerId() + " " + (((CheckBox) view).isChecked()) + " ges:" + prefs.getFilterAuthentications());
                    break;
                case PAYMENT:
                    PaymentCollectRecord pcr = PaymentCollectRecord.fromCursor(cursor);
                    if (("," + prefs.getFilterPayments() + ",").contains("," + pcr.getServerId() + ",")) {
                        ((CheckBox) view).setChecked(true);
                    } else {
                        ((CheckBox) view).setChecked(false);
                    }
                    L.c(pcr.getServerId() + " " + (((CheckBox) view).isChecked()) + " ges:" + prefs.getFilterPayments());
                    break;
                case OPERATOR:
                    OperatorCollectRecord ocr = OperatorCollectRecord.fromCursor(cursor);
                    if (("," + prefs.getFilterOperators() + ",").contains("," + ocr.getServerId() + ",")) {
                        ((CheckBox) view).setChecked(true);
                    } else {
                        ((CheckBox) view).setChecked(false);
                    }
                    L.c(ocr.getServerId() + " " + (((CheckBox) view).isChecked()) + " ges:" + prefs.getFilterOperators());
                    break;
            }
            ((CheckBox) view).setOnCheckedChangeListener(new FilterKindCheckListener(this));
        }

        // Returning true also for views other than the two handled ones means the adapter never
        // applies its default binding.
        return true; //Hint for framework that binding is done
    }

    protected String updateIdList(String commaSeparatedList, String id, boolean checked) {
        String filterIdString = commaSeparatedList;
        // Entries are trimmed before comparison, so "3, 7" treats " 7" as "7". The id argument
        // itself is not trimmed.
        List<String> filterIds = new LinkedList<String>(Arrays.asList(filterIdString.split(",")));

        for (Iterator<String> iterator = filterIds.iterator(); iterator.hasNext(); ) {
            String c = iterator.next().trim();
            // Removing every copy of id and every blank entry cleans up doubled or trailing
            // commas. For example, "3,,7" with id "9" loses its empty entry.
            if (c.equals(id) || c.equals("")) {
                iterator.remove();
            }
        }
        // A checked id is always appended at the end, so toggling an id moves it to the last
        // position.
        if (checked)
            filterIds.add(id);

        String updatedFilterIdString = "";
        for (Iterator<String> iterator = filterIds.iterator(); iterator.hasNext(); ) {
            String c = iterator.next().trim();
            updatedFilterIdString += "," + c;
        }
        // Each entry was written with a leading comma, so the first character is dropped. For
        // example, "3,7,9" with id "7" unchecked gives ",3,9" and then "3,9". An empty list stays
        // "".
        return updatedFilterIdString.substring(updatedFilterIdString.length() == 0 ? 0 : 1);
    }

}
