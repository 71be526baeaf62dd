/*
 * Sends HTTPS requests to a base URL from the build environment, using a TLS context whose only
 * trust manager is a PubKeyManager, and returns the body, the status and optional raw bytes as a
 * RemoteHttpResponse. httpPost and callWebApi both funnel into callWebApiForBytes, which sends the
 * request only when a user hash and an OAuth token exist. A non-2xx status goes to
 * handleCommError, which may call callWebApi again once after a 401 and, for POST, again after a
 * delay. The instance fields retryCounter and tokenRefreshRetried carry state across these nested
 * calls. Exceptions are caught, reported through postError, and turned into an empty response.
 */
package de.torvatec.android.remote.communication.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import de.torvatec.android.common.util.L;
import de.torvatec.android.common.util.Utils;
import de.torvatec.android.remote.communication.oauth.OAuthClient;
import de.torvatec.android.communicate.common.BuildEnvironmentUtils;
import de.torvatec.android.remote.model.dto.OAuthAccessData;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.apache.commons.io.IOUtils;

/**
 * Creates the connection to the remote server and treats any 2xx response as success.
 * It also handles some exceptions and refreshes the token if needed.
 *
 */
public abstract class SslBaseHttpCommunication extends BaseCommunication implements CommunicationErrorListener {
    /**
     * Key of an int in the default SharedPreferences; a value of 0, also returned when the key is
     * absent, stops the request before any connection is opened.
     */
    protected final static String USER_HASH = "USER_HASH";
    protected static final String DEVICE_TIME_KEY = "deviceTime";
    /**
     * Connect and read timeouts in milliseconds, 60 seconds each.
     */
    protected static final int DEFAULT_CONNECT_TIMEOUT = 60000;
    protected static final int DEFAULT_READ_TIMEOUT = 60000;

    /** Header key for the OAuth token. */
    private static final String HEADER_KEY_OAUTH = "Authorization";
    public static final String POST_DATA = "data";

    /**
     * Ten-second pause before a failed POST is resent; with MAX_RETRIES at 5, one POST can be sent
     * up to six times and block the caller for 50 seconds of sleep alone.
     */
    private static final int RETRY_DELAY = 10000;
    private static final int MAX_RETRIES = 5;
    /**
     * Counts POST retries across nested calls; reset to 0 after a 2xx POST and whenever
     * handleCommError gives up.
     */
    private int retryCounter = 0;
    /**
     * True only while the single resend after a 401 runs, so a second 401 inside it skips the
     * token refresh.
     */
    private boolean tokenRefreshRetried = false;

    protected SslBaseHttpCommunication(Context context) {
        super(context);
    }

    protected SslBaseHttpCommunication(Context context, boolean testMode) {
        super(context, testMode);
    }

    protected RemoteHttpResponse httpPost(final String resource, final Bundle params) {
        return callWebApi(HttpVerb.POST, resource, params);
    }
    /**
     * Reads the body as text, so the response's bytes stay null.
     */
    protected RemoteHttpResponse callWebApi(HttpVerb httpType, String resource, Bundle params) {
        return this.callWebApiForBytes(httpType, resource, params, false);
    }

    /**
     * With storeBytes true, the body goes into bytes and data stays "". Returns the empty
     * RemoteHttpResponse (null data, code 0) when there is no user hash or token, when the user
     * changed meanwhile, and after any caught exception.
     */
    protected RemoteHttpResponse callWebApiForBytes(HttpVerb httpType, String resource, Bundle params, boolean storeBytes) {
        try {
            // A new trust manager and SSLContext are built for every call; null key managers mean
            // no client certificate is offered.
            final PubKeyManager pubKeyManager = new PubKeyManager(mContext);

            SSLContext sslcontext = SSLContext.getInstance("TLS");
            sslcontext.init(null,
                    new TrustManager[] { pubKeyManager },
                    null);

            final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
            // Captured before the request so it can be compared with the stored value once the
            // response arrives.
            int userHash = sharedPreferences.getInt(USER_HASH, 0);
            String baseUrl = getBuildEnvironment().getBaseUrl();
            OAuthAccessData mOauthAccessData = OAuthClient.getOauthToken(getContext(),false);
            if (mOauthAccessData == null) {
                // A missing token is only logged here; the check below then returns an empty
                // response.
                L.w("WebCall too early; probably no PIN specified " + baseUrl + resource);
            }
            if (userHash != 0 && mOauthAccessData != null) {
                String accessToken = mOauthAccessData.getAccessToken();
                String urlToCall = baseUrl + resource;
                URL url = new URL(urlToCall);
                // The cast requires an https base URL; any other scheme throws ClassCastException,
                // which ends in the last catch block.
                HttpsURLConnection urlConnection = (HttpsURLConnection) url.openConnection();
                urlConnection.setSSLSocketFactory(sslcontext.getSocketFactory());
                urlConnection.setConnectTimeout(DEFAULT_CONNECT_TIMEOUT);
                urlConnection.setReadTimeout(DEFAULT_READ_TIMEOUT);
                urlConnection.setRequestProperty(HEADER_KEY_OAUTH, "Bearer " + accessToken);
                // Asks the server to close the connection after this response instead of keeping
                // it alive.
                urlConnection.setRequestProperty("Connection", "close");

                final String defaultLanguage = Locale.getDefault().getLanguage();
                final String applicationLanguage = Locale.getDefault().getCountry();
                // For a de_DE locale this gives "de-DE,de;q=0.8,de-DE;q=0.7"; with no country it
                // becomes "de,en-us;q=0.8". The language check runs last, so an empty language
                // overrides both with "en-us".
                String languageParameters = defaultLanguage + "-" + applicationLanguage + ","
                        + defaultLanguage + ";q=0.8," + defaultLanguage + "-" + applicationLanguage + ";q=0.7";

                if (applicationLanguage == null || applicationLanguage.equalsIgnoreCase("")) {
                    languageParameters = defaultLanguage + ",en-us;q=0.8";
                }

                if (defaultLanguage == null || defaultLanguage.equalsIgnoreCase("")) {
                    languageParameters = "en-us";
                }

                urlConnection.setRequestProperty("Accept-Language", languageParameters);
                // The method must be set before the output stream is opened; an unknown verb
                // throws ProtocolException.
                urlConnection.setRequestMethod(httpType.name());
                Utils.logWebCall(httpType, "prepare " + baseUrl, resource, params, accessToken, null, null);

                // Only POST and PUT write params as a body; DELETE matches no case and, like GET,
                // sends none.
                switch (httpType) {
                    case GET:
                        urlConnection.setDoOutput(false);
                        break;
                    case POST:
                        // pass through
                    case PUT: {
                        urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                        urlConnection.setDoOutput(true);
                        String urlParameters = Utils.convertBundleToParams(params);
                        L.d("WebApi_Log", "POST Parameter in UTF-8 " + urlParameters);
                        // Closing the writer in the finally block flushes the form body and closes
                        // the stream before the response is read.
                        PrintWriter printWriter = new PrintWriter(urlConnection.getOutputStream());
                        try {
                            printWriter.print(urlParameters);
                        } finally {
                            printWriter.close();
                        }
                        break;
                    }
                }


                // These defaults remain in the response when reading fails.
                String data = "";
                byte[] bytes = null;
                try {
                    // For 4xx and 5xx statuses getInputStream throws, so the catch below posts an
                    // error, yet the status is still read afterwards and a 401 still reaches
                    // handleCommError.
                    InputStream inStream = new BufferedInputStream(urlConnection.getInputStream());
                    if (!storeBytes) {
                        data = readStream(inStream);
                    }
                    else {
                        bytes = IOUtils.toByteArray(inStream);
                    }
                    Utils.logWebCall(httpType, "finished " + baseUrl, resource,  params, accessToken, urlConnection, data);
                } catch (UnknownHostException e) {
                    postError(new CommunicationError("offline", "unknown", "Data connection was too weak" + e.getCause()));
                } catch (Exception e) {
                    postError(new CommunicationError("other", "unknown", "sending request." + (e.getCause() == null ? e.getMessage() : e.getCause())));
                    L.i("WebApi_Log", "\n" + "ERROR FOR: HTTP type:" + httpType + "\t| \n" + "URL: " + resource.substring(resource.lastIndexOf("/")) + " \t| \n" + "Header:Authorization[***] \t| \n" + "ResponseMessage:" + urlConnection.getResponseMessage() + " Response Code:" + urlConnection.getResponseCode() + " \t| \n" + "Error:" + e.getMessage());
                } finally {
                    urlConnection.disconnect();
                }

                RemoteHttpResponse restResponse = new RemoteHttpResponse(data, urlConnection.getResponseCode(), bytes);
                // Integer division keeps every 2xx: 204/100 is 2, while 301/100 is 3 and fails.
                boolean responseRead = (restResponse.getCode()/100) == 2;
                if (responseRead) {
                    if (httpType == HttpVerb.POST) {
                        // Only POST is retried, so only POST clears the counter.
                        retryCounter = 0;
                    }

                    // The stored user changed while the request was running; return an empty response instead
                    if (userHash != sharedPreferences.getInt(USER_HASH, 0)) {
                        return new RemoteHttpResponse();
                    }

                    return restResponse;
                } else {
                    // Gets the response of a resend, or null, in which case control falls through
                    // to the empty response at the end.
                    RemoteHttpResponse retryResponse = handleCommError(httpType, resource, params, restResponse);
                    if (retryResponse != null) {
                        return retryResponse;
                    }
                }

            } else {
                // No user hash or no token: nothing is sent.
                return new RemoteHttpResponse();
            }
        } catch (IllegalArgumentException e) {
            // Reported with type "logout", unlike the other failures.
            postError(new CommunicationError("logout", "get", e.getMessage()));
            L.w("There was a problem while refreshing the token" + e.getMessage());
        } catch (UnsupportedEncodingException e) {
            L.w("A UrlEncodedFormEntity was created with an unsupported encoding.");
            postError(new CommunicationError("other", "unknown", "A UrlEncodedFormEntity was created with an unsupported encoding."));

            if (httpType == HttpVerb.POST) {
                L.i("POST", "Post Error: " + e.getMessage() + " - " + e.getLocalizedMessage() + " - " + resource);
                L.e(e);
            }
        } catch (MalformedURLException e) {
            if (httpType == HttpVerb.POST) {
                L.i("POST", "Post Error: " + e.getMessage() + " - " + e.getLocalizedMessage() + " - " + resource);
                L.e(e);
            }
            L.w("There was a problem when sending the request." + e.getCause());
            postError(new CommunicationError("other", "unknown", "There was a problem when sending the request." + e.getCause()));
        } catch (ProtocolException e) {
            if (httpType == HttpVerb.POST) {
                L.i("POST", "Post Error: " + e.getMessage() + " - " + e.getLocalizedMessage() + " - " + resource);
                L.e(e);
            }
            L.w("There was a problem when sending the request." + e.getCause());
            postError(new CommunicationError("other", "unknown", "There was a problem when sending the request." + e.getCause()));
        } catch (UnknownHostException e) {
            if (httpType == HttpVerb.POST) {
                L.i("POST", "Post Error: " + e.getMessage() + " - " + e.getLocalizedMessage() + " - " + resource);
                L.e(e);
            }
            L.w("There was a problem when sending the request." + e.getCause());
            postError(new CommunicationError("other", "unknown", "There was a problem when sending the request." + e.getCause()));
        } catch (SocketTimeoutException e) {
            L.w("Timeout when sending the request." + e.getCause());
            postError(new CommunicationError("other", "timeout", "Timeout when sending the request." + e.getCause()));
        } catch (IOException e) {
            if (httpType == HttpVerb.POST) {
                L.i("POST", "Post Error: " + e.getMessage() + " - " + e.getLocalizedMessage() + " - " + resource);
                L.e(e);
            }
            L.w("There was a problem when sending the request." + e.getCause());
            postError(new CommunicationError("other", "unknown", "There was a problem when sending the request." + e.getCause()));
        } catch (Exception e) {
            L.e(e);
            L.w("There was a problem while refreshing the token" + e.getCause());
            postError(new CommunicationError("other", "unknown", "There was a problem while refreshing the token" + e.getCause()));
        }

        return new RemoteHttpResponse();
    }

    @Override
    protected BuildEnvironmentUtils.BuildEnvironment getBuildEnvironment() {
        return super.getBuildEnvironment();
    }

    private RemoteHttpResponse handleCommError(HttpVerb httpType, String resource, Bundle params, RemoteHttpResponse restResponse) throws UnsupportedEncodingException, MalformedURLException, ProtocolException, UnknownHostException, IllegalArgumentException, IOException {
        // On a 401 the token is requested with the flag true unless OAuthClient.isRefreshing(),
        // and the request is resent once. That resend's response is returned directly, because
        // callWebApi always returns a response. Trace: 401, flag set, nested call gets 401, nested
        // handler skips refresh and posts the error, then the finally clears the flag.
        if (restResponse.getCode() == 401 && !tokenRefreshRetried) {
            if (!OAuthClient.isRefreshing()) {
                OAuthClient.getOauthToken(getContext(), true);
                L.d("Refreshing token");
            } else {
                L.d("Skipping token refresh");
            }
            tokenRefreshRetried = true;
            try {
                return callWebApi(httpType, resource, params);
            } finally {
                tokenRefreshRetried = false;
            }
        } else {
            // Logs the last path segment, slash included, with the status and body.
            L.w("WebApi_Log", resource.substring(resource.lastIndexOf("/")) + " " + restResponse.toString());
        }

        // Communication (probably) failed
        CommunicationError commError = new CommunicationError();
        // The posted error carries the numeric status and the verb name.
        commError.setErrorCode(Integer.toString(restResponse.getCode()));
        commError.setErrorType(httpType.toString());
        postError(commError);

        // Remote service calls must not be retried.
        if (httpType == HttpVerb.POST && retryCounter < MAX_RETRIES && !isExecutingRemoteService(resource)) {
            try {
                // Sleeps on the calling thread; an interrupt skips the resend and falls through to
                // the reset below.
                Thread.sleep(RETRY_DELAY);
                retryCounter++;
                return callWebApi(httpType, resource, params);
            } catch (InterruptedException e) {
                L.e(e);
            }
        }

        // Reset so the next failing POST starts with the full five retries.
        retryCounter = 0;
        return null;
    }

    private boolean isExecutingRemoteService(String resource) {
        // Matches the text anywhere in the resource; null counts as not matching.
        return resource != null && resource.contains("executeService");
    }

    /**
     * IOUtils.copy into a Writer decodes with the platform default charset; on IOException
     * whatever was copied so far is returned.
     */
    public String readStream(InputStream stream){
        StringWriter writer = new StringWriter();

        try {
            IOUtils.copy(stream, writer);
        } catch (IOException e) {
            L.e(e);
        }

        return writer.toString();
    }

    /**
     * Logs the exception and reports it as a communication error.
     *
     * @param name      The name of the failing call
     * @param exception The exception to report
     */
    @Override
    protected void handleException(String name, Exception exception) {
        // Turns the exception into a CommunicationError from its plain and localized messages and
        // passes it through onError to postError.
        L.e(exception);
        onError(new CommunicationError(
                exception.getMessage(),
                exception.getLocalizedMessage()
        ));
    }


    @Override
    public void onError(CommunicationError communicationError) {
        postError(communicationError);
    }

    /**
     * name() is sent as the request method, so each constant must spell an HTTP method exactly.
     */
    public enum HttpVerb {
        GET, POST, PUT, DELETE
    }

    /**
     * The no-argument constructor yields the empty response that callers get on every failure
     * path: null data, code 0, null bytes.
     */
    public static class RemoteHttpResponse {
        private String mData;
        private int mCode;
        private byte[] mBytes;

        public RemoteHttpResponse() {

        }

        public RemoteHttpResponse(String data, int code, byte[] bytes) {
            mData = data;
            mCode = code;
            mBytes = bytes;
        }

        public String getData() {
            return mData;
        }

        public int getCode() {
            return mCode;
        }

        public byte[] getBytes() {
            return mBytes;
        }

        @Override
        public String toString() {
            // The bytes are left out of the text.
            return "RemoteHttpResponse [mData=" + mData + ", mCode=" + mCode + "]";
        }

    }

    /**
     * Gives "deviceTime=" followed by the local time in the pattern yyyy-MM-ddTHH:mm:ss, with no
     * time zone and no URL encoding.
     */
    protected String buildDeviceTimeParam() {
        String currentTime = getFormattedDeviceTime();
        return DEVICE_TIME_KEY + "=" + currentTime;
    }

    private String getFormattedDeviceTime() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        // Replacing the space with "T" joins date and time into a single token.
        String currentTime = simpleDateFormat.format(new Date()).trim().replace(" ", "T");
        return currentTime;
    }
}
