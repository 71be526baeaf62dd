/*
 * Obtains and refreshes OAuth access data from the configured server's token endpoint, and caches
 * it as JSON under "authData" in SecuredSharedPreferences. requestPasswordToken and the refresh
 * path both build form parameters and go through postTokenRequest. That method checks
 * connectivity, POSTs over TLS with a pinned trust manager and Basic client credentials, and
 * persists and returns the parsed data on a 2xx reply. getAccessData reads the stored JSON and
 * calls refreshToken when the token has expired or a refresh is forced. The static
 * refreshInProgress flag, readable through isRefreshing, marks a refresh in flight.
 */
package de.torvatec.android.remote.communication.oauth2;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.google.gson.Gson;

import de.torvatec.android.common.util.HttpLogger;
import de.torvatec.android.common.util.L;
import de.torvatec.android.remote.communication.CommunicationFactory2;
import de.torvatec.android.remote.communication.common.PinnedTrustManager;
import de.torvatec.android.remote.communication.common.SslBaseHttpCommunication;
import de.torvatec.android.remote.communication.rangespider.RangeSpiderController;
import de.torvatec.android.remote.communication.rangespider.RangeSpiderListener2;
import de.torvatec.android.remote.communication.support.EnvironmentConfig;
import de.torvatec.android.remote.communication.support.EnvironmentConfig.ServerEnvironment;
import de.torvatec.android.remote.model.dto.OAuthAccessData;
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
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.io.IOUtils;
import org.apache.http.message.BasicNameValuePair;

/**
 * Mainly supports the getting/refreshing of an access token from the token
 * server.
 */
public class OAuthTokenClient
{

    /**
     * Reset to false at the start of every postTokenRequest call.
     */
    public static volatile boolean tokenRequestActive = false;

    /**
     * Set only by refreshToken and cleared in its finally block, so a failed request cannot leave
     * it stuck at true.
     */
    private static boolean refreshInProgress = false;

    /**
     * Requests a new OauthAccessData via grant_type=password.
     */
    public static boolean requestPasswordToken(Context context, String userName, String password)
            throws UnsupportedEncodingException, MalformedURLException, ProtocolException,
            UnknownHostException, IllegalArgumentException, IOException
    {
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("grant_type", "password"));
        params.add(new BasicNameValuePair("username", userName));
        params.add(new BasicNameValuePair("password", password));
        params.add(new BasicNameValuePair("scope", "remote_services vehicle_data"));

        // True only for a 2xx reply, which postTokenRequest has already persisted. No network or
        // an unmatched non-2xx code gives false. A 400, 401, 403, 404, 500 or 503 reply throws
        // instead.
        return postTokenRequest(context, params) != null;
    }

    /**
     * Checks for a token from the previous login.
     */
    public static synchronized OAuthAccessData getAccessData(final Context context,
            boolean refresh) throws UnsupportedEncodingException, MalformedURLException,
            ProtocolException, UnknownHostException, IllegalArgumentException, IOException

    {
        // A missing key yields null, and Gson turns a null string into a null object, so a user
        // who never logged in gets null without any request.
        String authDataJson = SecuredSharedPreferences.getInstance(context).getString("authData",
                null);
        Gson gson = new Gson();
        OAuthAccessData oauthAccessdata = gson.fromJson(authDataJson, OAuthAccessData.class);

        // Refreshes when the stored token has expired, or always when refresh is true. If the
        // refresh returns null, the caller gets null rather than the old token.
        if (oauthAccessdata != null && (oauthAccessdata.hasExpired() || refresh))
        {
            L.info("OAuth", "Refreshing token, refresh=" + refresh + ", hasExpired="
                    + oauthAccessdata.hasExpired() + ", mOauthAccessdata=" + oauthAccessdata);
            oauthAccessdata = refreshToken(context, oauthAccessdata);
        }
        return oauthAccessdata;
    }

    private static OAuthAccessData refreshToken(Context context, OAuthAccessData oauthAccessdata)
            throws UnsupportedEncodingException, MalformedURLException, ProtocolException,
            UnknownHostException, IllegalArgumentException, IOException
    {
        OAuthAccessData newData = null;
        // A refresh already under way makes this call return null at once instead of sending a
        // second refresh_token request.
        if (!refreshInProgress)
        {
            refreshInProgress = true;
            List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
            params.add(new BasicNameValuePair("grant_type", "refresh_token"));
            params.add(new BasicNameValuePair("refresh_token", oauthAccessdata
                    .getRefreshToken()));
            try
            {
                newData = postTokenRequest(context, params);
                if (newData != null)
                {
                    // After a successful refresh, a range spider request is started through the
                    // factory, with no listener attached.
                    RangeSpiderController currentState = CommunicationFactory2
                            .getRangeSpiderCommunication(context, (RangeSpiderListener2) null);
                    if (currentState != null)
                    {
                        currentState.requestRangeSpiderWithFlags(true, true);
                    }

                }
            } finally
            {
                refreshInProgress = false;
            }
        }

        return newData;
    }

    private static OAuthAccessData postTokenRequest(Context context, List<BasicNameValuePair> params)
            throws UnsupportedEncodingException, MalformedURLException, IOException,
            ProtocolException, UnknownHostException, IllegalArgumentException
    {
        // The method never sets this flag back to true.
        tokenRequestActive = false;

        if (!isNetworkAvailable(context))
            return null;

        Context applicationContext = context.getApplicationContext();
        ServerEnvironment config = EnvironmentConfig.get(applicationContext);
        String basicAuth = config.getBaseUrl();
        String requestBody = encodeParams(params);

        // The endpoint is the base URL with "webapi/oauth/token/" appended, so the configured base
        // URL must end with a slash.
        URL url = new URL(Uri.parse(basicAuth + "webapi/oauth/token/").toString());
        SslBaseHttpCommunication.RemoteHttpResponse response = null;

        // The pinned trust manager is the only trust manager installed in the TLS context used for
        // this connection.
        final TrustManager[] x509 = { new PinnedTrustManager(applicationContext) };
        SSLContext sslcontext = null;
        try
        {
            sslcontext = SSLContext.getInstance("TLS");
            sslcontext.init(null, x509, null);
        } catch (KeyManagementException e)
        {
            L.logException(e);
        } catch (NoSuchAlgorithmException e)
        {
            L.logException(e);
        }

        HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();
        connection.setSSLSocketFactory(sslcontext.getSocketFactory());

        // Client id and secret are joined with a colon and Base64-encoded for the Basic scheme.
        // For example, id "a" and secret "b" give "YTpi".
        String encodedCredentials = new String(Base64.encodeBase64((config.getClientId() + ":" + config
                .getClientSecret()).getBytes()), "UTF-8");
        connection.setRequestProperty("Authorization", "Basic " + encodedCredentials);
        // This sets a JVM-wide system property, so it applies to every later connection in the
        // process, not just this one.
        System.setProperty("http.keepAlive", "false");

        connection.setDoOutput(true);
        connection.setRequestMethod("POST");
        // The body is produced by encodeParams and is plain ASCII, so its byte length equals its
        // character count and matches what the PrintWriter sends.
        connection.setFixedLengthStreamingMode(requestBody.getBytes().length);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

        // Literal placeholders are passed instead of the body and auth values, so the password,
        // refresh token and client secret stay out of the log.
        HttpLogger.logRequest(SslBaseHttpCommunication.HttpVerb.POST, basicAuth, "webapi/oauth/token/", "[hidden]",
                "[hidden]",
                null, "");
        PrintWriter out = new PrintWriter(connection.getOutputStream());
        out.print(requestBody);
        out.close();

        String data = "";
        InputStream responseIS = null;
        try
        {
            responseIS = new BufferedInputStream(connection.getInputStream());
            data = readStream(responseIS);
        } catch (Exception e)
        {
            // An error status makes reading the input stream fail. A 400 here means the
            // credentials or refresh token were rejected; any other failure is only logged and
            // leaves data empty for the status checks below.
            if (connection.getResponseCode() == 400)
            {
                // the credentials or the refresh token were rejected, so the stored data is reset
                SecuredSharedPreferences.getInstance(applicationContext).reset();

                throw new IllegalArgumentException(
                        "Wrong login credentials or invalid refresh token. You need to log out!");
            } else
            {
                L.error("refresh token error", e.toString());
            }

        } finally
        {
            connection.disconnect();
            if (responseIS != null)
            {
                responseIS.close();
            }
        }

        // The status is read again after disconnect; the status handling below depends only on
        // this code.
        response = new SslBaseHttpCommunication.RemoteHttpResponse(data, connection.getResponseCode(), null);
        L.info("OAuth", "Response received, length=" + data.length());
        // Integer division groups statuses by class. For example, 204/100 = 2 is treated as
        // success, while 302/100 = 3 falls through the error branches, matches no specific code,
        // and returns null.
        if (response.getCode2() / 100 != 2)
        {
            L.error("OAuth", "Error response=" + response.getData2() + " Error code="
                    + response.getCode2());
            if (response.getCode2() == 400)
            {
                // the credentials or the refresh token were rejected, so the stored data is reset
                SecuredSharedPreferences.getInstance(applicationContext).reset();

                throw new IllegalArgumentException(
                        "Wrong login credentials or invalid refresh token. You need to log out!");
            } else if (response.getCode2() == 401)
            {
                throw new IllegalArgumentException(
                        "Wrong login credentials. You need to log out!");
            } else if (response.getCode2() == 403)
            {
                throw new RuntimeException("HTTP 403");
            } else if (response.getCode2() == 404)
            {
                throw new RuntimeException("HTTP 404 - file not found");
            } else if (response.getCode2() == 500)
            {
                throw new RuntimeException("HTTP 500 - server error");
            } else if (response.getCode2() == 503)
            {
                throw new RuntimeException("HTTP 503");
            }

        } else
        {

            Gson gson = new Gson();
            // The response body is parsed and re-serialized before storing, so the stored JSON
            // holds only the fields OAuthAccessData maps.
            OAuthAccessData newData = gson.fromJson(response.getData2(), OAuthAccessData.class);
            // persist new values
            SecuredSharedPreferences.getInstance(applicationContext).edit()
                    .putString("authData", gson.toJson(newData)).commit();
            return newData;
        }
        return null;
    }

    /**
     * Joins pairs as name=value with "&". Only values are URL-encoded, so
     * ("grant_type","password") and ("scope","remote_services vehicle_data") give
     * "grant_type=password&scope=remote_services+vehicle_data".
     */
    private static String encodeParams(List<BasicNameValuePair> params)
            throws UnsupportedEncodingException
    {
        StringBuilder out = new StringBuilder();
        for (BasicNameValuePair bnvp : params)
        {
            if (out.length() > 0)
                out.append("&");

            out.append(bnvp.getName()).append("=")
                    .append(URLEncoder.encode(bnvp.getValue(), "UTF-8"));
        }
        return out.toString();
    }

    /**
     * Copies the whole stream into a string. An IOException part way through is logged, and
     * whatever was copied so far is returned.
     */
    private static String readStream(InputStream is)
    {
        StringWriter w = new StringWriter();
        try
        {
            IOUtils.copy(is, w);
        } catch (IOException e)
        {
            L.logException(e);
        }
        return w.toString();
    }

    public static boolean isRefreshing()
    {
        return refreshInProgress;
    }

    /**
     * Counts a network that is still connecting as available, so postTokenRequest may proceed
     * before the connection is fully up.
     */
    private static boolean isNetworkAvailable(final Context context)
    {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }

}
