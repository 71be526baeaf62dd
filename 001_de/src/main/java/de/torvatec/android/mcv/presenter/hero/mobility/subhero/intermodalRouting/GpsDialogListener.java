/*
 * Dialog button handler that clears the activity's gpsDialogShown flag on any button press, so the
 * GPS dialog can be shown again later.
 */
package de.torvatec.android.mcv.presenter.hero.mobility.subhero.intermodalRouting;

import android.content.DialogInterface;

class GpsDialogListener implements DialogInterface.OnClickListener{
	final SubHeroIntermodalRoutingOverviewActivity activity;

	  GpsDialogListener(SubHeroIntermodalRoutingOverviewActivity paramSubHeroIntermodalRoutingOverviewActivity)
	  {
	    this.activity = paramSubHeroIntermodalRoutingOverviewActivity;
	  }

	  public void onClick(DialogInterface paramDialogInterface, int paramInt)
	  {
	    this.activity.gpsDialogShown = false;
	  }

}
