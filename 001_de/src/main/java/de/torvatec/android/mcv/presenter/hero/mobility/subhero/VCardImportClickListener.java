/*
 * Dialog button listener that imports an address from the held vCard, passing the clicked button
 * or list index straight to importVCardAddress as which.
 */
package de.torvatec.android.mcv.presenter.hero.mobility.subhero;

import android.content.DialogInterface;

import ezvcard.VCard;

class VCardImportClickListener implements DialogInterface.OnClickListener {
    final McvMapActivity activity;
    final VCard card;

    VCardImportClickListener(McvMapActivity activity, VCard card) {
        this.activity = activity;
        this.card = card;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.importVCardAddress(card, which);
    }
}
