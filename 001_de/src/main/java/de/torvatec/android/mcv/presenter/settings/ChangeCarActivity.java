package de.torvatec.android.mcv.presenter.settings;

import android.os.Bundle;

import de.torvatec.android.mcv.R;
import de.torvatec.android.mcv.presenter.McvBaseActivity;
import de.torvatec.android.mcv.presenter.login.fragment.FragmentCarSelect;

/**
 * Change car screen: the car selection of the login, started from the settings (or when the selected car is gone).
 */
public class ChangeCarActivity extends McvBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.subhero_settings_change_car);
        // After a recreation the fragment manager restores the fragment itself. Adding it again
        // would stack a second one.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().add(R.id.changeCarContainer, new FragmentCarSelect()).commit();
        }
    }
}
