/*
 * Hands out the object that talks to each remote service (remote commands, timers, POIs, charging
 * stations and profiles, statistics, vehicle data, login, push notifications, routing, search,
 * images), choosing between a mock and an HTTP-backed implementation. Every public create method
 * reads the current mode through getWebApiType at call time and passes it to a private overload,
 * whose switch maps TYPE_MOCK and TYPE_WEB_API to the concrete class's getInstance(context,
 * listener). The mode and the charging-profile caching choice live in static fields shared by all
 * callers. Set them before asking for an object, because objects already handed out are not
 * swapped when a flag later changes.
 */
package de.torvatec.android.remote.communication;

import android.content.Context;

import de.torvatec.android.remote.communication.chargingprofile.CachedChargingProfileCommunication;
import de.torvatec.android.remote.communication.chargingprofile.ChargingProfileCommunication;
import de.torvatec.android.remote.communication.chargingprofile.ChargingProfileHttpCommunication;
import de.torvatec.android.remote.communication.chargingprofile.ChargingProfileListener;
import de.torvatec.android.remote.communication.chargingprofile.ChargingProfileMockCommunication;
import de.torvatec.android.remote.communication.chargingstationsfilter.ChargingStationFilterOptionsCommunication;
import de.torvatec.android.remote.communication.chargingstationsfilter.ChargingStationFilterOptionsHttpCommunication;
import de.torvatec.android.remote.communication.chargingstationsfilter.ChargingStationFilterOptionsListener;
import de.torvatec.android.remote.communication.chargingstationsfilter.ChargingStationFilterOptionsMockCommunication;
import de.torvatec.android.remote.communication.charginstations.ChargingStationHttpCommunication;
import de.torvatec.android.remote.communication.charginstations.ChargingStationListener;
import de.torvatec.android.remote.communication.charginstations.ChargingStationMockCommunication;
import de.torvatec.android.remote.communication.charginstations.ChargingStationsCommunication;
import de.torvatec.android.remote.communication.gcdm.GcdmHttpCommunication;
import de.torvatec.android.remote.communication.gcdm.PasswordDataManager;
import de.torvatec.android.remote.communication.gcm.PushNotificationCommunication;
import de.torvatec.android.remote.communication.gcm.PushNotificationHttpCommunication;
import de.torvatec.android.remote.communication.gcm.PushNotificationMockCommunication;
import de.torvatec.android.remote.communication.intermodal.IntermodalRoutingCommunication;
import de.torvatec.android.remote.communication.intermodalrouting.IntermodalRoutingHttpCommunication;
import de.torvatec.android.remote.communication.intermodal.IntermodalRoutingListener;
import de.torvatec.android.remote.communication.localsearch.LocalSearchCommunication;
import de.torvatec.android.remote.communication.localsearch.LocalSearchHttpCommunication;
import de.torvatec.android.remote.communication.localsearch.LocalSearchListener;
import de.torvatec.android.remote.communication.localsearch.LocalSearchSuggestionsHttpCommunication;
import de.torvatec.android.remote.communication.login.LoginCommunication;
import de.torvatec.android.remote.communication.login.LoginHttpCommunication;
import de.torvatec.android.remote.communication.login.LoginListener;
import de.torvatec.android.remote.communication.login.LoginMockHttpCommunication;
import de.torvatec.android.remote.communication.poi.PoiCommunication;
import de.torvatec.android.remote.communication.poi.PoiListener;
import de.torvatec.android.remote.communication.poi.PoiStorageCommunication;
import de.torvatec.android.remote.communication.poi.PoiStorageMockCommunication;
import de.torvatec.android.remote.communication.rangespider.RangeSpiderCommunication;
import de.torvatec.android.remote.communication.rangespider.RangeSpiderHttpCommunication;
import de.torvatec.android.remote.communication.rangespider.RangeSpiderListener;
import de.torvatec.android.remote.communication.remote.RemoteCommunication;
import de.torvatec.android.remote.communication.remote.RemoteHttpCommunication;
import de.torvatec.android.remote.communication.remote.RemoteListener;
import de.torvatec.android.remote.communication.remote.RemoteMockHttpCommunication;
import de.torvatec.android.remote.communication.statistics2.StatisticsCommunication;
import de.torvatec.android.remote.communication.statistics2.StatisticsHttpCommunication;
import de.torvatec.android.remote.communication.statistics2.StatisticsListener;
import de.torvatec.android.remote.communication.statistics2.StatisticsMockCommunication;
import de.torvatec.android.remote.communication.timers.TimersCommunication;
import de.torvatec.android.remote.communication.timers.TimersStatusListener;
import de.torvatec.android.remote.communication.timers.TimersHttpCommunication;
import de.torvatec.android.remote.communication.vehicle.VehicleCommunication;
import de.torvatec.android.remote.communication.vehicle.VehicleHttpCommunication;
import de.torvatec.android.remote.communication.vehicle.VehicleListener;
import de.torvatec.android.remote.communication.vehicle.VehicleMockHttpCommunication;
import de.torvatec.android.remote.communication.vehicleimage.VehicleImageCommunication;
import de.torvatec.android.remote.communication.vehicleimage.VehicleImageCommunicationListener;
import de.torvatec.android.remote.communication.vehicleimage.VehicleImageHttpCommunication;
import de.torvatec.android.remote.communication.vehicleimage.VehicleImageMockCommunication;
import de.torvatec.android.remote.communication.vehiclestatus.VehicleStatusCommunication;
import de.torvatec.android.remote.communication.vehiclestatus.VehicleStatusHttpCommunication;
import de.torvatec.android.remote.communication.vehiclestatus.VehicleStatusListener;
import de.torvatec.android.remote.communication.vehiclestatus.VehicleStatusMockCommunication;
import de.torvatec.android.remote.model.cache.DataManager;
import de.torvatec.android.remote.model.cache.IDataManager;

/**
 * All members are static, so callers never create an instance, and every caller in the process
 * shares the same two flags.
 */
public class CommunicationFactory {

	/**
	 * Starts false and is only ever set to true, by startMockAPIMode. No member of this class sets
	 * it back to false, so once mock mode is on, every later create call in this class's lifetime
	 * resolves to TYPE_MOCK.
	 */
	private static boolean USE_MOCK_DATA = false;
	/**
	 * Read only in the TYPE_WEB_API branch of the charging-profile factory. In mock mode it has no
	 * effect.
	 */
	private static boolean chargingProfileCachingEnabled = false;

	/**
	 * Changes only which implementation later create calls return. An object obtained before this
	 * call keeps its implementation.
	 */
	public static void startMockAPIMode() {
		USE_MOCK_DATA = true;
	}

	/**
	 * Unlike the mock flag, this one can be switched on and off again. Each call to
	 * createChargingProfileCommunication reads whatever value is current.
	 */
	public static void setChargingProfileCachingEnabled(final boolean enabled) {
		chargingProfileCachingEnabled = enabled;
	}

	/**
	 * The mode is looked up at each call, so the same caller can receive different implementations
	 * before and after startMockAPIMode.
	 */
	public static RemoteCommunication createRemoteCommunication(final Context context, final RemoteListener listener) {
		return createRemoteCommunication(context, listener, getWebApiType());
	}

	/**
	 * The trailing return null is reached only for a type other than 0 or 1. getWebApiType returns
	 * only those two values, so calls from the public method always take one of the cases.
	 */
	private static RemoteCommunication createRemoteCommunication(final Context context, final RemoteListener listener, final int type) {
		switch (type) {
			case TYPE_MOCK:
				return RemoteMockHttpCommunication.getInstance(context, listener);
			case TYPE_WEB_API:
				return RemoteHttpCommunication.getInstance(context, listener);
		}
		return null;
	}

	public static TimersCommunication createTimersCommunication(final Context context, final TimersStatusListener listener) {
		return createTimersCommunication(context, listener, getWebApiType());
	}

	/**
	 * Both cases fall through to the HTTP timers class, so mock mode still returns
	 * TimersHttpCommunication.
	 */
	private static TimersCommunication createTimersCommunication(final Context context, final TimersStatusListener listener, final int type) {
		switch (type) {
			case TYPE_MOCK:
			case TYPE_WEB_API:
				return TimersHttpCommunication.getInstance(context, listener);
		}
		return null;
	}

	public static PoiCommunication createPoiCommunication(final Context context, final PoiListener listener) {
		return createPoiCommunication(context, listener, getWebApiType());
	}

	/**
	 * Mock mode picks the mock storage class and web mode the non-mock storage class. Both are
	 * given the same context and listener.
	 */
	private static PoiCommunication createPoiCommunication(final Context context, final PoiListener listener, final int type) {
		switch (type) {
			case TYPE_MOCK:
				return PoiStorageMockCommunication.getInstance(context, listener);
			case TYPE_WEB_API:
				return PoiStorageCommunication.getInstance(context, listener);
		}
		return null;
	}

	/**
	 * The public name says ChargingStations, while the private overload it delegates to is named
	 * createChargingCommunication.
	 */
	public static ChargingStationsCommunication createChargingStationsCommunication(final Context context, final ChargingStationListener listener) {
		return createChargingCommunication(context, listener, getWebApiType());
	}

	private static ChargingStationsCommunication createChargingCommunication(final Context context, final ChargingStationListener listener,
			final int type) {
		switch (type) {
			case TYPE_MOCK:
				return ChargingStationMockCommunication.getInstance(context, listener);
			case TYPE_WEB_API:
				return ChargingStationHttpCommunication.getInstance(context, listener);
		}
		return null;
	}

	public static ChargingStationFilterOptionsCommunication createChargingStationFilterOptionsCommunication(final Context context,
			final ChargingStationFilterOptionsListener listener) {
		return createChargingStationFilterOptionsCommunication(context, listener, getWebApiType());
	}

	private static ChargingStationFilterOptionsCommunication createChargingStationFilterOptionsCommunication(final Context context,
			final ChargingStationFilterOptionsListener listener, final int type) {
		switch (type) {
			case TYPE_MOCK:
				return ChargingStationFilterOptionsMockCommunication.getInstance(context, listener);
			case TYPE_WEB_API:
				return ChargingStationFilterOptionsHttpCommunication.getInstance(context, listener);
		}
		return null;
	}

	public static ChargingProfileCommunication createChargingProfileCommunication(final Context context, final ChargingProfileListener listener) {
		return createChargingProfileCommunication(context, listener, getWebApiType());
	}

	private static ChargingProfileCommunication createChargingProfileCommunication(final Context context, final ChargingProfileListener listener,
			final int type) {
		// Three outcomes: with mock mode on, the mock class is returned whatever the caching flag
		// says. With mock mode off and caching on, CachedChargingProfileCommunication is returned.
		// With both off, ChargingProfileHttpCommunication is returned.
		switch (type) {
			case TYPE_MOCK:
				return ChargingProfileMockCommunication.getInstance(context, listener);
			case TYPE_WEB_API:
				// The caching flag is read here on every call, so toggling it between two calls
				// can yield the cached class for one caller and the plain HTTP class for the next.
				if (chargingProfileCachingEnabled) {
					return CachedChargingProfileCommunication.getInstance(context, listener);
				} else {
					return ChargingProfileHttpCommunication.getInstance(context, listener);
				}
		}
		return null;
	}

	/**
	 * Returns the same interface and takes the same listener type as createStatisticCommunication.
	 * The difference is that this path yields StatisticsHttpCommunication in both modes, while
	 * createStatisticCommunication yields the mock class in mock mode.
	 */
	public static StatisticsCommunication createEfficencyDataCommunication(final Context context, final StatisticsListener listener) {
		return createEfficiencyDataCommunication(context, listener, getWebApiType());
	}

	private static StatisticsCommunication createEfficiencyDataCommunication(final Context context, final StatisticsListener listener, final int type) {
		switch (type) {
			case TYPE_MOCK:
			case TYPE_WEB_API:
				return StatisticsHttpCommunication.getInstance(context, listener);
		}
		return null;
	}

	public static RangeSpiderCommunication createRangeSpiderCommunication(final Context context, final RangeSpiderListener listener) {
		return createRangeSpiderCommunication(context, listener, getWebApiType());
	}

	/**
	 * Both modes return RangeSpiderHttpCommunication, so the mock flag does not change the result
	 * here.
	 */
	private static RangeSpiderCommunication createRangeSpiderCommunication(final Context context, final RangeSpiderListener listener, final int type) {
		switch (type) {
			case TYPE_MOCK:
			case TYPE_WEB_API:
				return RangeSpiderHttpCommunication.getInstance(context, listener);
		}
		return null;
	}

	public static VehicleCommunication createVehicleCommunication(final Context context, final VehicleListener listener) {
		return createVehicleCommunication(context, listener, getWebApiType());
	}

	/**
	 * Each mode maps to its own class, both created through getInstance with the caller's context
	 * and listener.
	 */
	private static VehicleCommunication createVehicleCommunication(final Context context, final VehicleListener listener, final int type) {
		switch (type) {
			case TYPE_MOCK:
				return VehicleMockHttpCommunication.getInstance(context, listener);
			case TYPE_WEB_API:
				return VehicleHttpCommunication.getInstance(context, listener);
		}
		return null;
	}

	public static StatisticsCommunication createStatisticCommunication(final Context context, final StatisticsListener listener) {
		return createStatisticCommunication(context, listener, getWebApiType());
	}

	/**
	 * Worked example: after startMockAPIMode, getWebApiType returns 0, so this switch returns
	 * StatisticsMockCommunication, while createEfficencyDataCommunication still returns the HTTP
	 * class.
	 */
	private static StatisticsCommunication createStatisticCommunication(final Context context, final StatisticsListener listener, final int type) {
		switch (type) {
			case TYPE_MOCK:
				return StatisticsMockCommunication.getInstance(context, listener);
			case TYPE_WEB_API:
				return StatisticsHttpCommunication.getInstance(context, listener);
		}
		return null;
	}

	public static VehicleStatusCommunication createVehicleStatusCommunication(final Context context, final VehicleStatusListener listener) {
		return createVehicleStatusCommunication(context, listener, getWebApiType());
	}

	/**
	 * Mock mode returns VehicleStatusMockCommunication and web mode
	 * VehicleStatusHttpCommunication.
	 */
	private static VehicleStatusCommunication createVehicleStatusCommunication(final Context context, final VehicleStatusListener listener, final int type) {
		switch (type) {
			case TYPE_MOCK:
				return VehicleStatusMockCommunication.getInstance(context, listener);
			case TYPE_WEB_API:
				return VehicleStatusHttpCommunication.getInstance(context, listener);
		}
		return null;
	}

	public static LoginCommunication createLoginCommunication(final Context context, final LoginListener listener) {
		return createLoginCommunication(context, listener, getWebApiType());
	}

	/**
	 * Mock mode gives LoginMockHttpCommunication, so login calls can run without the HTTP login
	 * class.
	 */
	private static LoginCommunication createLoginCommunication(final Context context, final LoginListener listener, final int type) {
		switch (type) {
			case TYPE_MOCK:
				return LoginMockHttpCommunication.getInstance(context, listener);
			case TYPE_WEB_API:
				return LoginHttpCommunication.getInstance(context, listener);
		}
		return null;
	}

	/**
	 * An UnsupportedOperationException thrown while creating the object is caught and dropped,
	 * leaving communication at null. Callers must therefore handle a null return as well as a
	 * working object.
	 */
	public static PushNotificationCommunication createPushNotificationCommunication(final Context context) {
		PushNotificationCommunication communication = null;
		try {
			communication = createPushNotificationCommunication(context, getWebApiType());
		} catch (UnsupportedOperationException e) {
		}
		return communication;
	}

	/**
	 * Unlike the other factories, this takes no listener, and getInstance is called with the
	 * context alone.
	 */
	private static PushNotificationCommunication createPushNotificationCommunication(final Context context, final int type) {
		switch (type) {
			case TYPE_MOCK:
				return PushNotificationMockCommunication.getInstance(context);
			case TYPE_WEB_API:
				return PushNotificationHttpCommunication.getInstance(context);
		}
		return null;
	}

	public static IntermodalRoutingCommunication createIntermodalRoutingCommunication(final Context context, final IntermodalRoutingListener listener) {
		return createIntermodalRoutingCommunication(context, listener, getWebApiType());
	}

	/**
	 * The returned interface and listener come from the intermodal package, while the
	 * implementation comes from the intermodalrouting package. Both modes return that HTTP class.
	 */
	private static IntermodalRoutingCommunication createIntermodalRoutingCommunication(final Context context, final IntermodalRoutingListener listener,
			final int type) {
		switch (type) {
			case TYPE_MOCK:
			case TYPE_WEB_API:
				return IntermodalRoutingHttpCommunication.getInstance(context, listener);
		}
		return null;
	}

	/**
	 * Skips getWebApiType entirely, so even in mock mode it returns the HTTP suggestions class.
	 */
	public static LocalSearchCommunication createLocalSearchSuggestionsCommunication(final Context context, final LocalSearchListener listener) {
		return LocalSearchSuggestionsHttpCommunication.getInstance(context, listener);
	}

	public static LocalSearchCommunication createLocalSearchCommunication(final Context context, final LocalSearchListener listener) {
		return createLocalSearchCommunication(context, listener, getWebApiType());
	}

	/**
	 * The switch has only one target, so callers get LocalSearchHttpCommunication in both modes.
	 * This is a different class from the suggestions one above.
	 */
	private static LocalSearchCommunication createLocalSearchCommunication(final Context context, final LocalSearchListener listener, final int type) {
		switch (type) {
			case TYPE_MOCK:
			case TYPE_WEB_API:
				return LocalSearchHttpCommunication.getInstance(context, listener);
		}
		return null;
	}

	public static VehicleImageCommunication createVehicleImageCommunication(final Context context, final VehicleImageCommunicationListener listener) {
		return createVehicleImageCommunication(context, listener, getWebApiType());
	}

	/**
	 * Mock mode returns VehicleImageMockCommunication and web mode VehicleImageHttpCommunication.
	 */
	private static VehicleImageCommunication createVehicleImageCommunication(final Context context, final VehicleImageCommunicationListener listener,
			final int type) {
		switch (type) {
			case TYPE_MOCK:
				return VehicleImageMockCommunication.getInstance(context, listener);
			case TYPE_WEB_API:
				return VehicleImageHttpCommunication.getInstance(context, listener);
		}
		return null;
	}

	/**
	 * Not affected by either flag. The same DataManager.getInstance result path is used in every
	 * mode, exposed only as IDataManager.
	 */
	public static IDataManager createDataManager(final Context context) {
		return DataManager.getInstance(context);
	}

	/**
	 * Also ignores the mock flag. The HTTP class is returned typed as PasswordDataManager, so
	 * callers see only that interface.
	 */
	public static final PasswordDataManager createGcdmCommunication(final Context context) {
		return GcdmHttpCommunication.getInstance(context);
	}

	/**
	 * The only source of the type value passed to the private overloads, which is why those
	 * overloads never see anything but 0 or 1.
	 */
	private static int getWebApiType() {
		return USE_MOCK_DATA ? TYPE_MOCK : TYPE_WEB_API;
	}

	/**
	 * These are compile-time constants, so the switch statements above can use them as case labels
	 * even though they are declared after the methods.
	 */
	private final static int TYPE_MOCK = 0;
	private final static int TYPE_WEB_API = 1;

}
