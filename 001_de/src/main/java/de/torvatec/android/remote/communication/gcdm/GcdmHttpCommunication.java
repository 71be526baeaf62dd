/*
 * Sends account-registration and password-reset requests to a remote HTTPS service and passes each
 * reply to registered listeners. Each public request method builds a resource path from the client
 * id and a client variant chosen from the locale. It collects URL parameters, headers and a body,
 * then starts a new thread that calls callMyOwnWebApi and hands the result to distributeResponse.
 * callMyOwnWebApi adds the path and query to the build environment's base URL and connects through
 * a pinned trust manager. It sets timeouts and Accept-Language, writes the body for POST and PUT,
 * and reads either the normal or the error stream. One shared instance is created lazily by
 * getInstance.
 */
package de.torvatec.android.remote.communication.gcdm;

import android.content.Context;
import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import de.torvatec.android.common.util.L;
import de.torvatec.android.common.util.HttpLogger;
import de.torvatec.android.remote.communication.common.CommunicationError;
import de.torvatec.android.remote.communication.common.PinnedTrustManager;
import de.torvatec.android.remote.communication.common.SslBaseHttpCommunication;
import de.torvatec.android.remote.model.dto.GcdmUserData;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.net.URL;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

/**
 * This is the Gcdm Http Communication, it handles communication with the Gcdm via Http.
 */
public class GcdmHttpCommunication extends SslBaseHttpCommunication implements PasswordDataManager {

    private static final String tag = GcdmHttpCommunication.class.getSimpleName();
    /**
     * Set on the first getInstance call and reused afterwards, so the context given to later calls
     * has no effect.
     */
    private static GcdmHttpCommunication INSTANCE;
    private final String clientId = "cdp";
    /**
     * Locale strings accepted as the client variant id; the order matters, because
     * getClientVariantId falls back to the first entry.
     */
    String[] possibleLocales = {"zh_CN", "en_CN", "zh_HK", "en_HK", "zh_MO", "en_MO"};
    /**
     * A copy-on-write set, so distributeResponse iterates a snapshot while listeners are added or
     * removed, and adding the same listener twice keeps one entry.
     */
    private final Set<PasswordResponseListener> listeners =
            new CopyOnWriteArraySet<PasswordResponseListener>();

    private GcdmHttpCommunication(Context context) {
        super(context);
    }

    public String getClientId() {
        return clientId;
    }

    public static final GcdmHttpCommunication getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new GcdmHttpCommunication(context);
        }
        return INSTANCE;
    }

    /**
     * request token
     * method: POST gcdm/public/{clientId}/{clientVariantId}/customers/userAccount/password/reset?loginId={mail}
     * header: -
     * body: -
     *
     * @param username to which a token should be sent
     */
    @Override
    public void requestTokenFor(final String username) {
        L.v("Calling requestTokenFor with " + username);
        // Built by hand rather than with buildResourceString; the trailing "?" stops
        // callMyOwnWebApi from adding its own, so the formatted loginId parameter follows it
        // directly.
        final String resource = "gcdm/public/" + getClientId() + "/" + getClientVariantId()
                + "/customers/userAccount/password/reset?";
        final Bundle params = new Bundle();
        params.putString("loginId", username);
        // The request runs off the calling thread; its result reaches callers only through the
        // listeners, never as a return value.
        new Thread() {
            @Override
            public void run() {
                RemoteHttpResponse response =
                        callMyOwnWebApi(HttpVerb.POST, resource, params, "", null);

                L.v(tag, "Received response " + response.getCode() + " for requestTokenFor with "
                        + username);
                distributeResponse(response);
            }
        }.start();
    }

    /**
     * method: POST gcdm/public/{clientId}/{clientVariantId} /workflows/passwordResets/tokens/{token}
     * /confirmation header: - body: the new password as plain text
     *
     * @param newPassword new password
     * @param token       received token
     */
    @Override
    public void requestPasswordChange(String newPassword, String token) {
        L.v("Calling requestPasswordChange");
        // The token goes into the path; the postfix starts with "/", so buildResourceString adds
        // no second slash.
        final String resource = buildResourceString(getClientId(), getClientVariantId(),
                "/workflows/passwordResets/tokens/" + token + "/confirmation");
        // The empty bundle adds no query parameters, but callMyOwnWebApi still appends "?" because
        // this path has none.
        final Bundle params = new Bundle();
        // The raw new password is the body; with no header bundle, callMyOwnWebApi sets the
        // default text/plain content type.
        final String json = newPassword;
        new Thread() {
            @Override
            public void run() {
                RemoteHttpResponse response =
                        callMyOwnWebApi(HttpVerb.POST, resource, params, json, null);

                L.v(tag, "Received response " + response.getCode()
                        + " for requestPasswordChange");
                distributeResponse(response);
            }
        }.start();

    }

    /**
     * method: POST gcdm/public/{clientId}/{clientVariantId} /workflows/passwordResets/customers
     * /confirmation?loginId={mail} header: {X-c2b-mTAN: token} body: the new password as plain text
     */
    @Override
    public void requestPasswordChange(String loginID, final String newPassword, final String token) {
        L.v("Calling requestPasswordChange with " + loginID);
        // This postfix has no leading "/", so buildResourceString inserts one; the trailing "?"
        // lets the loginId parameter follow.
        final String resource = buildResourceString(getClientId(), getClientVariantId(),
                "workflows/passwordResets/customers/confirmation?");
        final Bundle urlParams = new Bundle();
        urlParams.putString("loginId", loginID);
        final Bundle headerParams = new Bundle();
        // Unlike the two-argument overload, the token travels as a request header instead of in
        // the path.
        headerParams.putString("X-c2b-mTAN", token);
        new Thread() {
            @Override
            public void run() {
                RemoteHttpResponse response = callMyOwnWebApi(HttpVerb.POST, resource, urlParams,
                        newPassword, headerParams);

                L.v(tag, "Received response " + response.getCode()
                        + " for requestPasswordChange with " + loginID);
                distributeResponse(response);
            }
        }.start();
    }

    /**
     * check if email is already registered
     *
     * @param loginId email which has to be tested
     */
    @Override
    public void getIsAccountRegistered(final String loginId) {
        L.v("Calling getIsAccountRegistered with " + loginId);
        final String resource = buildResourceString(getClientId(), getClientVariantId(),
                "/userAccounts?");
        final Bundle params = new Bundle();
        params.putString("loginId", loginId);
        new Thread() {
            @Override
            public void run() {
                // A GET writes no body, so the empty string is never sent.
                RemoteHttpResponse response =
                        callMyOwnWebApi(HttpVerb.GET, resource, params, "", null);

                L.v(tag, "Received response " + response.getCode()
                        + " for getIsAccountRegistered with " + loginId);
                distributeResponse(response);
            }
        }.start();
    }

    /**
     * The variant is worked out again on each call from the current default locale. For example,
     * "en_HK" is listed and used as it is, while "en_US" is not listed and gives "zh_CN".
     */
    private String getClientVariantId() {
        String clientVariantId = possibleLocales[0]; // default is the first one
        if (Arrays.asList(possibleLocales).contains(Locale.getDefault().toString())) {
            clientVariantId = Locale.getDefault().toString();
        }
        return clientVariantId;
    }

    /**
     * register a new customer
     *
     * @param loginId  mail address
     * @param password password for new account
     */
    @Override
    public void registerCustomer(final String loginId, String password) {
        L.v(tag, "Calling registerCustomer with " + loginId);
        // Wraps the email and password in a GcdmUserData and delegates to the JSON overload.
        GcdmUserData userData = new GcdmUserData();
        GcdmUserData.UserAccount userAccount = new GcdmUserData.UserAccount();
        userAccount.setEmail(loginId);
        userAccount.setPassword(password);
        userData.setUserAccount(userAccount);
        registerCustomer(userData);
    }

    @Override
    public void registerCustomer(final GcdmUserData userData) {
        L.v(tag, "Calling registerCustomer with Json object representation");
        final String resource = buildResourceString(getClientId(), getClientVariantId(),
                "customers");
        // userData must carry a UserAccount, or this throws a NullPointerException before any
        // thread starts; loginId is only used in the log line.
        final String loginId = userData.getUserAccount().getEmail();
        final Gson gson = new GsonBuilder().create();
        // Gson serialises the whole userData object as the request body.
        final String body = gson.toJson(userData);
        final Bundle headerParams = new Bundle();
        // An explicit JSON content type keeps callMyOwnWebApi from applying its text/plain
        // default.
        headerParams.putString("Content-Type", "application/json");
        new Thread() {
            @Override
            public void run() {
                RemoteHttpResponse response =
                        callMyOwnWebApi(HttpVerb.POST, resource, new Bundle(), body, headerParams);

                L.v(tag, "Received response " + response.getCode()
                        + " for registerCustomer with mail=" + loginId);
                distributeResponse(response);
            }
        }.start();
    }

    @Override
    public void addResponseListener(PasswordResponseListener callback) {
        listeners.add(callback);
    }

    @Override
    public void removeResponseListener(PasswordResponseListener callback) {
        listeners.remove(callback);
    }

    @Override
    protected void onNetworkStatusChanged(boolean online) {
    }

    @Override
    protected void postError(CommunicationError error) {
        // Errors are only logged; listeners still receive a response built from whatever code and
        // data were obtained.
        L.e(tag, error.toString());
    }

    /**
     * Method to create a new Web-Request with parameters. The parameters will be submitted
     * as POST-stream or as GET-Parameter.
     *
     * @param httpType     HTTP-Verb: Can be "GET", "POST" or "PUT"
     * @param resource     path segment of the URL as String
     * @param urlParams    Url parameters of the GET request
     * @param body         String body with the parameters
     * @param headerParams separate header params that require encoding different to UTF-8
     * @return the response from the server
     */
    protected RemoteHttpResponse callMyOwnWebApi(HttpVerb httpType, String resource,
                                                 Bundle urlParams, String body, Bundle headerParams) {

        // A null bundle is replaced so the lookups below work; when a bundle is passed in, that
        // bundle itself gains the default Content-Type.
        if (headerParams == null) {
            headerParams = new Bundle();
        }

        if (!headerParams.containsKey("Content-Type")) {
            headerParams.putString("Content-Type", "text/plain");
        }

        RemoteHttpResponse restResponse = new RemoteHttpResponse();

        try {

            // The resource is appended to the base URL with no separator inserted, so the two must
            // join as written.
            String baseUrl = getBuildEnvironment().getBaseUrl();
            // build RequestURL
            StringBuilder uriString = new StringBuilder(baseUrl);
            uriString.append(resource);
            // Any "?" already in the URL, including one in the base URL, suppresses this one.
            if (uriString.lastIndexOf("?") == -1) {
                // add placeholder for get parameter into the uri if it was not there
                uriString.append("?");
            }
            // add parameter
            uriString.append(HttpLogger.formatParams(urlParams));

            L.v(tag, "Built request URL: " + uriString.toString());
            URL url = new URL(uriString.toString());

            // The only trust manager given to the TLS context, so server certificates are checked
            // by PinnedTrustManager; null key managers and random source mean the defaults.
            TrustManager[] tm = new TrustManager[]{new PinnedTrustManager(context)
            };

            SSLContext sslcontext = null;
            try {
                sslcontext = SSLContext.getInstance("TLS");
                sslcontext.init(null, tm, null);
            } catch (KeyManagementException e) {
                e.printStackTrace();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }

            HttpsURLConnection urlConnection = (HttpsURLConnection) url.openConnection();
            urlConnection.setSSLSocketFactory(sslcontext.getSocketFactory());
            // Both connecting and reading give up after 60 seconds.
            urlConnection.setConnectTimeout(60000);
            urlConnection.setReadTimeout(60000);
            urlConnection.setRequestProperty("Connection", "close");

            // Add Header Values to the Request
            // those are needed separately, since values need separate encoding (otherwise they get
            // double-encoded
            // for example)
            for (String key : headerParams.keySet()) {

                // Caller headers are set after the Content-Type default is added, so a caller's
                // Content-Type wins.
                if (key != null) {
                    urlConnection.setRequestProperty(key, headerParams.getString(key));
                }
            }

            // get language information from locale
            String language = Locale.getDefault().getLanguage();
            String country = Locale.getDefault().getCountry();
            StringBuilder preferredLanguageCodes = new StringBuilder();
            // With only a language, for example "fr", the result is "fr,en-us;q=0.8"; with neither
            // language nor country it is "en-us".
            if ((country != null) && (country.length() != 0) && (language != null)
                    && (language.length() != 0)) {
                // i.e. "de-DE,de;q=0.8,de-DE;q=0.7"
                preferredLanguageCodes
                        .append(language).append("-").append(country)   // de-DE
                        .append(",")
                        .append(language).append(";q=0.8,")             // de;q=0.8
                        .append(language).append("-").append(country)
                        .append(";q=0.7");// de-DE;q=0.7
            } else if ((language != null) && (language.length() != 0)) {
                preferredLanguageCodes
                        .append(language).append(",")                       // de,
                        .append("en-us").append(";q=0.8");        // en-us;q=0.8
            } else {
                preferredLanguageCodes.append("en-us"); // default
            }

            // Set after the header loop, so it replaces any Accept-Language passed in
            // headerParams.
            urlConnection.setRequestProperty("Accept-Language", preferredLanguageCodes.toString());

            urlConnection.setRequestMethod(httpType.name());

            HttpLogger.logRequest(httpType, "prepare " + baseUrl, resource, urlParams, null, null,
                    null);

            // Verbs other than GET, PUT and POST neither enable output nor write a body.
            switch (httpType) {
                case GET:
                    urlConnection.setDoOutput(false);
                    break;
                case PUT:
                case POST:
                    urlConnection.setDoOutput(true);
                    // put data via PrintWriter into the OutputStream object of the
                    // connection
                    L.d("WebApi_Log", "POST Parameter in UTF-8");
                    // PrintWriter encodes with the platform default charset; closing it closes the
                    // output stream, which finishes the request body before the response is read.
                    PrintWriter out = new PrintWriter(urlConnection.getOutputStream());
                    try {
                        out.print(body);
                    } finally {
                        out.close();
                    }
                    break;
            }

            // Stays empty when neither the normal nor the error stream can be read.
            String responseData = "";
            boolean readSuccess = false;
            // process the response even if there is a timeout

            try {
                // process the response if the connection
                // was successful
                InputStream in = new BufferedInputStream(urlConnection.getInputStream());
                // HttpURLConnection throws an IOException here for error status codes, which sends
                // those replies to the error-stream branch below.
                responseData = readStream(in);
                readSuccess = true;
            } catch (UnknownHostException e) {
                // Caught before IOException because UnknownHostException is a subclass of it.
                postError(new CommunicationError("offline", "unknown",
                        "Data connection was too weak" + e.getCause()));

            } catch (IOException e) {// everything but UnknownHostException
                postError(new CommunicationError("other", "unknown",
                        "sending request." + (e.getCause() == null ? e.getMessage() : e.getCause())));

                L.i("WebApi_Log", "ERROR: Could not read response data");
                L.e(tag, e.getMessage());
                L.e(tag, e.toString());

            } finally {
                // On failure the connection stays open so the error stream can still be read, and
                // it is disconnected in the block below.
                if (readSuccess)
                    urlConnection.disconnect();
            }

            // urlConnection.getErrorStream() return null if there is no error ...
            if (!readSuccess) {
                try {
                    // Any exception while reading the error stream, including when none exists, is
                    // only logged and leaves responseData unchanged.
                    InputStream in = new BufferedInputStream(urlConnection.getErrorStream());
                    responseData = readStream(in);
                } catch (Exception e) {
                    // log what went wrong
                    L.e(e.toString());
                    e.printStackTrace();
                } finally {
                    urlConnection.disconnect();
                }

            }

            // Listeners get this response for error status codes too, carrying the error-stream
            // body.
            restResponse = new RemoteHttpResponse(responseData, urlConnection.getResponseCode(),
                    null);
            return restResponse;

        } catch (IOException e) {
            L.e(e);
        }

        // Reached only after an IOException from building the URL, connecting, writing the body or
        // reading the status; it returns the no-argument response created before the try.
        return restResponse;
    }

    /**
     * Synchronized so that replies from concurrent request threads are delivered one at a time;
     * listeners run on the request's worker thread.
     */
    private synchronized void distributeResponse(RemoteHttpResponse response) {
        for (PasswordResponseListener listener : listeners) {
            listener.onResponse(response);
        }
    }

    /**
     * For example, ("cdp", "zh_CN", "customers") gives "gcdm/public/cdp/zh_CN/customers", and
     * "/userAccounts?" gives "gcdm/public/cdp/zh_CN/userAccounts?".
     */
    private String buildResourceString(String clientID, String clientVariantID, String postfix) {
        StringBuilder b = new StringBuilder("gcdm/public/");
        b.append(clientID).append("/").append(clientVariantID);
        if (!postfix.startsWith("/")) {
            b.append("/");
        }
        b.append(postfix);
        return b.toString();
    }

}
