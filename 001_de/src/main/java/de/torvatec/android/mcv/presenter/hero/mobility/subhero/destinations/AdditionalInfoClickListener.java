/*
 * Click handler that opens CSAddtionalInfoActivity for a detail row, handing it the stored text
 * under the extra key "addInfo" and starting it from the owning detail fragment.
 */
package de.torvatec.android.mcv.presenter.hero.mobility.subhero.destinations;

import android.content.Intent;
import android.view.View;

import de.torvatec.android.mcv.presenter.hero.mobility.subhero.chargingstations.CSAddtionalInfoActivity;

class AdditionalInfoClickListener implements View.OnClickListener {

  final FragmentDestinationDetail detail;

  final String additionalInfo;

  AdditionalInfoClickListener(final FragmentDestinationDetail detail, final String additionalInfo) {
    this.detail = detail;
    this.additionalInfo = additionalInfo;
  }

  @Override
  public void onClick(final View v) {
    // The fragment's activity is the Intent's context, so the fragment has to be attached when the
    // click arrives.
    final Intent showAddtionalInfoIntent = new Intent(detail.getActivity(), CSAddtionalInfoActivity.class);
    showAddtionalInfoIntent.putExtra("addInfo", additionalInfo);
    detail.startActivity(showAddtionalInfoIntent);
  }
}
