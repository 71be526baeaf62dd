/*
 * Reacts to changes of the MAP_SHOW_BIKES setting by starting or dropping the bike list's loader,
 * so the list follows the setting.
 */
package de.torvatec.android.mcv.presenter.hero.mobility.subhero.bike;

import android.content.SharedPreferences;

class BikePreferenceListener implements SharedPreferences.OnSharedPreferenceChangeListener {
   
    final FragmentBikeList listFragment;

    BikePreferenceListener(FragmentBikeList listFragment) {
        this.listFragment = listFragment;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // isAdded guards the loader manager calls, which need an attached fragment; destroying
        // loader 0 leads to onLoaderReset, which empties the adapter and so clears the list.
        if(key.equals("MAP_SHOW_BIKES") && listFragment.isAdded()) {
            if(listFragment.appState.isShowBikes()) {
                //reload points
                listFragment.getLoaderManager().initLoader(0, null, listFragment);
            } else {
                //clear points
                listFragment.getLoaderManager().destroyLoader(0);
            }
            
        }
    }
    
}
