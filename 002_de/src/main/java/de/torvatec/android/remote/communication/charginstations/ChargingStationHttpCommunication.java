package de.torvatec.android.remote.communication.charginstations;

import android.content.Context;

import com.google.gson.Gson;

import de.torvatec.android.common.util.L;
import de.torvatec.android.common.util.Utils;
import de.torvatec.android.remote.communication.common.CommunicationError;
import de.torvatec.android.remote.communication.common.SslBaseHttpCommunication;
import de.torvatec.android.remote.communication.support.CommunicationUtils2;
import de.torvatec.android.remote.model.dto.ChargingStationContainer;
import de.torvatec.android.remote.model.dto.ChargingStationsContainer;
import de.torvatec.android.remote.model.dto.GeoAddress;
import de.torvatec.android.remote.model.dto.Poi;
import de.torvatec.android.remote.model.dto.VehicleList;

import java.util.ArrayList;
import java.util.List;

/**
 * Communication proxy to get charging stations from the backend
 */
@Deprecated
public class ChargingStationHttpCommunication extends SslBaseHttpCommunication
		implements ChargingStationsCommunication {

	/** 100 charging stations in one call */
	private static final int CHARGING_STATION_LIMIT = 100;

	/**
	 * Single shared instance, created on the first getInstance call; every caller shares its
	 * listeners and threads.
	 */
	private static ChargingStationHttpCommunication mInstance;

	/** Gson instance used to parse the responses */
	private final Gson mGson = new Gson();

	/**
	 * List of listeners which will handle the charging stations response
	 * 
	 * @see #unregisterListener(ChargingStationListener)
	 * @see #registerListener(ChargingStationListener)
	 */
	private final List<ChargingStationListener> mListener = new ArrayList<ChargingStationListener>();

	/**
	 * Private constructor
	 * 
	 * @param context
	 *            The context of the app
	 */
	private ChargingStationHttpCommunication(final Context context) {
		super(context);
		// Passed to the base class before any request runs, so the first request already uses this
		// delta.
		setMinUpdateDelta(1000);
	}

	/**
	 * Returns an instance of this singleton. If the instance does not exist, this method also creates, registers and
	 * returns a new one
	 * 
	 * @param context
	 *            The context of the app
	 * @param listener
	 *            The listener of this communication class instance
	 * @return Instance of the singleton
	 */
	public static ChargingStationHttpCommunication getInstance(final Context context,
			final ChargingStationListener listener) {
		// Only the context of the first call is used; contexts passed later are ignored.
		if (mInstance == null) {
			mInstance = new ChargingStationHttpCommunication(context);
		}

		// A null listener just returns the instance. Repeated calls with the same listener do not
		// add duplicates, because registerListener checks first.
		if (listener != null) {
			mInstance.registerListener(listener);
		}

		return mInstance;
	}

	@Override
	protected void onNetworkStatusChanged(boolean online) {
		if (!online) {
			// Only the switch to offline is reported; coming back online posts nothing.
			postOfflineError();
		}
	}

	/**
	 * Post an offline error to the registered listeners
	 */
	private void postOfflineError() {
		final CommunicationError error = new CommunicationError("offline", "unknown");
		postError(error);
	}

	@Override
	protected void handleException(final String method, final Exception e) {
		// The error carries the caller's method label (always "get" here) and the exception
		// message, which may be null.
		postError(new CommunicationError(method, e.getMessage()));
	}

	@Override
	protected void postError(final CommunicationError error) {
		if (mListener != null) {
			// @formatter:off
			synchronized (mListener) {
				// One runnable per listener, each bound to that listener, so listeners registered
				// after this loop do not get this error.
				for (final ChargingStationListener listener : mListener) {
					getHandler().post(new Runnable() {
						@Override
						public void run() {
							CommunicationUtils2.postError(getHandler(), listener, error);
						}
					});
				}
			}
			// @formatter:on
		}
	}

	/**
	 * This method requests chargingStations for a given location within a circular area with required radius
	 * around the center coordinates.
	 * 
	 * @param center
	 *            center coordinates of the area.
	 * @param radius
	 *            Defines the radius of the circular area around the center coordinates.
	 */
	@Override
	public void requestChargingStations(final GeoAddress center, final float radius) {
		// Defaults: no filters, hasOptionalParameters false so no filter parameters are sent, and
		// forceUpdate true so the network is always called.
		requestChargingStations(center, radius, false, false, null, null, false, null, null, null, null, true, false);
	}

	@Override
	public void requestChargingStations(final GeoAddress center, final float radius, final boolean isFree,
			final boolean open24h, final Poi.LocationType[] location, final Poi.Access[] access,
			final boolean isPreferredPartner, final String[] operator, final Poi.ConnectorTypes[] plugType,
			final String[] authenticationMethod, final String[] paymentMethod, final boolean forceUpdate,
			final boolean hasOptionalParameters) {
		// @formatter:off
		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
				// Cached stations are posted first with offline true. Listeners can therefore get
				// two callbacks per request: cached, then fresh with offline false.
				List<Poi> chargingStationList = getDataManager().getChargingStations();
				if (chargingStationList != null) {
					postChargingStationsRecieved(chargingStationList, true);
				}
				ChargingStationsContainer chargingStationsResponse = null;

				// Without forceUpdate the backend is only called when the last call is older than
				// the minimum delta. Otherwise the cached list is kept and posted again below with
				// offline false.
				if (lastCallTimestampTooOld() || forceUpdate) {
					try {
						// Stays empty when there are no optional parameters, so the URL then ends
						// at the limit parameter.
						String queryParameter = "";
						if (hasOptionalParameters){
							queryParameter = buildOptionalParameters(isFree, open24h, location,
									access, isPreferredPartner, operator, null, plugType,
									authenticationMethod, paymentMethod);
						}
						
						// Values are concatenated as-is, for example base +
						// "chargingstations/search?lat=52.5&lon=13.4&radius=5.0&limit=100"; a
						// float radius prints with a decimal point.
						RemoteHttpResponse remoteResponse = callWebApi(HttpVerb.GET,
								getBuildEnvironment().getBaseResourcePath() + "chargingstations/search" +
								"?lat=" + center.getLatitude() + 
								"&lon=" + center.getLongitude() +
								"&radius=" + radius + 
								"&limit=" + CHARGING_STATION_LIMIT + 
								queryParameter, null);

						// Gson returns null for null or empty input, in which case the cached list
						// is kept.
						chargingStationsResponse = mGson.fromJson(remoteResponse.getData(),
								ChargingStationsContainer.class);

					} catch (final Exception e) {
						// Failures go to listeners and the log, but the thread continues with the
						// cached list and still cleans up.
						handleException("get", e);
						L.e(e);
					}
				}

				if (chargingStationsResponse != null) {
					// The server list replaces the cache. If the container holds no list, nothing
					// is stored or posted.
					chargingStationList = chargingStationsResponse.getChargingStations();
				}

				if (chargingStationList != null) {
					for (Poi chargingStation : chargingStationList) {
						// Null entries are skipped. Every other entry is marked as a charging
						// station and classed PREFERED or NORMAL by its preferred-partner flag.
						if(chargingStation != null){
							chargingStation.setType(Poi.PoiType.CHARGING_STATION);
							if(chargingStation.isPreferredPartner()){
								chargingStation.setChargingStationType(Poi.ChargingStationType.PREFERED);
							}
							else{
								chargingStation.setChargingStationType(Poi.ChargingStationType.NORMAL);
							}
						}
					}
					// Stored before posting, so listeners never see data newer than the data
					// manager's.
					getDataManager().createOrUpdateChargingStationList(chargingStationsResponse, true);
					postChargingStationsRecieved(chargingStationList, false);
				}

				// Reached on every path because all exceptions are caught above.
				removeUnaliveThreadsAndUnregisterNetworkStatusReceiver();
			}

		}, "Get Charging Stations Thread");

		startGetThreadAndRegisterNetworkStatusReceiver(thread);
		// @formatter:on
	}

	/**
	 * This method requests static chargingStations for a given location within a circular area with required radius
	 * around the center coordinates.
	 * 
	 * @param center
	 *            center coordinates of the area.
	 * @param radius
	 *            Defines the radius of the circular area around the center coordinates.
	 */
	@Override
	public void requestChargingStationsStatic(final GeoAddress center, final float radius) {
		// Same defaults as the search overload; supportedChargingModes is null, so that filter is
		// never sent.
		requestChargingStationsStatic(center, radius, false, false, null, null, false, null, null, null, null, null,
				true, false);
	}

	@Override
	public void requestChargingStationsStatic(final GeoAddress center, final float radius, final boolean isFree,
			final boolean open24h, final Poi.LocationType[] location, final Poi.Access[] access,
			final boolean isPreferredPartner, final String[] operator,
			final VehicleList.Vehicle.SupportedChargingMode[] supportedChargingModes,
			final Poi.ConnectorTypes[] plugType, final String[] authenticationMethod,
			final String[] paymentMethod, final boolean forceUpdate, final boolean hasOptionalParameters) {
		// @formatter:off
		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
				List<Poi> chargingStationList = getDataManager().getChargingStations();
				if (chargingStationList != null) {
					postChargingStationsRecieved(chargingStationList, true);
				}
				ChargingStationsContainer chargingStationsResponse = null;
				
				// Same flow as requestChargingStations, but against searchstatic and with the
				// charging-mode filter.
				if (lastCallTimestampTooOld() || forceUpdate) {
					try {
						String queryParameter = "";
						if (hasOptionalParameters){
							queryParameter = buildOptionalParameters(isFree, open24h, location,
									access, isPreferredPartner, operator, supportedChargingModes, plugType,
									authenticationMethod, paymentMethod);
						}
						
						RemoteHttpResponse remoteResponse = callWebApi(HttpVerb.GET,
								getBuildEnvironment().getBaseResourcePath() + "chargingstations/searchstatic" +
								"?lat=" + center.getLatitude() + 
								"&lon=" + center.getLongitude() +
								"&radius=" + radius + 
								"&limit=" + CHARGING_STATION_LIMIT + 
								queryParameter, null);
						
						chargingStationsResponse = mGson.fromJson(remoteResponse.getData(),
								ChargingStationsContainer.class);

					} catch (final Exception e) {
						handleException("get", e);
						L.e(e);
					}
				}

				if (chargingStationsResponse != null) {
					chargingStationList = chargingStationsResponse.getChargingStations();
				}

				if (chargingStationList != null) {
					for (Poi chargingStation : chargingStationList) {
						if(chargingStation != null){
							chargingStation.setType(Poi.PoiType.CHARGING_STATION);
							if(chargingStation.isPreferredPartner()){
								chargingStation.setChargingStationType(Poi.ChargingStationType.PREFERED);
							}
							else{
								chargingStation.setChargingStationType(Poi.ChargingStationType.NORMAL);
							}
						}
					}
					getDataManager().createOrUpdateChargingStationList(chargingStationsResponse, true);
					postChargingStationsRecieved(chargingStationList, false);
				}

				removeUnaliveThreadsAndUnregisterNetworkStatusReceiver();
			}

		}, "Get Charging Stations Thread");

		startGetThreadAndRegisterNetworkStatusReceiver(thread);
		// @formatter:on
	}

	@Override
	public void requestChargingStationsDynamic(final List<Poi> chargingStations,
			final boolean forceUpdate) {
		// A null list throws NullPointerException here on the caller's thread, before any thread
		// starts.
		String chargingStationIds = buildChargingStationIds(chargingStations);
		requestChargingStationsDynamic(chargingStationIds, forceUpdate);
	}

	@Override
	public void requestChargingStationsDynamic(final String chargingStationIds, final boolean forceUpdate) {
		// @formatter:off
		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
				List<Poi> chargingStationList = getDataManager().getChargingStations();
				if (chargingStationList != null) {
					// Dynamic data uses its own callback, but the cached list comes from the same
					// getChargingStations source as the static search.
					postChargingStationsDynamicdataRecieved(chargingStationList, true);
				}
				ChargingStationsContainer chargingStationsResponse = null;
				
				if (lastCallTimestampTooOld() || forceUpdate) {
					try {
						// IDs are sent verbatim as one comma-joined value, for example
						// "?ids=a,b,c".
						RemoteHttpResponse remoteResponse = callWebApi(HttpVerb.GET,
								getBuildEnvironment().getBaseResourcePath() + "chargingstations/dynamicdata" +
								"?ids=" + chargingStationIds, 
								null);
						
						chargingStationsResponse = mGson.fromJson(remoteResponse.getData(),
								ChargingStationsContainer.class);

					} catch (final Exception e) {
						handleException("get", e);
						L.e(e);
					}
				}

				if (chargingStationsResponse != null) {
					chargingStationList = chargingStationsResponse.getChargingStations();
				}

				if (chargingStationList != null) {
					for (Poi chargingStation : chargingStationList) {
						if(chargingStation != null){
							chargingStation.setType(Poi.PoiType.CHARGING_STATION);
							if(chargingStation.isPreferredPartner()){
								chargingStation.setChargingStationType(Poi.ChargingStationType.PREFERED);
							}
							else{
								chargingStation.setChargingStationType(Poi.ChargingStationType.NORMAL);
							}
						}
					}
					getDataManager().createOrUpdateChargingStationList(chargingStationsResponse, true);
					postChargingStationsDynamicdataRecieved(chargingStationList, false);
				}

				removeUnaliveThreadsAndUnregisterNetworkStatusReceiver();
			}

		}, "Get Charging Stations Thread");

		startGetThreadAndRegisterNetworkStatusReceiver(thread);
		// @formatter:on
	}

	/**
	 * Post the static and dynamic charging stations data to all registered listeners
	 * 
	 * @param result
	 *            The list of charging stations which should be posted
	 * @param offline
	 *            indicates whether the received data is from an offline poi type or not to the UI
	 */

	private void postChargingStationsRecieved(final List<Poi> result, final boolean offline) {
		if (mListener != null) {
			// @formatter:off
			getHandler().post(new Runnable() {

				@Override
				public void run() {
					// Runs on the handler thread. Each listener receives the result of its own
					// Utils.cloneList call, not the shared list.
					synchronized (mListener) {
						L.d("ChargingStationListener count is " + mListener.size());
						for (int i = 0; i < mListener.size(); i++) {
							ChargingStationListener listener = mListener.get(i);
							listener.onReceivedChargingStations(Utils.cloneList(result), offline);
						}
					}
				}

			});
			// @formatter:on
		}
	}
	
	/**
	 * Post the dynamic charging stations data to all registered listeners
	 * 
	 * @param result
	 *            The list of charging stations which should be posted
	 * @param offline
	 *            indicates whether the received data is from an offline poi type or not to the UI
	 */

	private void postChargingStationsDynamicdataRecieved(final List<Poi> result, final boolean offline) {
		if (mListener != null) {
			// @formatter:off
			getHandler().post(new Runnable() {

				@Override
				public void run() {
					synchronized (mListener) {
						L.d("ChargingStationListener count is " + mListener.size());
						for (int i = 0; i < mListener.size(); i++) {
							ChargingStationListener listener = mListener.get(i);
							listener.onReceivedChargingStationsDynamicdata(Utils.cloneList(result), offline);
						}
					}
				}

			});
			// @formatter:on
		}
	}

	/**
	 * Build the optional filter parameters
	 * 
	 * @param freeCharge
	 *            true, if only free charging stations should be searched
	 * @param open24h
	 *            true, if only 24/7 open charging stations should be searched
	 * @param location
	 *            location type of the charging station
	 * @param access
	 *            access type of the charging station
	 * @param isPreferredPartner
	 *            true, if only preferred partner stations should be found
	 * @param operator
	 *            charging operator
	 * @param supportedChargingModes
	 *            supported charging mode
	 * @param plugType
	 *            plug types
	 * @param authenticationMethod
	 *            authentication methods
	 * @param paymentMethod
	 *            payment methods
	 * @return Build optional parameter for the http call
	 */
	protected String buildOptionalParameters(final boolean freeCharge, final boolean open24h,
			final Poi.LocationType[] location, final Poi.Access[] access, final boolean isPreferredPartner,
			final String[] operator, final VehicleList.Vehicle.SupportedChargingMode[] supportedChargingModes,
			final Poi.ConnectorTypes[] plugType, final String[] authenticationMethod, final String[] paymentMethod) {
		// freeCharge, open24h and preferredPartner are always sent, even when false, for example
		// "&freeCharge=false&open24h=true...&preferredPartner=false".
		StringBuilder optionalParams = new StringBuilder();
		optionalParams.append("&freeCharge=" + freeCharge);
		optionalParams.append("&open24h=" + open24h);
		if (location != null && location.length > 0) {
			optionalParams.append("&location=");
			// Joins all but the last element with commas, then appends the last, so there is no
			// trailing comma: [A, B] gives "&location=A,B". The length check above prevents an
			// index error on empty arrays.
			for (int i = 0; i < location.length - 1; i++) {
				optionalParams.append(location[i] + ",");
			}
			optionalParams.append(location[location.length - 1]);
		}

		if (access != null && access.length > 0) {
			optionalParams.append("&access=");
			for (int i = 0; i < access.length - 1; i++) {
				optionalParams.append(access[i] + ",");
			}
			optionalParams.append(access[access.length - 1]);
		}

		if (operator != null && operator.length > 0) {
			optionalParams.append("&operator=");
			for (int i = 0; i < operator.length - 1; i++) {
				optionalParams.append(operator[i] + ",");
			}
			optionalParams.append(operator[operator.length - 1]);
		}
		
		if (supportedChargingModes != null && supportedChargingModes.length > 0) {
			optionalParams.append("&supportedChargingModes=");
			for (int i = 0; i < supportedChargingModes.length - 1; i++) {
				optionalParams.append(supportedChargingModes[i] + ",");
			}
			optionalParams.append(supportedChargingModes[supportedChargingModes.length - 1]);
		}

		// Sent between the charging-mode and plug-type filters, regardless of the other filters.
		optionalParams.append("&preferredPartner=" + isPreferredPartner);

		if (plugType != null && plugType.length > 0) {
			optionalParams.append("&plugType=");
			for (int i = 0; i < plugType.length - 1; i++) {
				optionalParams.append(plugType[i] + ",");
			}
			optionalParams.append(plugType[plugType.length - 1]);
		}

		if (authenticationMethod != null && authenticationMethod.length > 0) {
			optionalParams.append("&authenticationMethod=");
			for (int i = 0; i < authenticationMethod.length - 1; i++) {
				optionalParams.append(authenticationMethod[i] + ",");
			}
			optionalParams.append(authenticationMethod[authenticationMethod.length - 1]);
		}

		if (paymentMethod != null && paymentMethod.length > 0) {
			optionalParams.append("&paymentMethod=");
			for (int i = 0; i < paymentMethod.length - 1; i++) {
				optionalParams.append(paymentMethod[i] + ",");
			}
			optionalParams.append(paymentMethod[paymentMethod.length - 1]);
		}

		return optionalParams.toString();
	}

	/**
	 * Build charging station ids
	 * 
	 * @param chargingStations
	 *            The charging stations whose server ids are joined
	 * @return Comma separated server ids of the charging stations
	 */
	private String buildChargingStationIds(List<Poi> chargingStations) {
		// A comma goes only between IDs: [a, b, c] gives "a,b,c", and an empty list gives an empty
		// string.
		StringBuffer sb = new StringBuffer();

		for (Poi cs : chargingStations) {
			if (sb.length() > 0) {
				sb.append(",");
			}

			sb.append(cs.getServerId());
		}
		return sb.toString();
	}
	
	
	@Override
	public void reset() {
		// Listeners are cleared before threads stop, so results still in flight reach no one.
		mListener.clear();
		stopCurrentThreads();
	}

	@Override
	public void unregisterListener(final ChargingStationListener listener) {
		// Removes every occurrence, not just the first.
		while (isListenerAlreadyRegistered(mListener, listener)) {
			mListener.remove(listener);
		}
	}

	@Override
	public void registerListener(final ChargingStationListener listener) {
		// Keeps each listener at most once, so every callback reaches a listener once.
		if (!isListenerAlreadyRegistered(mListener, listener)) {
			mListener.add(listener);
		}
	}

	@Override
	public void requestChargingStationDetailData(final String chargingStationId) {
		// @formatter:off
		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
				// No cache and no timestamp check: every detail request calls the backend.
				ChargingStationContainer chargingStationResponse = null;

				try {
					RemoteHttpResponse remoteResponse = callWebApi(HttpVerb.GET,
							getBuildEnvironment().getBaseResourcePath() + "chargingstations/" + chargingStationId, null);
					chargingStationResponse = mGson.fromJson(remoteResponse.getData(),
							ChargingStationContainer.class);
				} 
				catch (final Exception e) {
					handleException("get", e);
					L.e(e);
				}

				if (chargingStationResponse != null){
					postChargingStationDetailData(chargingStationResponse.getChargingStation());
				}
				
				removeUnaliveThreadsAndUnregisterNetworkStatusReceiver();
			}

			private void postChargingStationDetailData(final Poi result) {
					if (mListener != null) {
						getHandler().post(new Runnable() {

							@Override
							public void run() {
								synchronized (mListener) {
									L.d("ChargingStationListener count is " + mListener.size());
									// The type is set on the handler thread before dispatch. All
									// listeners receive the same Poi object, not copies.
									result.setType(Poi.PoiType.CHARGING_STATION);									
									for (int i = 0; i < mListener.size(); i++) {
										ChargingStationListener listener = mListener.get(i);
										listener.onReceivedChargingStation(result);
									}
								}
							}

						});
				}
			}

		}, "Get Charging Stations Thread");

		startGetThreadAndRegisterNetworkStatusReceiver(thread);
		// @formatter:on
	}

}
