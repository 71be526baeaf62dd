/*
 * Forwards a tap on a bike-group list row to the hosting activity's BikeSelectionListener, turning
 * the row id into a loaded BikegroupRecord.
 */
package de.torvatec.android.mcv.presenter.hero.mobility.subhero.bike;

import android.view.View;
import android.widget.AdapterView;

import de.torvatec.android.communicate.sqlite.BikegroupRecord;

class BikeListItemClickListener implements AdapterView.OnItemClickListener {
   
    final FragmentBikeList listFragment;

    BikeListItemClickListener(FragmentBikeList listFragment) {
        this.listFragment = listFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The id is the _id of the tapped row in the adapter's cursor, so it names the bike group
        // directly.
        BikegroupRecord bikegroup = BikegroupRecord.get(id);
        listFragment.listener.onBikeSelected(bikegroup);
    }
    
}
