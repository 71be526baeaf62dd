/*
 * Click listener for the layer dialog's save button; a click only dismisses the dialog, because
 * each checkbox change is applied as soon as it happens.
 */
package de.torvatec.android.mcv.presenter.hero.mobility.subhero;

import android.view.View;

class LayerDialogDismissListener implements View.OnClickListener{
    final McvMapLayerDialog dialog;

    LayerDialogDismissListener(McvMapLayerDialog dialog){
        this.dialog = dialog;
    }
    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
