/*
 * Shows the imprint layout; the screen has no logic beyond inflating it.
 */
package de.torvatec.android.mcv.presenter.settings;

import android.os.Bundle;

import de.torvatec.android.mcv.R;
import de.torvatec.android.mcv.presenter.McvBaseActivity;

/**
 * Imprint screen: the publisher's legal notice.
 */
public class ImprintActivity extends McvBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.subhero_settings_imprint);
    }
}
