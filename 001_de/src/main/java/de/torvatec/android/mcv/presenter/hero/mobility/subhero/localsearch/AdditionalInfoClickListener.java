/*
 * Click handler that opens the charging-station additional-info screen through the owning detail
 * fragment, passing the stored text along as an extra.
 */
package de.torvatec.android.mcv.presenter.hero.mobility.subhero.localsearch;

import android.content.Intent;
import android.view.View;

import de.torvatec.android.mcv.presenter.hero.mobility.subhero.chargingstations.CSAddtionalInfoActivity;

class AdditionalInfoClickListener implements View.OnClickListener {

    final FragmentLocalSearchDetail detail;
    final String info;

    AdditionalInfoClickListener(FragmentLocalSearchDetail detail, String info) {
        this.detail = detail;
        this.info = info;
    }

    @Override
    public void onClick(View view) {
        final Intent intent = new Intent(detail.getActivity(), CSAddtionalInfoActivity.class);
        // The text travels under the key addInfo, so whatever reads the extra must use that same
        // key.
        intent.putExtra("addInfo", info);
        detail.startActivity(intent);
    }
}
