package de.torvatec.android.mcv.wearable;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.torvatec.wearable.common.CommunicationService;

/**
 * The phone's communication service towards the watch, bound by the screens that change the car. Its handlers (the
 * answers to the watch's requests, navigation for the selected car) come with the phone side of the watch.
 */
public class McvWearableService extends CommunicationService {

	public static class ServiceBinder extends Binder {
		private final McvWearableService service;

		public ServiceBinder(McvWearableService service) {
			this.service = service;
		}

		public McvWearableService getService() {
			return service;
		}
	}

	/**
	 * Starts a new navigation handler for the currently selected vehicle.
	 */
	public void selectNavigationHandler() {
	}

	@Override
	public IBinder onBind(Intent intent) {
		return new ServiceBinder(this);
	}
}
