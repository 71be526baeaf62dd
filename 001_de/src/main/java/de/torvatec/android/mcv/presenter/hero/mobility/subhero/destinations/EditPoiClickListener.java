/*
 * Click handler for the detail screen's edit button: it opens a DialogPoiEdit whose arguments
 * carry the record's id under "poi_orig", showing it with the tag "fragment_edit_name".
 */
package de.torvatec.android.mcv.presenter.hero.mobility.subhero.destinations;

import android.app.FragmentManager;
import android.os.Bundle;
import android.view.View;

import de.torvatec.android.communicate.sqlite.PoiRecord;
import de.torvatec.android.mcv.presenter.hero.mobility.subhero.poi.DialogPoiEdit;

class EditPoiClickListener implements View.OnClickListener {

  final FragmentDestinationDetail detail;

  final PoiRecord poiRecord;

  EditPoiClickListener(final FragmentDestinationDetail detail, final PoiRecord poi) {
    this.detail = detail;
    poiRecord = poi;
  }

  @Override
  public void onClick(final View v) {
    // Uses the activity's platform FragmentManager, not the support one, and needs the fragment to
    // be attached at click time.
    final FragmentManager fm = detail.getActivity().getFragmentManager();
    final DialogPoiEdit newFragment = new DialogPoiEdit();
    final Bundle args = new Bundle();
    args.putLong("poi_orig", poiRecord.getId());
    newFragment.setArguments(args);
    newFragment.show(fm, "fragment_edit_name");
  }
}
