/*
 * Positive-button listener of LoginActivity's no-vehicle dialog; it holds the activity, and its
 * click handler runs no code.
 */
package de.torvatec.android.mcv.presenter.login;

import android.content.DialogInterface;

class NoVehicleDialogListener implements DialogInterface.OnClickListener {
    final LoginActivity activity;

    NoVehicleDialogListener(LoginActivity a) {
        this.activity = a;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
    }
}
