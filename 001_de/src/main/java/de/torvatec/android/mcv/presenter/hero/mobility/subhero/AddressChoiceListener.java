package de.torvatec.android.mcv.presenter.hero.mobility.subhero;

import android.content.DialogInterface;

import ezvcard.VCard;

/**
 * imports the address of a shared contact that the user chose
 */
class AddressChoiceListener implements DialogInterface.OnClickListener {
    final McvMapActivity activity;
    final VCard vcard;

    AddressChoiceListener(McvMapActivity activity, VCard vcard) {
        this.activity = activity;
        this.vcard = vcard;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        McvMapActivity.access$2900(activity, vcard, which);
    }
}
