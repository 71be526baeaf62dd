/*
 * Dialog button listener that takes no action for any button, so a click has only the effect the
 * dialog itself applies.
 */
package de.torvatec.android.mcv.presenter.hero.mobility.subhero;

import android.content.DialogInterface;

class NoOpDialogClickListener implements DialogInterface.OnClickListener {
    final FragmentDetailAbstract fragment;

    NoOpDialogClickListener(FragmentDetailAbstract fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
