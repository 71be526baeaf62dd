/*
 * Pushes a map of connected wearable devices into the settings screen. It hides or shows the
 * wearable section, hands the map to the device adapter, resizes the list to its content,
 * refreshes the adapter and logs each entry.
 */
package de.torvatec.android.mcv.presenter.settings;

import de.torvatec.android.common.util.L;
import de.torvatec.android.mcv.presenter.util.ListViewHeightFitter;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

class DeviceListUpdater implements Runnable {
	final SettingsActivity activity;
	final HashMap connectedDevices;

	DeviceListUpdater(SettingsActivity settingsActivity,
			HashMap hashMap) {
		this.activity = settingsActivity;
		this.connectedDevices = hashMap;
	}

	@Override
	public void run() {
		// 8 is View.GONE and 0 is View.VISIBLE, so an empty map hides the whole wearable section.
		this.activity.wearableSection
				.setVisibility(this.connectedDevices.size() == 0 ? 8
						: 0);
		this.activity.deviceAdapter
				.setNodes(this.connectedDevices);
		ListViewHeightFitter.fitToContentHeight(this.activity.deviceList);
		this.activity.deviceAdapter.notifyDataSetChanged();
		for (Map.Entry entry : (Set<Map.Entry>) this.connectedDevices.entrySet()) {
			// Logs the value when it is present and falls back to the key, so entries with a null
			// value still print something.
			L.d("wearable:"
					+ (entry.getValue() == null ? entry
							.getKey() : entry.getValue()));
		}
		if (this.connectedDevices.size() == 0) {
			L.d("wearable: no device connected");
		}
	}
}
