/*
 * Runs a point-of-interest search against the server on a background thread and tells registered
 * listeners when it starts, finishes, lacks data or hits a logout error. searchForPois trims and
 * URL-encodes the term, calls the pois/search endpoint, parses the JSON with Gson and stores the
 * result, or an empty list, in the data manager before signalling completion. For environments
 * named INT_CN or PROD_CN, phone numbers in the result are cut down to the first entry. Callbacks
 * are posted through the inherited handler and iterate a copy of the listener list under its lock.
 */
package de.torvatec.android.remote.communication.localsearch;

import android.content.Context;

import com.google.gson.Gson;

import de.torvatec.android.common.util.L;
import de.torvatec.android.remote.communication.common.CommunicationError;
import de.torvatec.android.remote.communication.common.SslBaseHttpCommunication;
import de.torvatec.android.remote.communication.support.EnvironmentConfig;
import de.torvatec.android.remote.model.dto.LocalSearchResultList;
import de.torvatec.android.remote.model.dto.PoiSenderContainer;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Makes calls to the server to do a local search
 * 
 * 
 */
public class LocalSearchHttpCommunication extends SslBaseHttpCommunication
        implements LocalSearchCommunication {

    private final static String TAG = "LocalSearchCommunication";

    private static LocalSearchHttpCommunication instance = null;

    /**
     * Guarded by its own monitor in register, unregister and every notify method.
     */
    private final List<LocalSearchListener> listeners = new ArrayList<LocalSearchListener>();

    protected LocalSearchHttpCommunication(Context context) {
        super(context);
    }

    /**
     * Creates the shared instance on the first call with that context; later contexts are ignored.
     * A non-null listener is registered on every call, with duplicates skipped by
     * registerListener.
     */
    public static LocalSearchHttpCommunication getInstance(Context context,
            LocalSearchListener listener) {
        if (instance == null) {
            instance = new LocalSearchHttpCommunication(context);
        }
        if (listener != null) {
            instance.registerListener(listener);
        }
        return instance;
    }

    public void searchForPois(final double latitude, final double longitude,
            final double radius, final String searchTerm, final int maxResults) {
        // Set the thread up for the get
        Thread thread = new Thread(new Runnable() {
            public void run() {
                // Starts as an empty list, so a failed or data-less request still stores an empty
                // result.
                LocalSearchResultList result = new LocalSearchResultList();
                String query = encodeAndTrim(searchTerm);

                try {
                    // Called inside the try, so a failure after this point still reaches
                    // notifyFinished below.
                    notifyStarted();
                    L.i(TAG, "executing Local Search: " + query + " " + latitude + " "
                            + longitude + " " + maxResults + " " + radius);
                    RemoteHttpResponse response = callWebApi(
                            HttpVerb.GET,
                            getBuildEnvironment().getBaseResourcePath() + "pois/search?lat="
                                    + latitude + "&lon=" + longitude + "&radius=" + radius
                                    + "&query=" + query + "&maxresults=" + maxResults,
                            null);
                    // If callWebApi returned null this throws; the exception is logged and the
                    // empty result is kept.
                    String responseData = response.getData();
                    if (responseData != null) {
                        result = parseResponse(responseData);
                    } else {
                        // Null data is reported as a missing connection; the run then still stores
                        // the empty result and signals finish.
                        notifyNoInternetConnection();
                    }
                } catch (Exception e) {
                    L.e(e);
                }

                // save the result, an empty list on error
                getDataManager().setLocalSearchResult(result);
                // Posted after the result is stored, so finish callbacks can read the new result
                // from the data manager.
                notifyFinished();
            }

            private LocalSearchResultList parseResponse(String data) {
                L.i(TAG, "Local Search response: " + data);
                Gson gson = new Gson();
                LocalSearchResultList localSearchResultList = gson.fromJson(data,
                        LocalSearchResultList.class);
                EnvironmentConfig.ServerEnvironment buildEnvironment = EnvironmentConfig
                        .get(getContext());
                String strBuidlEnvironment = buildEnvironment.toString();
                // Compares the environment's string form ignoring case, so only these two
                // environment names trigger the phone-number rewrite.
                if (strBuidlEnvironment.equalsIgnoreCase("INT_CN")
                        || strBuidlEnvironment.equalsIgnoreCase("PROD_CN")) {
                    fixChinaPhoneNumbers(localSearchResultList);
                }

                return localSearchResultList;
            }

        }, "Local Search Thread");

        // Start the thread
        startGetThreadAndRegisterNetworkStatusReceiver(thread);
    }

    private String encodeAndTrim(String searchTerm) {
        // Trims before encoding, so '  pizza bar ' becomes pizza+bar; on an encoding failure the
        // trimmed but unencoded term is returned.
        String query = searchTerm.trim();
        try {
            query = URLEncoder.encode(query, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            L.e(e);
        }
        return query;
    }

    /**
     * Only the first phone entry is inspected: for 111, 222 it becomes 111, and the list is
     * replaced by a fixed-size list holding that entry alone, which drops any other entries.
     * Entries without a comma and POIs without numbers are left unchanged.
     */
    private void fixChinaPhoneNumbers(LocalSearchResultList localSearchResultList) {
        // keep only the first of several comma separated phone numbers
        for (PoiSenderContainer.Poi2Car poi : localSearchResultList.pois) {
            if (poi.getPhoneNumbers() != null && poi.getPhoneNumbers().size() > 0) {
                String firstNumber = poi.getPhoneNumbers().get(0).getNumber();
                if (firstNumber.contains(",")) {
                    String[] numbers = firstNumber.split(",");
                    poi.getPhoneNumbers().get(0).setNumber(numbers[0].trim());
                    poi.setPhoneNumbers(Arrays.asList(poi.getPhoneNumbers().get(0)));
                }
            }
        }
    }

    public void unregisterListener(LocalSearchListener listener) {
        synchronized (listeners) {
            // Loops until no occurrence remains, so every registration of the listener is removed.
            while (isListenerAlreadyRegistered(listeners, listener)) {
                listeners.remove(listener);
            }
        }
    }

    public void registerListener(LocalSearchListener listener) {
        synchronized (listeners) {
            if (!isListenerAlreadyRegistered(listeners, listener)) {
                listeners.add(listener);
            }
        }
    }

    /**
     * Each notify method posts to the handler, so listener callbacks run on the handler's thread
     * rather than the search thread.
     */
    private void notifyStarted() {
        getHandler().post(new Runnable() {

            @Override
            public void run() {
                synchronized (listeners) {
                    List<LocalSearchListener> listenersCopy = new ArrayList<LocalSearchListener>(
                            listeners);
                    for (LocalSearchListener localSearchListener : listenersCopy) {
                        localSearchListener.onLocalSearchStarted();
                    }
                }
            }
        });
    }

    private void notifyFinished() {
        getHandler().post(new Runnable() {

            @Override
            public void run() {
                synchronized (listeners) {
                    List<LocalSearchListener> listenersCopy = new ArrayList<LocalSearchListener>(
                            listeners);
                    for (LocalSearchListener localSearchListener : listenersCopy) {
                        localSearchListener.onLocalSearchFinished();
                    }
                }
            }
        });
    }

    private void notifyNoInternetConnection() {
        getHandler().post(new Runnable() {

            @Override
            public void run() {
                synchronized (listeners) {
                    List<LocalSearchListener> listenersCopy = new ArrayList<LocalSearchListener>(
                            listeners);
                    for (LocalSearchListener localSearchListener : listenersCopy) {
                        localSearchListener.onNoInternetConnection();
                    }
                }
            }
        });
    }

    private void notifyAuthenticationError() {
        getHandler().post(new Runnable() {

            public void run() {
                synchronized (listeners) {
                    List<LocalSearchListener> listenersCopy = new ArrayList<LocalSearchListener>(
                            listeners);
                    for (LocalSearchListener localSearchListener : listenersCopy) {
                        localSearchListener.onAuthenticationError();
                    }
                }
            }
        });
    }

    @Override
    public void reset() {
        // Stops running threads and drops every listener; the singleton stays and can be reused
        // once listeners register again.
        stopCurrentThreads();
        listeners.clear();
    }

    @Override
    protected void onNetworkStatusChanged(boolean isOnline) {
        // nothing to do
    }

    @Override
    protected void postError(CommunicationError error) {
        // Only the logout error code is acted on: listeners get an authentication error and
        // running threads are stopped. All other errors are ignored here.
        if (error.getErrorCode().equalsIgnoreCase("logout")) {
            notifyAuthenticationError();
            stopCurrentThreads();
        }
    }

}
