/*
 * Click handler for the detail screen's edit button: it shows a POI edit dialog over the hosting
 * activity and identifies the POI only by its row id in the dialog arguments.
 */
package de.torvatec.android.mcv.presenter.hero.mobility.subhero.localsearch;

import android.app.FragmentManager;
import android.os.Bundle;
import android.view.View;

import de.torvatec.android.communicate.sqlite.PoiRecord;
import de.torvatec.android.mcv.presenter.hero.mobility.subhero.poi.DialogPoiEdit;

class EditPoiClickListener implements View.OnClickListener {

    final FragmentLocalSearchDetail detail;
    final PoiRecord poi;

    EditPoiClickListener(FragmentLocalSearchDetail detail, PoiRecord poi) {
        this.detail = detail;
        this.poi = poi;
    }

    @Override
    public void onClick(View view) {
        // getActivity() is null while the fragment is detached, so this relies on the tap arriving
        // while it is attached.
        final FragmentManager fragmentManager = detail.getActivity()
                .getFragmentManager();

        final DialogPoiEdit dialog = new DialogPoiEdit();

        Bundle args = new Bundle();
        // Only the id is passed, under poi_orig, the same key name the detail fragment uses for
        // its own arguments.
        args.putLong("poi_orig", poi.getId());
        dialog.setArguments(args);
        dialog.show(fragmentManager, "fragment_edit_name");
    }
}
