/*
 * Performs the OAuth token requests against the configured server. login sends a password grant
 * and refreshToken sends a refresh-token grant, both through doOAuthCall. doOAuthCall POSTs a
 * form-encoded body to "webapi/oauth/token/" over HTTPS with a PinnedTrustManager and HTTP Basic
 * client credentials. A 2xx response is parsed into OAuthAccessData and saved as JSON under
 * "authData" in SecuredSharedPreferences. getOauthToken reads that entry on every call and
 * refreshes it when it has expired or a refresh is forced, and a successful refresh makes the
 * Range Spider data be requested again. A 400 response resets the secured preferences and throws
 * IllegalArgumentException, and several other error codes also throw.
 */
package de.torvatec.android.remote.communication.oauth;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.google.gson.Gson;

import de.torvatec.android.common.util.L;
import de.torvatec.android.common.util.Utils;
import de.torvatec.android.remote.communication.CommunicationFactory;
import de.torvatec.android.remote.communication.common.PinnedTrustManager;
import de.torvatec.android.remote.communication.common.SslBaseHttpCommunication;
import de.torvatec.android.remote.communication.rangespider.RangeSpiderCommunication;
import de.torvatec.android.remote.communication.support.EnvironmentConfig;
import de.torvatec.android.remote.model.dto.OAuthAccessData;
import de.torvatec.android.remote.model.security.PRNGFixes;
import de.torvatec.android.remote.model.security.SecuredSharedPreferences;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.io.IOUtils;
import org.apache.http.HttpStatus;
import org.apache.http.message.BasicNameValuePair;

/**
 * * Utility class for accessing OAuth functions
 * 
 */

public class OAuthClient {

    /**
     * Set while refreshToken runs its request; a refresh that finds it set returns null instead of
     * sending a second request.
     */
    private static boolean sRefreshing = false;
    /**
     * Cleared at the start of every doOAuthCall; volatile, so a write from one thread is seen by
     * others.
     */
    public volatile static boolean sIsCanceled;

    /**
     * Login based on username and password
     * 
     * @param context
     * @param username
     * @param password
     * @return Returns true if login is OK else false
     * @throws UnsupportedEncodingException
     * @throws MalformedURLException
     * @throws ProtocolException
     * @throws UnknownHostException
     * @throws IllegalArgumentException
     * @throws IOException
     */
    public static boolean login(Context context, String username, String password) throws UnsupportedEncodingException,
                                                                                  MalformedURLException,
                                                                                  ProtocolException,
                                                                                  UnknownHostException,
                                                                                  IllegalArgumentException, IOException {
        // Password grant requesting both scopes; buildParameterString encodes the space between
        // them as '+'.
        List<BasicNameValuePair> urlParameters = new ArrayList<BasicNameValuePair>(4);
        urlParameters.add(new BasicNameValuePair("grant_type", "password"));
        urlParameters.add(new BasicNameValuePair("username", username));
        urlParameters.add(new BasicNameValuePair("password", password));
        urlParameters.add(new BasicNameValuePair("scope", "remote_services vehicle_data"));

        // True only when doOAuthCall stored and returned data from a 2xx response; no network or
        // an unmatched non-2xx code gives false, and the listed error codes throw instead.
        return OAuthClient.doOAuthCall(context, urlParameters) != null;
    }

    
    /**
     * Reads the token data from the "authData" preference on every call, so a value stored by
     * doOAuthCall or removed by a reset is seen at once; missing JSON gives null, which is
     * returned without a refresh.
     */
    public static synchronized OAuthAccessData getOauthToken(Context context, boolean needsRefresh)
                                                                                               throws UnsupportedEncodingException,
                                                                                               MalformedURLException,
                                                                                               ProtocolException,
                                                                                               UnknownHostException,
                                                                                               IllegalArgumentException,
                                                                                               IOException {


        String jsonOauthData = SecuredSharedPreferences.getInstance(context).getString("authData", null);

        OAuthAccessData mOauthAccessData = new Gson().fromJson(jsonOauthData, OAuthAccessData.class);

        // Refresh when the stored data has expired or the caller forces it; the refresh result is
        // returned even when it is null, for example with no network or with another refresh
        // running.
        if (mOauthAccessData != null && (mOauthAccessData.hasExpired() || needsRefresh)) {
            L.i("OAuth", "Refreshing token, refresh=" + needsRefresh + ", hasExpired=" + mOauthAccessData.hasExpired()
                         + ", mOauthAccessdata=" + mOauthAccessData);
            mOauthAccessData = refreshToken(context, mOauthAccessData);
        }

        return mOauthAccessData;
    }

    /**
     * Sends one refresh-token grant and, only when it returns data, has the Range Spider
     * communication request its data with both arguments true, if the factory creates one; returns
     * null without a request when sRefreshing is set.
     */
    private static OAuthAccessData refreshToken(Context context, OAuthAccessData currentAccessData)
                                                                                               throws UnsupportedEncodingException,
                                                                                               MalformedURLException,
                                                                                               ProtocolException,
                                                                                               UnknownHostException,
                                                                                               IllegalArgumentException,
                                                                                               IOException {
        OAuthAccessData newAccessData = null;
        if (!sRefreshing) { // start the renewal process
            sRefreshing = true;
            List<BasicNameValuePair> urlParameters = new ArrayList<BasicNameValuePair>(3);
            urlParameters.add(new BasicNameValuePair("grant_type", "refresh_token"));
            urlParameters.add(new BasicNameValuePair("refresh_token", currentAccessData.getRefreshToken()));
            try {
                newAccessData = doOAuthCall(context, urlParameters);
                if (newAccessData != null) {
                    // request the Range Spider attributes
                    RangeSpiderCommunication rangeSpiderCommunication = CommunicationFactory.createRangeSpiderCommunication(context,
                                                                                                                            null);
                    if (rangeSpiderCommunication != null) {
                        rangeSpiderCommunication.requestRangeSpider(true, true);
                    }
                }
            } finally {
                // Resetting the flag in finally keeps a thrown error, such as the
                // IllegalArgumentException for a 400 or a failure in the Range Spider call, from
                // blocking all later refreshes.
                sRefreshing = false; // mark the process done - although it
                // might have failed for now
            }
        }
        return newAccessData;
    }

    /**
     * Returns null when offline; otherwise it sends the request and maps the status: 2xx is parsed
     * and stored, 400 resets preferences and throws IllegalArgumentException, 401 throws
     * IllegalArgumentException, 403/404/500/503 throw RuntimeException, and any other code returns
     * null.
     */
    private static OAuthAccessData doOAuthCall(Context context, List<BasicNameValuePair> urlParameters)
                                                                                                   throws UnsupportedEncodingException,
                                                                                                   MalformedURLException,
                                                                                                   IOException,
                                                                                                   ProtocolException,
                                                                                                   UnknownHostException,
                                                                                                   IllegalArgumentException {
        sIsCanceled = false;
        OAuthAccessData accessData = null;
        if (!checkNetworkConnectivity(context)) {
            return null;
        }
        // The application context replaces the caller's for every later use in this method.
        context = context.getApplicationContext();
        EnvironmentConfig.ServerEnvironment env = EnvironmentConfig.get(context);
            
        String baseUrl = env.getBaseUrl();
        // The body is built as, for example, grant_type=refresh_token&refresh_token=abc, with each
        // value URL-encoded as UTF-8.
        String request = buildParameterString(urlParameters);

        // The path is appended directly, so the base URL must end with a slash.
        final Uri uri = Uri.parse(baseUrl + "webapi/oauth/token/");
        URL url = new URL(uri.toString());
        PrintWriter out = null;
        BufferedInputStream bufferedInputStream = null;
        String response = "";
        SslBaseHttpCommunication.RemoteHttpResponse restReponse = null;

		//check if the SSL certificate is valid
		TrustManager pm[] = new TrustManager[1];
        // The pinned trust manager decides which server certificates this connection accepts.
        pm[0] = new PinnedTrustManager(context);
		SSLContext sc = null;
		try {
			 sc = SSLContext.getInstance("TLS");
			 sc.init(null, pm, null);
		} catch (KeyManagementException e) {
			L.e(e);
		} catch (NoSuchAlgorithmException e1) {
			L.e(e1);
		}

		// The cast holds only for an https base URL; an http URL would make it throw
		// ClassCastException.
		HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();
		conn.setSSLSocketFactory(sc.getSocketFactory());

        // Client id and secret are joined with a colon and Base64-encoded for the Basic scheme;
        // for example, id "a" and secret "b" give "a:b", encoded as "YTpi".
        String authorization = new String(Base64.encodeBase64((env.getClientId() + ":" + env.getClientSecret()).getBytes()),
                "UTF-8");
        conn.setRequestProperty("Authorization", "Basic " + authorization);
        // This sets a JVM-wide property, so it turns off HTTP keep-alive for later connections in
        // the whole process, not only this one.
        System.setProperty("http.keepAlive", "false");
        conn.setDoOutput(true);
        conn.setRequestMethod("POST");
        // The fixed length must equal the bytes actually written; after URL encoding the body is
        // ASCII, so the PrintWriter writes the same count.
        conn.setFixedLengthStreamingMode(request.getBytes().length);
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");


        // the client credentials are not passed to the log
        Utils.logWebCall(SslBaseHttpCommunication.HttpVerb.POST, baseUrl, "webapi/oauth/token/", "", null, null, response);
        out = new PrintWriter(conn.getOutputStream());
        out.print(request);
        // Closing the writer flushes the body and completes the request before the response is
        // read.
        out.close();

        try {
            // getInputStream throws for statuses of 400 and above, which sends error responses to
            // the catch block and leaves the response string empty.
            bufferedInputStream = new BufferedInputStream(conn.getInputStream());
            response = readStream(bufferedInputStream);
        } catch (Exception e) {
            // Here a 400 means bad credentials or a rejected refresh token; the secured
            // preferences, which hold the stored token, are reset before throwing.
            if (conn.getResponseCode() == HttpStatus.SC_BAD_REQUEST) {
                SecuredSharedPreferences.getInstance(context).reset();
                throw new IllegalArgumentException("Wrong login credentials or invalid refresh token. You need to log out!");
            }
            // Other read failures are only logged; the status check below then decides the
            // outcome.
            L.w("refresh token error", e.toString());
        } finally {
            conn.disconnect();
            if (bufferedInputStream != null) {
                bufferedInputStream.close();
            }
        }

        // Wraps the body, which is empty when reading failed, together with the status code read
        // again from the connection.
        restReponse = new SslBaseHttpCommunication.RemoteHttpResponse(response, conn.getResponseCode(), null);
        // the response body holds the tokens and is not logged
        L.i("OAuth", "Response code: " + restReponse.getCode());
        // Integer division groups codes by class: 201/100 = 2 counts as success, while 302/100 = 3
        // does not.
        if ((restReponse.getCode() / 100) != 2) {
            L.w("OAuth", "Error response=" + restReponse.getData() + " Error code=" + restReponse.getCode());
            if (restReponse.getCode() == HttpStatus.SC_BAD_REQUEST) {
                SecuredSharedPreferences.getInstance(context).reset();
                throw new IllegalArgumentException("Wrong login credentials or invalid refresh token. You need to log out!");
            }
            if (restReponse.getCode() == HttpStatus.SC_UNAUTHORIZED) {
                throw new IllegalArgumentException("Wrong login credentials. You need to log out!");
            } else if (restReponse.getCode() == HttpStatus.SC_FORBIDDEN) {
                throw new RuntimeException("HTTP 403");
            } else if (restReponse.getCode() == HttpStatus.SC_NOT_FOUND) {
                throw new RuntimeException("HTTP 404 - file not found");
            } else if (restReponse.getCode() == HttpStatus.SC_INTERNAL_SERVER_ERROR) {
                throw new RuntimeException("HTTP 500 - server error");
            } else if (restReponse.getCode() == HttpStatus.SC_SERVICE_UNAVAILABLE) {
                throw new RuntimeException("HTTP 503");
            }
        } else {
            Gson gson = new Gson();
            // An empty body parses to null, which is stored as the JSON text "null" and later read
            // back as null.
            accessData = gson.fromJson(restReponse.getData(), OAuthAccessData.class);
            SecuredSharedPreferences settings = SecuredSharedPreferences.getInstance(context);

            // The data is stored so the next getOauthToken call reads it; commit writes
            // synchronously before returning.
            settings.edit().putString("authData", gson.toJson(accessData)).commit();
        }
        // Null when offline, or for a non-2xx code that none of the branches above matches, such
        // as 302 or 502.
        return accessData;
    }

    private static String buildParameterString(List<BasicNameValuePair> urlParameters)
                                                                                  throws UnsupportedEncodingException {
        StringBuilder data = new StringBuilder();
        // f marks the first pair so that '&' goes only between pairs; an empty list gives an empty
        // string, and names are appended without encoding.
        boolean f = true;
        for (BasicNameValuePair urlRequestParam : urlParameters) {
            if (!f) {
                data.append("&");
            }
            data.append(urlRequestParam.getName()).append("=")
                .append(URLEncoder.encode(urlRequestParam.getValue(), "UTF-8"));
            f = false;
        }

        return data.toString();
    }

    /**
     * Copies the whole stream as text with IOUtils; a read error is logged, and whatever was
     * copied up to that point is returned.
     */
    private static String readStream(InputStream is) {
        StringWriter writer = new StringWriter();
        try {
            IOUtils.copy(is, writer);
        } catch (IOException e) {
            L.e(e);
        }

        return writer.toString();
    }

    /**
     * Reports whether a refresh request is currently in progress.
     */
    public static boolean isRefreshing() {
        return sRefreshing;
    }

    /**
     * True when the active network is connected or connecting; with no active network, doOAuthCall
     * skips the request.
     */
    private static boolean checkNetworkConnectivity(Context context) {
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();

        return ((networkInfo != null && networkInfo.isConnectedOrConnecting()));
    }

    @SuppressLint("TrulyRandom")
	private static void trustAllHosts(Context aContext) {
        EnvironmentConfig.ServerEnvironment env = EnvironmentConfig.get(aContext);
        if (env.toString().equalsIgnoreCase("INT_CN")) {
            // Create a trust manager that does not validate certificate chains
            TrustManager[] trustAllCerts = new TrustManager[] { new X509TrustManager() {
                @Override
                public java.security.cert.X509Certificate[] getAcceptedIssuers() {
                    return new java.security.cert.X509Certificate[] {};
                }

                @Override
                public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                }

                @Override
                public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                }
            } };

            // Install the all-trusting trust manager
            SSLContext sc;
            try {
                sc = SSLContext.getInstance("TLS");

                PRNGFixes.apply();

                // Create an ssl socket factory with our all-trusting manager
                sc.init(null, trustAllCerts, new java.security.SecureRandom());
                HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
