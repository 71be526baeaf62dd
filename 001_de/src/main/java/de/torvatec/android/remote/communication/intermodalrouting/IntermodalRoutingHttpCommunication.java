/*
 * Sends an intermodal route calculation request for the selected vehicle on a background thread
 * and reports the outcome to registered listeners. requestIntermodalRouting builds the URL from
 * the user base path, the vehicle VIN and the request's query string, parses the JSON body with
 * Gson, then posts either the route list or an error through the inherited handler. postError,
 * which also runs when the network goes offline, delivers errors the same way. All callbacks
 * iterate a copy of one shared listener list under its lock.
 */
package de.torvatec.android.remote.communication.intermodalrouting;

import android.content.Context;

import com.google.gson.Gson;

import de.torvatec.android.remote.communication.common.CommunicationError;
import de.torvatec.android.remote.communication.common.SslBaseHttpCommunication;
import de.torvatec.android.remote.communication.intermodal.IntermodalRoutingCommunication;
import de.torvatec.android.remote.communication.intermodal.IntermodalRoutingListener;
import de.torvatec.android.remote.communication.routing.IntermodalRouteRequest;
import de.torvatec.android.remote.model.dto.IntermodalRouteList;
import de.torvatec.android.remote.model.dto.VehicleList;

import java.util.ArrayList;
import java.util.List;

/**
 * Makes calls to get the intermodal routing to the server.
 * 
 */
public class IntermodalRoutingHttpCommunication extends SslBaseHttpCommunication implements IntermodalRoutingCommunication {
	public static final String INTERMODAL_ROUTING_RESOURCES_PATH = "/routes/calculate";
	/**
	 * Registered listeners; addRoutingListener adds one only when isListenerAlreadyRegistered
	 * reports it absent.
	 */
	private final List<IntermodalRoutingListener> mListener = new ArrayList<IntermodalRoutingListener>();
	private final Gson mGson = new Gson();

	private static IntermodalRoutingHttpCommunication mInstance;

	protected IntermodalRoutingHttpCommunication(Context context) {
		super(context);
	}

	/**
	 * Lazily creates one shared instance with the first context passed, and later contexts are
	 * ignored. The listener argument is not registered here, so callers add it through
	 * addRoutingListener.
	 */
	public static IntermodalRoutingHttpCommunication getInstance(Context context, IntermodalRoutingListener intermodalRoutingListener) {
		if (mInstance == null) {
			mInstance = new IntermodalRoutingHttpCommunication(context);
		}
		return mInstance;
	}


	@Override
    public void requestIntermodalRouting(final IntermodalRouteRequest intermodalRoutingInputParam) {
		Thread thread = new Thread(new Runnable() {

			public void run() {
				String vin;
				VehicleList.Vehicle vehicle = getSelectedVehicle();
				// Without a selected vehicle the VIN is empty, giving a path such as
				// .../vehicles//routes/calculate?startLat=...
				if (vehicle != null) {
					vin = vehicle.getVin();
				} else {
					vin = "";
				}

				IntermodalRouteList intermodalRouteList = null;
				String params = intermodalRoutingInputParam.buildIntermodalRoutingParmas();
				try {
					RemoteHttpResponse response = callWebApi(HttpVerb.GET, getBuildEnvironment().getBaseResourcePathUser() + "vehicles/" + vin
							+ INTERMODAL_ROUTING_RESOURCES_PATH + params, null);
					if (response != null && response.getData() != null) {
						intermodalRouteList = mGson.fromJson(response.getData(), IntermodalRouteList.class);
					}
				} catch (Exception e) {
					handleException("get", e);
					e.printStackTrace();
				}

				// A null response, null data, an exception or a null Gson result all reach the
				// else branch and are reported as the same generic server error.
				if (intermodalRouteList != null) {
					postIntermodalRoutingData(intermodalRouteList);
				} else {
					CommunicationError error = new CommunicationError("500 - internal server error", "unknown");
					postError(error);
				}

				// Runs after either outcome, so the finished thread and the network receiver
				// registered at start are cleaned up.
				removeUnaliveThreadsAndUnregisterNetworkStatusReceiver();

			}

			private void postIntermodalRoutingData(final IntermodalRouteList intermodalRouteList) {
				if (mListener != null) {
					getHandler().post(new Runnable() {
						public void run() {
							synchronized (mListener) {
								// Iterates over a copy so a listener that adds or removes
								// listeners during its callback does not disturb the loop.
								List<IntermodalRoutingListener> listerCopy = new ArrayList<IntermodalRoutingListener>(mListener);
								for (IntermodalRoutingListener listener : listerCopy) {
									listener.onReceivedIntermodalRouting(intermodalRouteList);
								}
							}
						}
					});
				}
			}

		}, "Get Intermodal Routing Thread");

        // Start the thread
        startGetThreadAndRegisterNetworkStatusReceiver(thread);
    }

	@Override
	protected void onNetworkStatusChanged(boolean online) {
		if (!online) {
			postOfflineError();
		}
	}

	private void postOfflineError() {
		CommunicationError error = new CommunicationError("offline", "unknown");
		postError(error);
	}

	@Override
	protected void postError(final CommunicationError error) {
		if (mListener != null) {
			getHandler().post(new Runnable() {
				public void run() {
					synchronized (mListener) {
						List<IntermodalRoutingListener> listerCopy = new ArrayList<IntermodalRoutingListener>(mListener);
						for (IntermodalRoutingListener listener : listerCopy) {
							listener.onIntermodalRoutingError(error);
						}
					}
				}
			});
		}
	}


	@Override
	public void addRoutingListener(IntermodalRoutingListener listener) {
        if (!isListenerAlreadyRegistered(mListener, listener)) {
            mListener.add(listener);
        }
    }

    @Override
    public void removeRoutingListener(IntermodalRoutingListener listener) {
        while (isListenerAlreadyRegistered(mListener, listener)) {
            mListener.remove(listener);
        }
    }

}
