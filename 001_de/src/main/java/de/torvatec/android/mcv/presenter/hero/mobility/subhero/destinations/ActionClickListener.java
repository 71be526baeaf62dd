/*
 * Click handler that launches an external action for a detail row: on click it builds an Intent
 * from the stored action string and the parsed URI and starts it through the owning detail
 * fragment.
 */
package de.torvatec.android.mcv.presenter.hero.mobility.subhero.destinations;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class ActionClickListener implements View.OnClickListener {

  final FragmentDestinationDetail detail;

  final String action;

  final String uri;

  ActionClickListener(final FragmentDestinationDetail detail, final String action, final String uri) {
    this.detail = detail;
    this.action = action;
    this.uri = uri;
  }

  @Override
  public void onClick(final View v) {
    final Intent callIntent = new Intent(action, Uri.parse(uri));
    detail.startActivity(callIntent);
  }

}
