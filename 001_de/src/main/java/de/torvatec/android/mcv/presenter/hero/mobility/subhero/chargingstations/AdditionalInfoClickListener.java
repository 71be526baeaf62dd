/*
 * Starts CSAddtionalInfoActivity from the charging detail fragment when the view is clicked,
 * handing over the stored text as the "addInfo" extra.
 */
package de.torvatec.android.mcv.presenter.hero.mobility.subhero.chargingstations;

import android.content.Intent;
import android.view.View;

class AdditionalInfoClickListener implements View.OnClickListener {

    final FragmentChargingDetail detail;

    final String info;

    AdditionalInfoClickListener(FragmentChargingDetail fragmentChargingDetail, String infoTemp) {
        detail = fragmentChargingDetail;
        info = infoTemp;
    }

    @Override
    public void onClick(final View v) {

        // The fragment's activity serves as the context, and the fragment itself starts the
        // activity.
        Intent i = new Intent(detail.getActivity(), CSAddtionalInfoActivity.class);
        i.putExtra("addInfo", info);
        detail.startActivity(i);
    }
}
