/*
 * Simulates the OAuth password and refresh-token flows without a server. login first checks the
 * credentials through MockDataLoader, then doOAuthCall loads access data from MockDataLoader,
 * caches it in the static mOauthAccessData field and writes it as JSON under the "authData" key of
 * SecuredSharedPreferences. getOauthToken reads that cache, filling it from the stored JSON on
 * first use, and passes the data to refreshToken when it has expired or the caller asks. The
 * sRefreshing flag makes a refresh that finds another one running return null instead of starting
 * a second. With no network, doOAuthCall returns null, so login and refresh report failure.
 */
package de.torvatec.android.remote.communication.oauth;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.gson.Gson;

import de.torvatec.android.common.util.L;
import de.torvatec.android.remote.communication.support.MockDataLoader;
import de.torvatec.android.remote.model.dto.OAuthAccessData;
import de.torvatec.android.remote.model.security.SecuredSharedPreferences;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.apache.http.message.BasicNameValuePair;

/**
 * Mocking OAuthClient
 * 
 */

public class MockOAuthClient {

	/**
	 * Process-wide cache of the current token data, written by doOAuthCall and getOauthToken; a
	 * null refresh result clears it, so the next getOauthToken call reloads it from preferences.
	 */
	private static OAuthAccessData mOauthAccessData;
	/**
	 * True only while refreshToken is between starting and finishing its doOAuthCall; it is
	 * cleared in a finally block even when that call throws.
	 */
	private static boolean sRefreshing = false;
	/**
	 * Public flag that doOAuthCall clears at the start of every call; nothing in this class reads
	 * it.
	 */
	public static boolean sIsCanceled;

	/**
	 * Login from mock data with given username and password.
	 * 
	 * @param context
	 * @param username
	 * @param password
	 * @return true if the user was validated against the mock users from the
	 *         assets and a mock token was stored, else false.
	 * @throws UnsupportedEncodingException
	 * @throws MalformedURLException
	 * @throws ProtocolException
	 * @throws UnknownHostException
	 * @throws IllegalArgumentException
	 * @throws IOException
	 */
	public static boolean login(Context context, String username, String password) throws UnsupportedEncodingException,
	                                                                              MalformedURLException, ProtocolException,
	                                                                              UnknownHostException,
	                                                                              IllegalArgumentException, IOException {
		boolean isLoggedIn = false;
		// Only credentials that MockDataLoader accepts reach doOAuthCall; otherwise the result is
		// false without a network check or any change to the stored token.
		if (MockDataLoader.loadCredentials(context, username, password)) {
			List<BasicNameValuePair> urlParameters = new ArrayList<BasicNameValuePair>(4);
			urlParameters.add(new BasicNameValuePair("grant_type", "password"));
			urlParameters.add(new BasicNameValuePair("username", username));
			urlParameters.add(new BasicNameValuePair("password", password));
			urlParameters.add(new BasicNameValuePair("scope", "remote_services vehicle_data"));

			// doOAuthCall does not read these parameters and returns the mock access data, so
			// login succeeds whenever that data is non-null and the network check passes.
			isLoggedIn = MockOAuthClient.doOAuthCall(context, urlParameters) != null;
		}
		return isLoggedIn;
	}

	/**
	 * Synchronized on the class, so two callers cannot run the load-and-refresh sequence at once;
	 * a missing "authData" preference leaves the cache null, and null is returned without a
	 * refresh.
	 */
	public static synchronized OAuthAccessData getOauthToken(Context context, boolean needsRefresh)
	                                                                                               throws UnsupportedEncodingException,
	                                                                                               MalformedURLException,
	                                                                                               ProtocolException,
	                                                                                               UnknownHostException,
	                                                                                               IllegalArgumentException,
	                                                                                               IOException {
		if (mOauthAccessData == null) {
			String jsonOauthData = SecuredSharedPreferences.getInstance(context).getString("authData",
			                                                                               null);
			// Gson returns null for a null JSON string, which leaves the cache empty and skips the
			// refresh below.
			mOauthAccessData = new Gson().fromJson(jsonOauthData, OAuthAccessData.class);
		}

		if (mOauthAccessData != null && (mOauthAccessData.hasExpired() || needsRefresh)) {
			L.i("OAuth", "Refreshing token, refresh = " + needsRefresh + ", hasExpired = "
			             + mOauthAccessData.hasExpired() + ", mOauthAccessdata = " + mOauthAccessData);
			// The result replaces the cache even when it is null (no network, or a refresh already
			// running), which empties the cache until the next load.
			mOauthAccessData = refreshToken(context, mOauthAccessData);
		}

		return mOauthAccessData;
	}

	/**
	 * Runs one refresh-token grant through doOAuthCall and returns its result; when sRefreshing is
	 * already set it returns null without any call.
	 */
	private static OAuthAccessData refreshToken(Context context, OAuthAccessData currentAccessData)
	                                                                                               throws UnsupportedEncodingException,
	                                                                                               MalformedURLException,
	                                                                                               ProtocolException,
	                                                                                               UnknownHostException,
	                                                                                               IllegalArgumentException,
	                                                                                               IOException {
		OAuthAccessData mockAccessData = null;
		if (!sRefreshing) { // start the renewal process
			sRefreshing = true;
			List<BasicNameValuePair> urlParameters = new ArrayList<BasicNameValuePair>(3);
			urlParameters.add(new BasicNameValuePair("grant_type", "refresh_token"));
			urlParameters.add(new BasicNameValuePair("refresh_token", currentAccessData.getRefreshToken()));
			try {
				mockAccessData = doOAuthCall(context, urlParameters);
			} finally {
				// Clearing the flag in finally keeps an exception from doOAuthCall from blocking
				// every later refresh.
				sRefreshing = false; // mark the process done - although it
				// might have failed for now
			}
		}

		return mockAccessData;
	}

	/**
	 * Clears sIsCanceled, returns null when no network is connected or connecting, and otherwise
	 * stores and returns MockDataLoader's access data; the parameter list is not read.
	 */
	private static OAuthAccessData doOAuthCall(Context context, List<BasicNameValuePair> urlParameters)
	                                                                                                   throws UnsupportedEncodingException,
	                                                                                                   MalformedURLException,
	                                                                                                   IOException,
	                                                                                                   ProtocolException,
	                                                                                                   UnknownHostException,
	                                                                                                   IllegalArgumentException {

		sIsCanceled = false;
		if (!checkNetworkConnectivity(context)) {
			return null;
		}

		context = context.getApplicationContext();

		/**
		 * Start mock block response from local dummy data.
		 */

		mOauthAccessData = MockDataLoader.fetchAccessData(context);

		Gson gson = new Gson();
		SecuredSharedPreferences settings = SecuredSharedPreferences.getInstance(context);

		// Persisting under "authData" lets getOauthToken rebuild the cache after the static field
		// is cleared or the process restarts; commit writes synchronously before the data is
		// returned.
		settings.edit().putString("authData", gson.toJson(mOauthAccessData)).commit();

		return mOauthAccessData;
	}

	private static String buildParameterString(List<BasicNameValuePair> urlParameters)
	                                                                                  throws UnsupportedEncodingException {
		StringBuilder data = new StringBuilder();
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
	 * Reports whether refreshToken is currently between setting and clearing sRefreshing.
	 */
	public static boolean isRefreshing() {
		return sRefreshing;
	}

	/**
	 * True when the active network is connected or connecting; with no active network the result
	 * is false.
	 */
	private static boolean checkNetworkConnectivity(Context context) {
		ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();

		return networkInfo != null && networkInfo.isConnectedOrConnecting();
	}
}
