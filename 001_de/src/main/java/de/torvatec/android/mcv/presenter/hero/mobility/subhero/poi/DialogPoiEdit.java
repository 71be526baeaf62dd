/*
 * Builds an AlertDialog around one text field filled with the record's name. The record loaded in
 * onCreateDialog stays in a field, so the OK handler saves into that same object.
 */
package de.torvatec.android.mcv.presenter.hero.mobility.subhero.poi;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.EditText;

import de.torvatec.android.communicate.sqlite.PoiRecord;

/**
 * renames a place ("poi_orig": id of its record); the full POI editing comes with the POI screens
 */
public class DialogPoiEdit extends DialogFragment implements DialogInterface.OnClickListener {
    private PoiRecord poi;
    private EditText name;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        poi = PoiRecord.get(getArguments().getLong("poi_orig"));
        name = new EditText(getActivity());
        // A record that was not found leaves the field empty instead of failing.
        name.setText(poi == null ? "" : poi.getName());
        return new AlertDialog.Builder(getActivity()).setView(name).setPositiveButton(android.R.string.ok, this)
                .setNegativeButton(android.R.string.cancel, null).create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // OK with an empty field, or for a record that was not found, saves nothing and keeps the
        // old name.
        if (poi != null && name.getText().length() > 0) {
            poi.setName(name.getText().toString());
            poi.save(true);
        }
    }
}
