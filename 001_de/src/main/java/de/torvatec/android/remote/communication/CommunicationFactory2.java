/*
 * Hands out the communication objects for the remote services and chooses between two
 * implementations per service with one static switch. Each switched getter calls
 * selectImplementation, which yields the primary choice when primaryEnabled is set and the
 * alternate choice otherwise. It passes that choice to a private create method, which maps it to
 * one getInstance call. A few getters ignore the switch, and several alias methods forward to
 * other getters. A shared instance, updated from the latest context, also tracks one screen and
 * one vehicle-service listener, so setListener can detach the old ones and attach the new one.
 */
package de.torvatec.android.remote.communication;

import android.content.Context;

import de.torvatec.android.remote.communication.vehicledata.VehicleDataSync;
import de.torvatec.android.remote.communication.vehicledata.VehicleDataSyncHttp;
import de.torvatec.android.remote.communication.vehicledata.VehicleDataSyncListener;
import de.torvatec.android.remote.communication.gcm.PushNotificationStub;
import de.torvatec.android.remote.communication.service.DetailedRemoteCommunication;
import de.torvatec.android.remote.communication.remote.RemoteServiceApi;
import de.torvatec.android.remote.communication.service.RemoteServiceListener;
import de.torvatec.android.remote.communication.service.StateRemoteCommunication;
import de.torvatec.android.remote.communication.vehicles.BasicVehicleService;
import de.torvatec.android.remote.communication.vehicles.VehicleServiceListener;
import de.torvatec.android.remote.communication.vehiclestatus2.VehicleListCommunication;
import de.torvatec.android.remote.communication.vehicleimage.VehicleImageCommunication;
import de.torvatec.android.remote.model.cache.IDataManager;

/**
 * enable/disable alternate implementations here
 */
public class CommunicationFactory2 {

	/**
	 * Read by selectImplementation on every get, so changing it affects only objects obtained
	 * afterwards. It is false by default, which selects the alternate implementations.
	 */
	private static boolean primaryEnabled = false;
	/**
	 * Unlike primaryEnabled, this takes no part in selectImplementation. It only picks between two
	 * charging profile services inside the alternate branch.
	 */
	private static boolean alternateEnabled = false;
	
	/**
	 * Has an effect only on charging profile creation, and only while primaryEnabled is false.
	 */
	public static void setAlternateEnabled(boolean enable) {
		alternateEnabled = enable;
	}

	public static void setPrimaryEnabled(boolean enable) {
		primaryEnabled = enable;
	}

	/**
	 * The primary choice gives DetailedRemoteCommunication and the alternate choice gives
	 * StateRemoteCommunication, each from its own getInstance.
	 */
	public static RemoteServiceApi getRemoteCommunication(Context context, RemoteServiceListener listener) {
		return createRemoteCommunication(context, listener, selectImplementation());
	}

	/**
	 * Each create method gets the choice as a parameter, so the flag is read once per getter call.
	 */
	private static RemoteServiceApi createRemoteCommunication(Context context, RemoteServiceListener listener, int selectedImplementation) {
		RemoteServiceApi communication = null;

		// selectImplementation only yields the two values handled here, so the null start value is
		// never returned through this switch.
		switch (selectedImplementation) {
		case IMPLEMENT_PRIMARY:
			communication = DetailedRemoteCommunication.getInstance(context,listener);
			break;
		case IMPLEMENT_ALTERNATE:
			communication = StateRemoteCommunication.getInstance(context,listener);
			break;
		}
		return communication; 
	}

	public static de.torvatec.android.remote.communication.timers.TimersCommunication getTimersCommunication(Context context, de.torvatec.android.remote.communication.timers.TimersStatusListener listener) {
		return createTimersCommunication(context, listener, selectImplementation());
	}

	private static de.torvatec.android.remote.communication.timers.TimersCommunication createTimersCommunication(Context context, de.torvatec.android.remote.communication.timers.TimersStatusListener listener, int selectedImplementation) {
		de.torvatec.android.remote.communication.timers.TimersCommunication communication = null;

		// Both choices share one case, so timers come from the same class whatever the switch
		// says.
		switch (selectedImplementation) {
		case IMPLEMENT_PRIMARY:
		case IMPLEMENT_ALTERNATE:
			communication = de.torvatec.android.remote.communication.timers.TimersHttpCommunication.getInstance(context,listener);
			break;
		}
		return communication; 
	}

	public static VehicleDataSync getVehicleDataSync(Context context, VehicleDataSyncListener listener) {
		return createVehicleDataSync(context, listener, selectImplementation());
	}

	private static VehicleDataSync createVehicleDataSync(Context context, VehicleDataSyncListener listener, int selectedImplementation) {
		VehicleDataSync communication = null;

		// The primary choice syncs vehicle data through VehicleDataSyncHttp; the alternate choice
		// uses VehicleDataSyncStub.
		switch (selectedImplementation) {
		case IMPLEMENT_PRIMARY:
			communication = VehicleDataSyncHttp.getInstance(context,listener);
			break;
		case IMPLEMENT_ALTERNATE:
			communication = de.torvatec.android.remote.communication.vehicledata.VehicleDataSyncStub.getInstance(context,listener);
			break;
		}
		return communication; 
	}

	public static de.torvatec.android.remote.communication.charging.ChargingProfileService getChargingProfileCommunication(Context context, de.torvatec.android.remote.communication.charging.ChargingProfileListener2 listener) {
		return createChargingProfileService(context, listener, selectImplementation());
	}

	private static de.torvatec.android.remote.communication.charging.ChargingProfileService createChargingProfileService(Context context, de.torvatec.android.remote.communication.charging.ChargingProfileListener2 listener, int selectedImplementation) {
		de.torvatec.android.remote.communication.charging.ChargingProfileService communication = null;

		// With the defaults (both flags false), this takes the alternate branch and, since
		// alternateEnabled is false, returns NetworkChargingProfileService. With primaryEnabled
		// true it returns MockChargingProfileService, whatever alternateEnabled is.
		switch (selectedImplementation) {
		case IMPLEMENT_PRIMARY:
			communication = de.torvatec.android.remote.communication.charging.MockChargingProfileService.getInstance(context,listener);
			break;
		case IMPLEMENT_ALTERNATE:
			// Here alternateEnabled true picks ChargingProfileManager, and false picks
			// NetworkChargingProfileService.
			communication = alternateEnabled ? 
					de.torvatec.android.remote.communication.charging.ChargingProfileManager.getInstance(context, listener) :
						de.torvatec.android.remote.communication.charging.NetworkChargingProfileService.getInstance(context, listener);
			break;
		}
		return communication; 
	}

	public static de.torvatec.android.remote.communication.statistics.StatisticsService getStatisticsService(Context context, de.torvatec.android.remote.communication.statistics.StatisticsListener2 listener) {
		return createStatisticsService(context, listener, selectImplementation());
	}

	private static de.torvatec.android.remote.communication.statistics.StatisticsService createStatisticsService(Context context, de.torvatec.android.remote.communication.statistics.StatisticsListener2 listener, int selectedImplementation) {
		de.torvatec.android.remote.communication.statistics.StatisticsService communication = null;

		// Both branches return HttpStatisticsCommunication. In createStatisticsCommunication the
		// primary branch returns StatisticsCommunication2 instead, so the two statistics getters
		// differ only when primaryEnabled is set.
		switch (selectedImplementation) {
		case IMPLEMENT_PRIMARY:
			communication = de.torvatec.android.remote.communication.statistics.HttpStatisticsCommunication.getInstance(context, listener);
			break;
		case IMPLEMENT_ALTERNATE:
			communication = de.torvatec.android.remote.communication.statistics.HttpStatisticsCommunication.getInstance(context, listener);
			break;
		}
		return communication; 
	}

	/**
	 * Target of the getStatisticCommunication alias and of the statistics forListener overload.
	 */
	public static de.torvatec.android.remote.communication.statistics.StatisticsService getStatisticsCommunication(Context context, de.torvatec.android.remote.communication.statistics.StatisticsListener2 listener) {
		return createStatisticsCommunication(context, listener, selectImplementation());
	}

	private static de.torvatec.android.remote.communication.statistics.StatisticsService createStatisticsCommunication(Context context, de.torvatec.android.remote.communication.statistics.StatisticsListener2 listener, int selectedImplementation) {
		de.torvatec.android.remote.communication.statistics.StatisticsService communication = null;

		switch (selectedImplementation) {
		case IMPLEMENT_PRIMARY:
			communication = de.torvatec.android.remote.communication.statistics.StatisticsCommunication2.getInstance(context, listener);
			break;
		case IMPLEMENT_ALTERNATE:
			communication = de.torvatec.android.remote.communication.statistics.HttpStatisticsCommunication.getInstance(context, listener);
			break;
		}
		return communication; 
	}

	public static de.torvatec.android.remote.communication.rangespider.RangeSpiderController getRangeSpiderCommunication(Context context, de.torvatec.android.remote.communication.rangespider.RangeSpiderListener2 listener) {
		return createRangeSpiderController(context, listener, selectImplementation());
	}

	private static de.torvatec.android.remote.communication.rangespider.RangeSpiderController createRangeSpiderController(Context context, de.torvatec.android.remote.communication.rangespider.RangeSpiderListener2 listener, int selectedImplementation) {
		de.torvatec.android.remote.communication.rangespider.RangeSpiderController communication = null;

		// Both branches give RangeSpiderCommunication2.
		switch (selectedImplementation) {
		case IMPLEMENT_PRIMARY:
			communication = de.torvatec.android.remote.communication.rangespider.RangeSpiderCommunication2.getInstance(context, listener);
			break;
		case IMPLEMENT_ALTERNATE:
			communication = de.torvatec.android.remote.communication.rangespider.RangeSpiderCommunication2.getInstance(context, listener);
			break;
		}
		return communication; 
	}

	public static de.torvatec.android.remote.communication.vehicles.VehicleService getVehicleService(Context context, VehicleServiceListener listener) {
		return createVehicleService(context, listener, selectImplementation());
	}

	private static de.torvatec.android.remote.communication.vehicles.VehicleService createVehicleService(Context context, VehicleServiceListener listener, int selectedImplementation) {
		de.torvatec.android.remote.communication.vehicles.VehicleService communication = null;

		// The primary choice gives BasicVehicleService and the alternate choice gives
		// HttpVehicleService. setListener also goes through here, so its listener lands on
		// whichever one the switch selects at the moment of that call.
		switch (selectedImplementation) {
		case IMPLEMENT_PRIMARY:
			communication = BasicVehicleService.getInstance(context, listener);
			break;
		case IMPLEMENT_ALTERNATE:
			communication = de.torvatec.android.remote.communication.vehicles.HttpVehicleService.getInstance(context, listener);
			break;
		}
		return communication; 
	}

	public static de.torvatec.android.remote.communication.vehiclestatus2.VehicleStatusRequester getVehicleStatusCommunication(Context context, de.torvatec.android.remote.communication.vehiclestatus2.VehicleStatusListener2 listener) {
		return createVehicleStatusRequester(context, listener, selectImplementation());
	}

	private static de.torvatec.android.remote.communication.vehiclestatus2.VehicleStatusRequester createVehicleStatusRequester(Context context, de.torvatec.android.remote.communication.vehiclestatus2.VehicleStatusListener2 listener, int selectedImplementation) {
		de.torvatec.android.remote.communication.vehiclestatus2.VehicleStatusRequester communication = null;

		// The primary choice gives VehicleListCommunication; the alternate choice gives
		// VehicleStatusHttpCommunication2.
		switch (selectedImplementation) {
		case IMPLEMENT_PRIMARY:
			communication = VehicleListCommunication.getInstance(context, listener);
			break;
		case IMPLEMENT_ALTERNATE:
			communication = de.torvatec.android.remote.communication.vehiclestatus2.VehicleStatusHttpCommunication2.getInstance(context, listener);
			break;
		}
		return communication; 
	}

	public static de.torvatec.android.remote.communication.auth.Auth2Communication getLoginCommunication(Context context, de.torvatec.android.remote.communication.auth.AuthListener listener) {
		return createAuthCommunication(context, listener, selectImplementation());
	}

	private static de.torvatec.android.remote.communication.auth.Auth2Communication createAuthCommunication(Context context, de.torvatec.android.remote.communication.auth.AuthListener listener, int selectedImplementation) {
		de.torvatec.android.remote.communication.auth.Auth2Communication communication = null;

		// The primary choice gives AirplaneAwareAuthCommunication; the alternate choice gives
		// LegacyAuthCommunication.
		switch (selectedImplementation) {
		case IMPLEMENT_PRIMARY:
			communication = de.torvatec.android.remote.communication.auth.AirplaneAwareAuthCommunication.getInstance(context, listener);
			break;
		case IMPLEMENT_ALTERNATE:
			communication = de.torvatec.android.remote.communication.auth.LegacyAuthCommunication.getInstance(context, listener);
			break;
		}
		return communication; 
	}

	public static de.torvatec.android.remote.communication.gcm.PushTokenHandler getPushNotificationCommunication(Context context) {
		de.torvatec.android.remote.communication.gcm.PushTokenHandler ref = null;
		// Unlike the other getters, this one catches UnsupportedOperationException thrown during
		// creation and then returns null, so callers must handle a null handler.
		try {
			ref = createPushTokenHandler(context, selectImplementation());
		} catch (UnsupportedOperationException e) {}
		return ref; 
	}

	private static de.torvatec.android.remote.communication.gcm.PushTokenHandler createPushTokenHandler(Context context, int selectedImplementation) {
		de.torvatec.android.remote.communication.gcm.PushTokenHandler communication = null;

		// The primary choice gives PushNotificationStub; the alternate choice gives
		// PushNotificationCommunication2.
		switch (selectedImplementation) {
		case IMPLEMENT_PRIMARY:
			communication = PushNotificationStub.getInstance(context);
			break;
		case IMPLEMENT_ALTERNATE:
			communication = de.torvatec.android.remote.communication.gcm.PushNotificationCommunication2.getInstance(context);
			break;
		}
		return communication; 
	}

	public static de.torvatec.android.remote.communication.data.DataCommunication getDataCommunication(Context context, de.torvatec.android.remote.communication.data.DataCommunicationListener listener) {
		return createDataCommunication(context, listener, selectImplementation());
	}

	private static de.torvatec.android.remote.communication.data.DataCommunication createDataCommunication(Context context, de.torvatec.android.remote.communication.data.DataCommunicationListener listener, int selectedImplementation) {
		de.torvatec.android.remote.communication.data.DataCommunication communication = null;

		// Both branches give DataCommunicationImpl.
		switch (selectedImplementation) {
		case IMPLEMENT_PRIMARY:
			communication = de.torvatec.android.remote.communication.data.DataCommunicationImpl.getInstance(context, listener);
			break;
		case IMPLEMENT_ALTERNATE:
			communication = de.torvatec.android.remote.communication.data.DataCommunicationImpl.getInstance(context, listener);
			break;
		}
		return communication; 
	}

	public static de.torvatec.android.remote.communication.account.AccountCommunication getAccountCommunication(Context context, de.torvatec.android.remote.communication.account.AccountListener listener) {
		return createAccountCommunication(context, listener, selectImplementation());
	}

	private static de.torvatec.android.remote.communication.account.AccountCommunication createAccountCommunication(Context context, de.torvatec.android.remote.communication.account.AccountListener listener, int selectedImplementation) {
		de.torvatec.android.remote.communication.account.AccountCommunication communication = null;

		// Both branches give AccountCommunicationImpl.
		switch (selectedImplementation) {
		case IMPLEMENT_PRIMARY:
			communication = de.torvatec.android.remote.communication.account.AccountCommunicationImpl.getInstance(context, listener);
			break;
		case IMPLEMENT_ALTERNATE:
			communication = de.torvatec.android.remote.communication.account.AccountCommunicationImpl.getInstance(context, listener);
			break;
		}
		return communication; 
	}

	public static VehicleImageCommunication getVehicleImageCommunication(Context context, de.torvatec.android.remote.communication.vehicleimage.VehicleImageListener listener) {
		return createVehicleImageCommunication(context, listener, selectImplementation());
	}

	private static VehicleImageCommunication createVehicleImageCommunication(Context context, de.torvatec.android.remote.communication.vehicleimage.VehicleImageListener listener, int selectedImplementation) {
		VehicleImageCommunication communication = null;

		// The primary choice gives VehicleImageLoader; the alternate choice gives
		// VehicleImageDownloader.
		switch (selectedImplementation) {
		case IMPLEMENT_PRIMARY:
			communication = de.torvatec.android.remote.communication.vehicleimage.VehicleImageLoader.getInstance(context,listener);
			break;
		case IMPLEMENT_ALTERNATE:
			communication = de.torvatec.android.remote.communication.vehicleimage.VehicleImageDownloader.getInstance(context,listener);
			break;
		}
		return communication; 
	}

	public static IDataManager getDataManager(Context context) {
		// Not switched: it returns the DataManager instance for the context whatever the flags
		// are.
		return de.torvatec.android.remote.model.cache.DataManager.getInstance(context);
	}

	public static final de.torvatec.android.remote.communication.gateway.ServiceGateway getServiceGateway(Context c) {
		// Not switched either: it returns the ServiceGatewayImpl instance.
		return de.torvatec.android.remote.communication.gateway.ServiceGatewayImpl.getInstance(c);
	}

	public static de.torvatec.android.remote.communication.intermodal.IntermodalRoutingCommunication getIntermodalRoutingCommunication(Context context, de.torvatec.android.remote.communication.intermodal.IntermodalRoutingListener listener) {
		// Not switched: the instance comes from the intermodalrouting package, while the returned
		// interface is declared in the intermodal package.
		return de.torvatec.android.remote.communication.intermodalrouting.IntermodalRoutingHttpCommunication.getInstance(context, listener);
	}

	// the names the screens and the tasks ask for these communications by
	public static de.torvatec.android.remote.communication.vehicles.VehicleService getVehicleCommunication(Context context, VehicleServiceListener listener) {
		// Forwards to getVehicleService, so it follows the same switch.
		return getVehicleService(context, listener);
	}

	public static de.torvatec.android.remote.communication.statistics.StatisticsService getStatisticCommunication(Context context, de.torvatec.android.remote.communication.statistics.StatisticsListener2 listener) {
		return getStatisticsCommunication(context, listener);
	}

	public static void registerAuthListener(Context context, de.torvatec.android.remote.communication.auth.AuthListener listener) {
		// Both register methods only obtain the login communication with the listener and drop the
		// result. Whatever the listener gets comes from passing it to that getInstance call.
		getLoginCommunication(context, listener);
	}

	public static void register(Context context, de.torvatec.android.remote.communication.auth.AuthListener listener) {
		getLoginCommunication(context, listener);
	}

	public static de.torvatec.android.remote.communication.vehiclestatus2.VehicleStatusRequester forListener(Context context, de.torvatec.android.remote.communication.vehiclestatus2.VehicleStatusListener2 listener) {
		// The four forListener overloads are chosen at compile time by the listener's declared
		// type. A VehicleStatusListener2 gets the vehicle status requester, a
		// ChargingProfileListener2 gets the charging profile service, a StatisticsListener2 gets
		// the statistics service, and a RangeSpiderListener2 gets the range spider controller.
		return getVehicleStatusCommunication(context, listener);
	}

	public static de.torvatec.android.remote.communication.charging.ChargingProfileService forListener(Context context, de.torvatec.android.remote.communication.charging.ChargingProfileListener2 listener) {
		return getChargingProfileCommunication(context, listener);
	}

	public static de.torvatec.android.remote.communication.statistics.StatisticsService forListener(Context context, de.torvatec.android.remote.communication.statistics.StatisticsListener2 listener) {
		return getStatisticsCommunication(context, listener);
	}

	public static de.torvatec.android.remote.communication.rangespider.RangeSpiderController forListener(Context context, de.torvatec.android.remote.communication.rangespider.RangeSpiderListener2 listener) {
		return getRangeSpiderCommunication(context, listener);
	}

	/**
	 * Values returned by selectImplementation and matched by every create method's switch.
	 */
	private static final int IMPLEMENT_PRIMARY = 0;
	private static final int IMPLEMENT_ALTERNATE = 1;

	private static int selectImplementation() {
		// With the defaults this returns IMPLEMENT_ALTERNATE (1); after setPrimaryEnabled(true) it
		// returns IMPLEMENT_PRIMARY (0).
		return primaryEnabled ? IMPLEMENT_PRIMARY : IMPLEMENT_ALTERNATE;
	}

	// the factory as an object for the screen that asks for it (the car selection's): that screen listens to the car's
	// communications while the car is chosen and hands them on once it is; the listener set (or none) hears the vehicle service
	private static CommunicationFactory2 instance;
	/**
	 * Application context from the latest getInstance call; setListener uses it to fetch the
	 * communications.
	 */
	private Context context;
	/**
	 * The context last passed to getInstance, kept as the screen to detach; setListener sets it
	 * back to null.
	 */
	private Context screen;
	/**
	 * The listener currently added to the vehicle service through setListener, or null.
	 */
	private VehicleServiceListener listener;

	/**
	 * Synchronized so that concurrent first calls create only one instance. Every call overwrites
	 * context and screen, so the instance reflects the most recent caller.
	 */
	public static synchronized CommunicationFactory2 getInstance(Context context) {
		if (instance == null) {
			instance = new CommunicationFactory2();
		}
		instance.context = context.getApplicationContext();
		instance.screen = context;
		return instance;
	}

	public void setListener(VehicleServiceListener listener) {
		// Only VehicleStatusListener2 is checked, but the screen is then cast to three more
		// listener types. It must therefore implement all four interfaces, or the casts throw
		// ClassCastException.
		if (screen instanceof de.torvatec.android.remote.communication.vehiclestatus2.VehicleStatusListener2) {
			// Each fetch passes a null listener only to obtain the communication that the screen
			// is removed from.
			getChargingProfileCommunication(context, null).removeListener((de.torvatec.android.remote.communication.charging.ChargingProfileListener2) screen);
			getRangeSpiderCommunication(context, null).removeListener((de.torvatec.android.remote.communication.rangespider.RangeSpiderListener2) screen);
			getRemoteCommunication(context, null).removeListener((RemoteServiceListener) screen);
			getVehicleStatusCommunication(context, null).removeListener((de.torvatec.android.remote.communication.vehiclestatus2.VehicleStatusListener2) screen);
		}
		// Cleared so that later calls do not try to detach the same screen again until getInstance
		// sets a new one.
		screen = null;
		// The old listener is removed before the new one is added, so the vehicle service selected
		// at the time holds at most one listener set here. Passing null just removes the old one.
		if (this.listener != null) {
			getVehicleService(context, this.listener).removeListener(this.listener);
		}
		this.listener = listener;
		if (listener != null) {
			getVehicleService(context, listener).addListener(listener);
		}
	}
}
