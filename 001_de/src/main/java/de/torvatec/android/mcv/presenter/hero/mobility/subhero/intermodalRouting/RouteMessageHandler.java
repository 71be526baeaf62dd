/*
 * Handler that refreshes the activity's address labels when a message arrives with arg1 equal to
 * 0; messages with any other arg1 value are ignored.
 */
package de.torvatec.android.mcv.presenter.hero.mobility.subhero.intermodalRouting;

import android.os.Handler;
import android.os.Message;

class RouteMessageHandler extends Handler {
	final SubHeroIntermodalRoutingOverviewActivity activity;
	
	RouteMessageHandler(SubHeroIntermodalRoutingOverviewActivity paramSubHeroIntermodalRoutingOverviewActivity) {
		this.activity = paramSubHeroIntermodalRoutingOverviewActivity;
	}

	public void handleMessage(Message paramMessage) {
		switch (paramMessage.arg1) {
		case 0:
			this.activity.updateAddressLabels();
			break;
		default:
			break;
		}
	}
}
