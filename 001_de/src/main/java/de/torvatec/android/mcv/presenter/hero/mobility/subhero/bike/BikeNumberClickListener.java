/*
 * Copies the bike's number to the clipboard as plain text labelled "bike" and shows the number in
 * a short toast. Both steps go through the owning fragment's activity, so the fragment must be
 * attached when tapped.
 */
package de.torvatec.android.mcv.presenter.hero.mobility.subhero.bike;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

/**
 * a bike is rented with its number: a tap on it copies the number for the rental
 */
class BikeNumberClickListener implements View.OnClickListener {
    final FragmentBikeDetail detail;
    final long number;

    BikeNumberClickListener(FragmentBikeDetail detail, long number) {
        this.detail = detail;
        this.number = number;
    }

    @Override
    public void onClick(View v) {
        ClipboardManager clipboard = (ClipboardManager) detail.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("bike", String.valueOf(number)));
        Toast.makeText(detail.getActivity(), String.valueOf(number), Toast.LENGTH_SHORT).show();
    }
}
