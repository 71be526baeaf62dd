package de.torvatec.android.mcv.wearable;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.torvatec.wearable.common.CommunicationService;

import de.torvatec.android.mcv.wearable.handlers.BaseHandler;
import de.torvatec.android.mcv.wearable.handlers.DebugInfoHandler;
import de.torvatec.android.mcv.wearable.handlers.MapTileHandler;
import de.torvatec.android.mcv.wearable.handlers.NavigationHandler;
import de.torvatec.android.mcv.wearable.handlers.WearableRemoteHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone's communication service towards the watch: its handlers answer the wearable's requests.
 */
public class McvWearableService extends CommunicationService {

	private final List<BaseHandler> handlers = new ArrayList<BaseHandler>();
	private NavigationHandler navigationHandler;

	public static class ServiceBinder extends Binder {
		private final McvWearableService service;

		public ServiceBinder(McvWearableService service) {
			this.service = service;
		}

		public McvWearableService getService() {
			return service;
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		register(new WearableRemoteHandler(this));
		register(new MapTileHandler(this));
		register(new DebugInfoHandler(this));
		selectNavigationHandler();
	}

	private void register(BaseHandler handler) {
		handlers.add(handler);
		addListener(handler);
		handler.start2();
	}

	private void unregister(BaseHandler handler) {
		handlers.remove(handler);
		removeListener(handler);
		handler.stop();
	}

	/**
	 * Starts a new navigation handler for the currently selected vehicle.
	 */
	public void selectNavigationHandler() {
		if (navigationHandler != null) {
			unregister(navigationHandler);
		}
		navigationHandler = new NavigationHandler(this);
		register(navigationHandler);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return new ServiceBinder(this);
	}

	@Override
	public void onDestroy() {
		for (BaseHandler handler : new ArrayList<BaseHandler>(handlers)) {
			unregister(handler);
		}
		super.onDestroy();
	}
}
