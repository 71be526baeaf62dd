/*
 * Sends HTTPS requests to the configured base URL through a PinnedTrustManager with a bearer
 * token, and returns a RemoteHttpResponse. Failures are also turned into a CommunicationError
 * passed to handleError. sendRequest is the one path: it builds the TLS context and checks the
 * stored user hash and the OAuth access data. It then writes form parameters for POST and PUT,
 * reads the body as text or bytes, and hands any non-2xx code to handleFailedResponse. That method
 * may resend once after a 401, or resend failed POSTs after a wait. The retryCount and
 * tokenRetried fields carry state between calls on one instance.
 */
package de.torvatec.android.remote.communication.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import de.torvatec.android.common.util.HttpLogger;
import de.torvatec.android.common.util.L;
import de.torvatec.android.remote.communication.oauth2.OAuthTokenClient;
import de.torvatec.android.remote.communication.support.EnvironmentConfig;
import de.torvatec.android.remote.model.dto.OAuthAccessData;

import org.apache.commons.io.IOUtils;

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
import java.util.List;
import java.util.Locale;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

/**
 * Abstract base class that defines basic functions to communicate with the server via HTTP. Subclasses implement the service specific functions (e.g. get vehicle status)
 * and specify the listener they want to be notified about by default.
 * 
 */
public abstract class SslBaseHttpCommunication extends BaseCommunication2 implements ErrorListener {

	// ---------------------------------------------------------------------------------------------
	// Inner class
	// ---------------------------------------------------------------------------------------------

	public static class RemoteHttpResponse {

		/**
		 * Stays 0 in a response built by the no-argument constructor, which sendRequest returns
		 * when a request is skipped, throws, fails without a retry, or is discarded after a user
		 * switch.
		 */
		private int code;
		private String data;
		/**
		 * Filled only when bytes were requested; the body text then stays empty in data.
		 */
		private byte[] bytes;

		public RemoteHttpResponse() {

		}

		public RemoteHttpResponse(final String data, final int code, final byte[] bytes) {

			super();
			this.data = data;
			this.code = code;
			this.bytes = bytes;
		}

		/**
		 * @return the mData
		 */
		public String getData2() {

			return data;
		}

		/**
		 * @return the mCode
		 */
		public int getCode2() {

			return code;
		}

		// the names the callers of both folders use
		public String getData() { return data; }
		public int getCode() { return code; }
		public byte[] getBytes() { return bytes; }

		@Override
		public String toString() {

			// The byte array is left out of this text.
			return "RemoteHttpResponse [mData=" + data + ", mCode=" + code + "]";
		}
	}

	public enum HttpVerb {
		GET, POST, PUT, DELETE
	}

	/**
	 * Counts resends of failed POST requests on this instance. handleFailedResponse stops at 5 and
	 * then resets it to 0, and a successful POST also resets it.
	 */
	private int retryCount;

	/**
	 * True only while the resend after a 401 runs, so that a second 401 goes to the error branch
	 * instead of refreshing again. It is cleared in a finally block.
	 */
	private boolean tokenRetried;

	// ---------------------------------------------------------------------------------------------
	// Constructors
	// ---------------------------------------------------------------------------------------------

	/**
	 * Creates a new {@link SslBaseHttpCommunication} instance for the given {@link Context#context}
	 * @param context The current {@link Context#context}
	 * @param requiresMainThread Indicates if the communication requires the main thread
	 */
	protected SslBaseHttpCommunication(final Context context, final boolean requiresMainThread) {

		// When requiresMainThread is true, the base constructor throws unless it is called on the
		// main thread.
		super(context, requiresMainThread);
	}

	/**
	 * Creates a new {@link SslBaseHttpCommunication} instance for the given {@link Context#context}
	 * @param context The current {@link Context#context}
	 */
	protected SslBaseHttpCommunication(final Context context) {

		super(context);
	}

	/**
	 * Always passes false for responseAsByteArray. handleFailedResponse resends through this
	 * method, so a resent request always comes back as text with null bytes.
	 */
	public RemoteHttpResponse send(final HttpVerb httpVerb, final String serviceUrl, final Bundle params) {

		return sendRequest(httpVerb, serviceUrl, params, false);
	}

	/**
	 * Sending a request
	 * @param httpVerb The verb
	 * @param serviceUrl The url
	 * @param params Bundle with url params
	 * @param responseAsByteArray Should the response be provided as byte array in {@link RemoteHttpResponse}?
	 * @return A {@link RemoteHttpResponse} object
	 */
	protected RemoteHttpResponse sendRequest(final HttpVerb httpVerb, final String serviceUrl, final Bundle params, final boolean responseAsByteArray) {

		// Starts empty with code 0. If there is no user hash or no access data, this is returned
		// and no error is reported.
		RemoteHttpResponse rtn = new RemoteHttpResponse();
		HttpsURLConnection connection = null;

		try {

			// A new TLS context is built on every call, with the PinnedTrustManager as its only
			// trust manager. The null key managers and null random source leave those to the
			// platform defaults.
			TrustManager[] myTrustManagerArray = {new PinnedTrustManager(this.context)};
			SSLContext mySSLContext = SSLContext.getInstance("TLS");
			mySSLContext.init(null, myTrustManagerArray, null);

			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext2());
			// A stored hash of 0 skips the request. The value is read again after a 2xx response
			// to detect a user change.
			int startUserHash = prefs.getInt("USER_HASH", 0);

			String baseUrl = getEndpoints().getBaseUrl();

			// Passes false here, unlike the true passed after a 401 in handleFailedResponse. A
			// null result is only logged, and the request is skipped below.
			OAuthAccessData data = OAuthTokenClient.getAccessData(getContext2(), false);
			if (data == null) {
				L.d("WebCall too early; probably no PIN specified " + baseUrl + serviceUrl);
			}

			if (startUserHash != 0 && data != null) {

				final String accessToken = data.getAccessToken();
				final URL url = new URL(baseUrl + serviceUrl);
				connection = (HttpsURLConnection) url.openConnection();
				connection.setSSLSocketFactory(mySSLContext.getSocketFactory());
				// Connect and read timeouts are 60 000 ms each.
				connection.setConnectTimeout(1000 * 60);
				connection.setReadTimeout(1000 * 60);
				connection.setRequestProperty("Authorization", "Bearer " + accessToken);
				connection.setRequestProperty("Connection", "close");

				final String languageCountry = Locale.getDefault().getLanguage();
				final String countryISO3166User = Locale.getDefault().getCountry();

				// For locale de_DE this gives de-DE,de;q=0.8,de-DE;q=0.7. An empty country gives
				// de,en-us;q=0.8, and an empty language replaces the whole value with en-us.
				String acceptLang = languageCountry + "-" + countryISO3166User + "," + languageCountry + ";q=0.8," + languageCountry + "-" + countryISO3166User + ";q=0.7";
				if (countryISO3166User == null || countryISO3166User.equalsIgnoreCase("")) {
					acceptLang = languageCountry + ",en-us;q=0.8";
				}
				if (languageCountry == null || languageCountry.equalsIgnoreCase("")) {
					acceptLang = "en-us";
				}

				connection.setRequestProperty("Accept-Language", acceptLang);

				// DELETE has no case in the switch below, so it is sent like GET but with doOutput
				// left at its default.
				connection.setRequestMethod(httpVerb.name());

				HttpLogger.logRequest(httpVerb, "prepare " + baseUrl, serviceUrl, params, accessToken, null, null);
				switch (httpVerb) {
					case GET:
						connection.setDoOutput(false);
						break;
					case POST:
					case PUT:
						// The Bundle is formatted by HttpLogger.formatParams and written as the
						// form-encoded body. The PrintWriter is closed before the response is
						// read.
						connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
						connection.setDoOutput(true);
						String paramsString = HttpLogger.formatParams(params);
						L.b("WebApi_Log", "POST Parameter in UTF-8 " + paramsString);

						PrintWriter pw = new PrintWriter(connection.getOutputStream());
						try {
							pw.print(paramsString);
						} finally {
							pw.close();
						}

						break;

				}
				// If reading fails, content stays empty and bytes null, so the response below
				// still carries whatever status code the connection holds.
				String content = "";
				byte[] bytes = null;
				try {
					BufferedInputStream bufferedInputStream = new BufferedInputStream(connection.getInputStream());
					if (!responseAsByteArray) {
						content = this.readStream2(bufferedInputStream);
					} else {
						bytes = IOUtils.toByteArray(bufferedInputStream);
					}
					HttpLogger.logRequest(httpVerb, "finished " + baseUrl, serviceUrl, params, accessToken, connection, content);
				} catch (UnknownHostException e) {
					// An unknown host during the read is reported as ERROR_OFFLINE. The outer
					// UnknownHostException catch reports the same exception as OTHER.
					this.handleError(new CommunicationError(CommunicationError.ERROR_OFFLINE, CommunicationError.UNKNOWN, "Data connection was too weak" + e.getCause()));
				} catch (Exception e) {
					this.handleError(new CommunicationError(CommunicationError.OTHER, CommunicationError.UNKNOWN, "sending request."
							+ (e.getCause() == null ? e.getMessage() : e.getCause())));
					// The log keeps only the URL from its last slash onward and masks the token.
					// getResponseMessage and getResponseCode here can throw, which the outer
					// IOException catch handles.
					L.c("WebApi_Log", "\nERROR FOR: HTTP type:" + httpVerb.toString() + "\t| \nURL: "
							+ serviceUrl.substring(serviceUrl.lastIndexOf("/")) + " \t| \nHeader:Authorization[***] \t| \nResponseMessage:"
							+ connection.getResponseMessage() + " Response Code:" + connection.getResponseCode() + " \t| \nError:" + e.getMessage());
				} finally {
					// The connection is released in every case before the status code is read
					// below.
					connection.disconnect();
				}

				int responseCode = connection.getResponseCode();
				rtn = new RemoteHttpResponse(content, responseCode, bytes);

				// Integer division groups codes by their hundreds digit. For example, 204/100 is 2
				// and passes, 401/100 is 4 and goes to handleFailedResponse, and -1/100 is 0,
				// which also fails.
				if ((rtn.getCode2() / 100) != 2 // status code != 2xx
				) {

					rtn = handleFailedResponse(httpVerb, serviceUrl, params, rtn);
					// A null result means the failure was already reported, and the caller gets an
					// empty response with code 0.
					if (rtn == null) {
						rtn = new RemoteHttpResponse();
					}

				} else {
					if (httpVerb == HttpVerb.POST) {
						this.retryCount = 0;
					}
					// If USER_HASH changed while the request ran, the 2xx result is replaced by an
					// empty response with code 0.
					if (startUserHash != prefs.getInt("USER_HASH", 0)) {
						rtn = new RemoteHttpResponse();
					}
				}

			}
		} catch (java.lang.IllegalArgumentException exitButtonWasPressedException) {
			// An IllegalArgumentException from any step above is reported with code LOGOUT and
			// type GET.
			this.handleError(new CommunicationError(CommunicationError.LOGOUT, CommunicationError.GET, exitButtonWasPressedException.getMessage()));
			L.d("There was a problem while refreshing the token" + exitButtonWasPressedException.getMessage());
			rtn = new RemoteHttpResponse();
		} catch (UnsupportedEncodingException e) {
			L.d("A UrlEncodedFormEntity was created with an unsupported encoding.");
			this.handleError(new CommunicationError(CommunicationError.OTHER, CommunicationError.UNKNOWN, "A UrlEncodedFormEntity was created with an unsupported encoding."));
			if (httpVerb == HttpVerb.POST) {
				L.c("POST", "Post Error: " + e.getMessage() + " - " + e.getLocalizedMessage() + " - " + serviceUrl);
				L.b(e);
			}
			rtn = new RemoteHttpResponse();
		} catch (MalformedURLException e) {
			if (httpVerb == HttpVerb.POST) {
				L.c("POST", "Post Error: " + e.getMessage() + " - " + e.getLocalizedMessage() + " - " + serviceUrl);
				L.b(e);
			}
			L.d("There was a problem when sending the request." + e.getCause());
			this.handleError(new CommunicationError(CommunicationError.OTHER, CommunicationError.UNKNOWN, "There was a problem when sending the request." + e.getCause()));
			rtn = new RemoteHttpResponse();
		} catch (ProtocolException e) {
			if (httpVerb == HttpVerb.POST) {
				L.c("POST", "Post Error: " + e.getMessage() + " - " + e.getLocalizedMessage() + " - " + serviceUrl);
				L.b(e);
			}
			L.d("There was a problem when sending the request." + e.getCause());
			this.handleError(new CommunicationError(CommunicationError.OTHER, CommunicationError.UNKNOWN, "There was a problem when sending the request." + e.getCause()));
			rtn = new RemoteHttpResponse();
		} catch (UnknownHostException e) {
			if (httpVerb == HttpVerb.POST) {
				L.c("POST", "Post Error: " + e.getMessage() + " - " + e.getLocalizedMessage() + " - " + serviceUrl);
				L.b(e);
			}
			L.d("There was a problem when sending the request." + e.getCause());
			this.handleError(new CommunicationError(CommunicationError.OTHER, CommunicationError.UNKNOWN, "There was a problem when sending the request." + e.getCause()));
			rtn = new RemoteHttpResponse();
		} catch (SocketTimeoutException socketTimeoutException) {
			// A timeout outside the inner read block lands here, reported with code OTHER and type
			// ERROR_TIMEOUT. This catch must stay before the IOException catch, because
			// SocketTimeoutException is a subclass of IOException.
			L.d("Timeout when sending the request." + socketTimeoutException.getCause());
			this.handleError(new CommunicationError(CommunicationError.OTHER, CommunicationError.ERROR_TIMEOUT, "Timeout when sending the request."
					+ socketTimeoutException.getCause()));
			rtn = new RemoteHttpResponse();
		} catch (IOException e) {
			if (httpVerb == HttpVerb.POST) {
				L.c("POST", "Post Error: " + e.getMessage() + " - " + e.getLocalizedMessage() + " - " + serviceUrl);
				L.b(e);
			}
			L.d("There was a problem when sending the request." + e.getCause());
			this.handleError(new CommunicationError(CommunicationError.OTHER, CommunicationError.UNKNOWN, "There was a problem when sending the request." + e.getCause()));
			rtn = new RemoteHttpResponse();
		} catch (Exception e) {
			// Catches the rest, including the checked exceptions from SSLContext.getInstance and
			// init, and anything OAuthTokenClient throws that is not caught above.
			L.b(e);
			L.d("There was a problem while refreshing the token" + e.getCause());
			this.handleError(new CommunicationError(CommunicationError.OTHER, CommunicationError.UNKNOWN, "There was a problem while refreshing the token" + e.getCause()));
			rtn = new RemoteHttpResponse();
		}

		return rtn;
	}

	// ---------------------------------------------------------------------------------------------
	// ErrorListener implementation
	// ---------------------------------------------------------------------------------------------

	@Override
	public void onError(final CommunicationError error) {

		handleError(error);
	}

	/*
	 * (non-Javadoc)
	 * @see de.torvatec.android.remote.communication.common.BaseCommunication2#getEndpoints()
	 */
	@Override
	public EnvironmentConfig.ServerEnvironment getEndpoints() {

		return super.getEndpoints();
	}

	// ---------------------------------------------------------------------------------------------
	// Private member functions
	// ---------------------------------------------------------------------------------------------

	private RemoteHttpResponse handleFailedResponse(final HttpVerb httpVerb, final String serviceUrl, final Bundle params, final RemoteHttpResponse rtn)
			throws UnsupportedEncodingException, MalformedURLException, ProtocolException, UnknownHostException,
			IllegalArgumentException, IOException {

		RemoteHttpResponse rtnLocal;
		// A 401 gets one token refresh and one resend. If OAuthTokenClient.isRefreshing is true,
		// the refresh call is skipped but the resend still happens.
		if (rtn.getCode2() == 401 && !this.tokenRetried) {
			if (!OAuthTokenClient.isRefreshing()) {
				OAuthTokenClient.getAccessData(getContext2(), true);
				L.b("Refreshing token");
			} else {
				L.b("Skipping token refresh");
			}

			this.tokenRetried = true;
			try {
				// The resend goes through sendRequest again and can reach this method again.
				// Because tokenRetried is true then, a second 401 is reported instead of being
				// retried, so a 401 causes at most one extra attempt.
				rtnLocal = send(httpVerb, serviceUrl, params);
			} finally {
				this.tokenRetried = false;
			}
		} else {

			L.d("WebApi_Log", serviceUrl.substring(serviceUrl.lastIndexOf("/")) + " " + rtn.toString());

			CommunicationError error = new CommunicationError();
			// The code is the numeric status as text, for example 404 rather than ERROR_404. The
			// type is the verb name.
			error.setErrorCode(Integer.toString(rtn.getCode2()));
			error.setErrorType(httpVerb.toString());
			handleError(error);

			// failed POST requests are retried up to five times, except for executeService calls
			if (httpVerb == HttpVerb.POST && this.retryCount < 5) {
				// POSTs whose URL contains executeService are not resent. Other failed POSTs wait
				// 10 seconds on the calling thread and resend. Starting at 0, attempts 1 to 5 fail
				// and raise the count to 5, and the sixth failure stops. That is six attempts,
				// each reported through handleError.
				if (!registerPushToken(serviceUrl)) {
					try {
						Thread.sleep(1000 * 10);
						this.retryCount++;
						rtnLocal = send(httpVerb, serviceUrl, params);
						return rtnLocal;
					} catch (InterruptedException e) {
						// An interrupt during the wait, for example from ThreadInterruptTask,
						// abandons the retries and falls through to the counter reset and the null
						// result.
						L.b(e);
					}
				}
			}

			// Reached for every non-401 failure that is not resent, and also when retries run out
			// or are interrupted.
			this.retryCount = 0;

			rtnLocal = null;
		}

		return rtnLocal;
	}

	private boolean registerPushToken(final String serviceUrl) {

		// True only for a non-null URL containing executeService; handleFailedResponse uses it to
		// keep those POSTs from being resent.
		return serviceUrl != null && serviceUrl.contains("executeService");
	}

	/**
	 * Read an {@link InputStream} and return its content.
	 * @param input Stream to be read
	 * @return Stream content as String
	 */
	public String readStream2(final InputStream input) {

		StringWriter writer = new StringWriter();
		try {
			// An IOException during the copy is logged, and whatever was copied so far is
			// returned.
			IOUtils.copy(input, writer);
		} catch (IOException e) {
			L.b(e);
		}
		return writer.toString();
	}

	// ---------------------------------------------------------------------------------------------
	// Overridden member functions of the BaseCommunication2 class
	// ---------------------------------------------------------------------------------------------

	@Override
	public void onRequestException(final String threadName, final Exception exception) {

		L.b(exception);
		// The exception message becomes the error code and its localized message the error type.
		// The thread name is not used.
		onError(new CommunicationError(exception.getMessage(), exception.getLocalizedMessage()));
	}

	public String getDeviceTimeParam() {

		return "deviceTime=" + refresh2();
	}

	private String refresh2() {

		// Formats the current device time with no zone and replaces the space with T, giving the
		// shape yyyy-MM-ddTHH:mm:ss.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
		String date = sdf.format(new Date()).trim();
		return date.replace(" ", "T");
	}

	// ---------------------------------------------------------------------------------------------
	// The members the wear app's older communication classes call (they implement postError,
	// handleException and onNetworkStatusChanged instead of handleError, onRequestException and
	// onConnectionStateChanged)
	// ---------------------------------------------------------------------------------------------

	protected RemoteHttpResponse httpPost(final String resource, final Bundle params) {
		return callWebApi(HttpVerb.POST, resource, params);
	}

	protected RemoteHttpResponse callWebApi(final HttpVerb httpType, final String resource, final Bundle params) {
		// callWebApiForBytes is the only one of these older entry points that can ask for bytes.
		// httpPost and callWebApi always request text.
		return callWebApiForBytes(httpType, resource, params, false);
	}

	protected RemoteHttpResponse callWebApiForBytes(final HttpVerb httpType, final String resource, final Bundle params, final boolean storeBytes) {
		return sendRequest(httpType, resource, params, storeBytes);
	}

	public String readStream(final InputStream stream) {
		return readStream2(stream);
	}

	protected EnvironmentConfig.ServerEnvironment getBuildEnvironment() {
		return getEndpoints();
	}

	protected void handleException(final String name, final Exception exception) {
		onRequestException(name, exception);
	}

	@Override
	protected void handleError(final CommunicationError error) {
		// Every error raised in this class ends up in postError, which is empty here. A subclass
		// overrides postError to receive the errors.
		postError(error);
	}

	protected void postError(final CommunicationError error) {
	}

	@Override
	protected void onConnectionStateChanged(final boolean connected) {
		// Connectivity changes reach subclasses through onNetworkStatusChanged, which is empty
		// here.
		onNetworkStatusChanged(connected);
	}

	protected void onNetworkStatusChanged(final boolean connected) {
	}

	/**
	 * Returns true, since startRequestThread always launches the thread and returns true.
	 */
	protected boolean startGetThreadAndRegisterNetworkStatusReceiver(final Thread thread) { return startRequestThread(thread); }
	protected void startPushPutThreadAndRegisterNetworkStatusReceiver(final Thread thread) { launchThread(thread); }
	protected void startThread(final Thread thread) { runThread(thread); }
	protected void removeUnaliveThreadsAndUnregisterNetworkStatusReceiver() { shutdown(); }
	protected void stopCurrentThreads() { cancelAll(); }
	protected boolean isListenerAlreadyRegistered(final List<?> listeners, final Object listener) { return listContains(listeners, listener); }
	/**
	 * Maps to shouldUpdate, which also moves the stored timestamp forward whenever it returns
	 * true.
	 */
	protected boolean lastCallTimestampTooOld() { return shouldUpdate(); }
	protected void resetNetworkAccessTimestamp() { resetUpdateTimer(); }
	protected boolean isConnected() { return isNetworkAvailable(); }
	protected void setMinUpdateDelta(final long delta) { setMinUpdateDelta2(delta); }
	protected String buildDeviceTimeParam() { return getDeviceTimeParam(); }
}
