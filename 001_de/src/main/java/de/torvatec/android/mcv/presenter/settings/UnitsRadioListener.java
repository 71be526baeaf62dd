/*
 * Maps the checked radio button of the units dialog to a UnitsConstants.Units value and stores it
 * in the dialog's selectedUnits field.
 */
package de.torvatec.android.mcv.presenter.settings;

import android.widget.RadioGroup;

import de.torvatec.android.mcv.R;
import de.torvatec.mcv.wear.common.util.UnitsConstants;

class UnitsRadioListener implements RadioGroup.OnCheckedChangeListener {
    final UnitsSelectDialog dialog;

    UnitsRadioListener(UnitsSelectDialog unitsSelectDialog) {
        this.dialog = unitsSelectDialog;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Only the metric, imperial and japan button ids are handled; any other id, including -1
        // when the group is cleared, leaves selectedUnits unchanged.
        if (checkedId == R.id.radio_metric) {
            this.dialog.selectedUnits = UnitsConstants.Units.METRIC;
        } else if (checkedId == R.id.radio_imperial) {
            this.dialog.selectedUnits = UnitsConstants.Units.IMPERIAL;
        } else if (checkedId == R.id.radio_japan) {
            this.dialog.selectedUnits = UnitsConstants.Units.JAPAN;
        }
    }
}
