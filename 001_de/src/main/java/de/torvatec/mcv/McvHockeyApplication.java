/*
 * Startup setup: logging is initialised with a false flag, and after the parent's onCreate the
 * settings flag is cleared and analytics tracking is switched on.
 */
package de.torvatec.mcv;

import de.torvatec.android.common.util.L;
import de.torvatec.android.mcv.AppSettings;
import de.torvatec.android.mcv.McvApplication;
import de.torvatec.android.mixpanel.MixPanelApplication;

public class McvHockeyApplication extends McvApplication {

  @Override
  protected void initLogging() {
    L.init(false, McvHockeyApplication.this.getApplicationContext());
  }

  @Override
  public void onCreate() {
    // The parent runs first, so the two changes below replace any value it set.
    super.onCreate();

    AppSettings.getInstance().edit().setFlag(false).commit();

    MixPanelApplication.setTrackingEnabled(true);
  }
}
