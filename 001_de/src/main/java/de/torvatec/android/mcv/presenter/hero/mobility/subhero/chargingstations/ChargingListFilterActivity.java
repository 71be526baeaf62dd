package de.torvatec.android.mcv.presenter.hero.mobility.subhero.chargingstations;

import android.os.Bundle;

import de.torvatec.android.mcv.R;
import de.torvatec.android.mcv.presenter.McvBaseActivity;
import de.torvatec.android.mcv.presenter.util.ActionBarHelper;

/**
 * the charging station filter (connector, access, availability, payment, ...) on a screen of its own
 */
public class ChargingListFilterActivity extends McvBaseActivity {

    /**
     * All content comes from the layout; this class adds only the sub hero action bar.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.subhero_mobility_cs_filter);
        ActionBarHelper.setupSubheroActionBar(this);
    }
}
