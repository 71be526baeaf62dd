/*
 * Any tap on a list item, whatever its position or id, sends the same NODE_CHECK broadcast from
 * the settings activity.
 */
package de.torvatec.android.mcv.presenter.settings;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class NodeCheckItemClickListener implements AdapterView.OnItemClickListener {
	final SettingsActivity activity;
	NodeCheckItemClickListener(SettingsActivity settingsActivity) {
	    this.activity = settingsActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		// The broadcast carries no extras, so a receiver cannot tell which item was tapped.
		this.activity.sendBroadcast(new Intent(
				"com.torvatec.wearable.transport.wear.WearTransport.NODE_CHECK"));
	}
}
