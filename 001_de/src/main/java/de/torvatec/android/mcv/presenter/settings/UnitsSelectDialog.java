/*
 * Dialog fragment for picking metric, imperial or Japanese units. onCreateView checks the radio
 * button that matches AppHelper's current units and attaches UnitsRadioListener to the group; the
 * save button writes selectedUnits back to AppHelper, asks SettingsActivity to refresh its units
 * label and closes the dialog. setSettingsActivity must be called before save is pressed, because
 * onClick uses that reference without a check.
 */
package de.torvatec.android.mcv.presenter.settings;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import de.torvatec.android.mcv.R;
import de.torvatec.android.mcv.presenter.util.AppHelper;
import de.torvatec.mcv.wear.common.util.UnitsConstants;

public class UnitsSelectDialog extends DialogFragment implements View.OnClickListener {

    private RadioGroup unitsGroup;
    /**
     * Package-visible; set from AppHelper in onCreateView and read when saving.
     */
    UnitsConstants.Units selectedUnits;
    private SettingsActivity settingsActivity;
    private RadioButton metricButton;
    private RadioButton imperialButton;
    private RadioButton japanButton;

    public void setSettingsActivity(SettingsActivity activity){
        this.settingsActivity = activity;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_TITLE with theme 0 keeps the default dialog theme and drops the title bar.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        
        View v = inflater.inflate(R.layout.subhero_settings_units, container);

        Button closeButton = (Button) v.findViewById(R.id.saveBtn);
        closeButton.setOnClickListener(this);

        unitsGroup = (RadioGroup) v.findViewById(R.id.radiogroup_units);
        metricButton = (RadioButton) v.findViewById(R.id.radio_metric);
        imperialButton = (RadioButton) v.findViewById(R.id.radio_imperial);
        japanButton = (RadioButton) v.findViewById(R.id.radio_japan);
        
        selectedUnits = AppHelper.getInstance().getUnits();
        switch (selectedUnits) {
        case METRIC:
            metricButton.setChecked(true);
            break;
        case IMPERIAL:
            imperialButton.setChecked(true);
            break;
        case JAPAN:
            japanButton.setChecked(true);
            break;
        // Any other units value leaves all three buttons unchecked.
        default:
            break;
        }
        
        unitsGroup.setOnCheckedChangeListener(new UnitsRadioListener(this));
        
        return v;
    }
    
    @Override
    public void onClick(View v) {
        // Saving without changing the selection writes back the same units that were loaded.
        AppHelper.getInstance().setUnits(selectedUnits);
        settingsActivity.updateUnitsText();
        getDialog().dismiss();        
    }

}
