/*
 * Application base that configures logging, initialises CarStatusUtils with the application
 * context, and starts WearConsumerService when the process starts. The logging setup comes first
 * so that the start message already uses the package name and file settings.
 */
package de.torvatec.android.mcv.wear.app;

import android.app.Application;
import android.content.Intent;

import de.torvatec.android.R;
import de.torvatec.android.common.util.L;
import de.torvatec.android.mcv.wear.service.WearConsumerService;
import de.torvatec.mcv.wear.common.util.CarStatusUtils;
import de.torvatec.mcv.wear.common.util.VersionHelper;

public abstract class AbstractApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		L.setPackageName("com.calvoto.remote");
		L.changeLogFileName("Wear_iRemote.log");
		L.setLogToFileEnabled(false,getApplicationContext());
		L.i("Start WearApp '" + getString(R.string.app_name) + "' "+ VersionHelper.getVersionName(this));

		CarStatusUtils.init(getApplicationContext());
		// Starting the service, not only binding to it, keeps it alive while no activity or
		// fragment is bound.
		startService(new Intent(this, WearConsumerService.class));
    }	
	
}
