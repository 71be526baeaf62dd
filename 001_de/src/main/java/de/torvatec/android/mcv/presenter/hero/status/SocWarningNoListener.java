/*
 * Handles the dialog's negative button by reporting NO with the dialog's stored serviceType, and
 * does nothing when onAttach found no listener.
 */
package de.torvatec.android.mcv.presenter.hero.status;

import android.content.DialogInterface;

class SocWarningNoListener implements DialogInterface.OnClickListener {

  final RemoteSOCWarningDialog dialog;

  SocWarningNoListener(RemoteSOCWarningDialog dialog) {
    this.dialog = dialog;
  }

  public void onClick(DialogInterface dialog, int id) {
    // User declined
    if (this.dialog.listener != null) {
      this.dialog.listener.onSelection(this.dialog.serviceType,
          RemoteSOCWarningDialog.RemoteDialogSelection.NO);
    }

  }
}
