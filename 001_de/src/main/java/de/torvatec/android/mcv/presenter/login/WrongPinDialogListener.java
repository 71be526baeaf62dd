/*
 * Positive-button listener of LoginActivity's wrong-PIN dialog; it holds the activity, and its
 * click handler runs no code.
 */
package de.torvatec.android.mcv.presenter.login;

import android.content.DialogInterface;

class WrongPinDialogListener implements DialogInterface.OnClickListener {
    final LoginActivity activity;

    WrongPinDialogListener(LoginActivity a) {
        this.activity = a;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
    }
}
