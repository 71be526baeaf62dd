/*
 * Shows the about layout and puts the version name from VersionHelper into its about_version text
 * view, read again each time the screen is created.
 */
package de.torvatec.android.mcv.presenter.settings;

import android.os.Bundle;
import android.widget.TextView;

import de.torvatec.android.mcv.R;
import de.torvatec.android.mcv.presenter.McvBaseActivity;
import de.torvatec.mcv.wear.common.util.VersionHelper;

/**
 * About screen: the app's version.
 */
public class AboutActivity extends McvBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.subhero_settings_about);
        ((TextView) findViewById(R.id.about_version)).setText(VersionHelper.getVersionName(this));
    }
}
