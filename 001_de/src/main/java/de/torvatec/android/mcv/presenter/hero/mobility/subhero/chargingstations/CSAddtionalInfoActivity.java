/*
 * Shows the "addInfo" extra rendered from HTML under the sub-hero action bar.
 */
package de.torvatec.android.mcv.presenter.hero.mobility.subhero.chargingstations;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import de.torvatec.android.mcv.R;
import de.torvatec.android.mcv.presenter.McvBaseActivity;
import de.torvatec.android.mcv.presenter.util.ActionBarHelper;

/**
 * shows the additional information text of a charging station ("addInfo")
 */
public class CSAddtionalInfoActivity extends McvBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.subhero_mobility_cs_additional_info);
        ActionBarHelper.setupSubheroActionBar(this);
        // A missing extra shows empty text and never reaches Html.fromHtml.
        String info = getIntent().getStringExtra("addInfo");
        ((TextView) findViewById(R.id.cs_additional_info_text)).setText(info == null ? "" : Html.fromHtml(info));
    }
}
