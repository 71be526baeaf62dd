package de.torvatec.android.mcv;

import com.robotoworks.mechanoid.Mechanoid;

import de.torvatec.android.common.util.L;
import de.torvatec.android.communicate.CDCommunication;
import de.torvatec.android.mcv.presenter.util.AppHelper;
import de.torvatec.android.mixpanel.MixPanelApplication;
import de.torvatec.mcv.wear.common.util.CarStatusUtils;

/**
 * The phone app: logging, Mechanoid (database, operations, and the settings on its context) and the data layer
 * (CDCommunication: clean-up of old operation logs and of the local-search cache, GCM registration) start here.
 */
public class McvApplication extends MixPanelApplication {
    /**
     * False until the login screen sets it; read through isLoginActivityActive.
     */
    private boolean mMonitoringEnabled;

    @Override
    public void onCreate() {
        super.onCreate();
        initLogging();
        Mechanoid.init(this);
        CDCommunication.init(this);
        AppHelper.initialize(this);
        CarStatusUtils.init(this);
    }

    /**
     * Protected, so a subclass can replace it; it runs before every other initialisation.
     */
    protected void initLogging() {
        L.init(false, getApplicationContext());
    }

    /** Set while the login screen runs (it logs in itself, so the others leave relogins to it). */
    public void setMonitoringEnabled(boolean enabled) {
        mMonitoringEnabled = enabled;
    }

    /**
     * True only while the last setMonitoringEnabled call passed true.
     */
    public boolean isLoginActivityActive() {
        return mMonitoringEnabled;
    }
}
