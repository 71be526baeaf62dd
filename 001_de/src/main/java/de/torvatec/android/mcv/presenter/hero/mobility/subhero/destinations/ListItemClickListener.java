/*
 * Forwards a tap on a destination row to the host activity's DestinationSelectListener, passing
 * the adapter row id, which comes from the cursor's "_id" column.
 */
package de.torvatec.android.mcv.presenter.hero.mobility.subhero.destinations;

import android.view.View;
import android.widget.AdapterView;

class ListItemClickListener implements AdapterView.OnItemClickListener {

  final FragmentDestinationList list;

  ListItemClickListener(final FragmentDestinationList list) {
    this.list = list;
  }

  @Override
  public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
    list.listener.onDestinationSelected(id);
  }
}
