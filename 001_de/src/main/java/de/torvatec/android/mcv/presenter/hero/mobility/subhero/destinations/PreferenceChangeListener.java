/*
 * Reacts only to the "MAP_SHOW_DESTINATIONS" key. While the list fragment is added, it starts
 * loader 0 when AppSettings now shows destinations and destroys the loader otherwise, which
 * empties the list through onLoaderReset.
 */
package de.torvatec.android.mcv.presenter.hero.mobility.subhero.destinations;

import android.content.SharedPreferences;

class PreferenceChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {

  final FragmentDestinationList list;

  PreferenceChangeListener(final FragmentDestinationList list) {
    this.list = list;
  }

  @Override
  public void onSharedPreferenceChanged(final SharedPreferences sharedPreferences, final String key) {
    // The isAdded check keeps a detached fragment's LoaderManager from being used.
    if (key.equals("MAP_SHOW_DESTINATIONS") && list.isAdded()) {
      if (list.appState.isShowDestinations()) {
        list.getLoaderManager().initLoader(0, null, list);
      } else {
        list.getLoaderManager().destroyLoader(0);
      }
    }
  }

}
