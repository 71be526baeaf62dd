/*
 * Positive-button listener of LoginActivity's connection-error dialog; it holds the activity, and
 * its click handler runs no code.
 */
package de.torvatec.android.mcv.presenter.login;

import android.content.DialogInterface;

class NoConnectionDialogListener implements DialogInterface.OnClickListener {
    final LoginActivity activity;

    NoConnectionDialogListener(LoginActivity a) {
        this.activity = a;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
    }
}
