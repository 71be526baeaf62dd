/*
 * Opens the charging popup through ChargingUtils on click, passing the fragment's activity, its
 * latest status and its plug icon, all read at click time.
 */
package de.torvatec.android.mcv.presenter.hero.status;

import android.view.View;

import de.torvatec.mcv.wear.common.util.ChargingUtils;

class ChargingPopupListener implements View.OnClickListener {

  final StatusFragment fragment;

  ChargingPopupListener(StatusFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    ChargingUtils.initChargingPopupWindow(fragment.getActivity(), fragment.status, fragment.pluggedStatusIcon);
  }
}
