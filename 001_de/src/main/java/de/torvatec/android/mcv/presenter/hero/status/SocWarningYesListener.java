/*
 * Handles the dialog's positive button by reporting YES with the dialog's stored serviceType, and
 * does nothing when onAttach found no listener.
 */
package de.torvatec.android.mcv.presenter.hero.status;

import android.content.DialogInterface;

class SocWarningYesListener implements DialogInterface.OnClickListener {

  final RemoteSOCWarningDialog dialog;

  SocWarningYesListener(RemoteSOCWarningDialog dialog) {
    this.dialog = dialog;
  }

  public void onClick(DialogInterface dialog, int id) {
    if (this.dialog.listener != null) {
      this.dialog.listener.onSelection(this.dialog.serviceType,
          RemoteSOCWarningDialog.RemoteDialogSelection.YES);
    }
  }
}
