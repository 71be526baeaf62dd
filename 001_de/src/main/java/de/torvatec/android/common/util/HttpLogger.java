package de.torvatec.android.common.util;

import android.os.Bundle;
import android.util.Patterns;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import javax.net.ssl.HttpsURLConnection;

/**
 * Web call helpers of the phone app: form parameters, the web call log, e-mail and web address checks
 * (the wear app's older copy of these is de.torvatec.android.common.util.Utils).
 */
public final class HttpLogger
{
	private HttpLogger()
	{
	}

	public static boolean isValidEmail(String email)
	{
		return Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}

	public static boolean isValidWeb(String web)
	{
		return Patterns.WEB_URL.matcher(web).matches();
	}

	/**
	 * @return the parameters as an URL encoded form (UTF-8), "" for none
	 */
	public static String formatParams(Bundle params) throws UnsupportedEncodingException
	{
		// Null values are left out; e.g. a = "x y", b = 1 gives a=x+y&b=1, in the key set's order.
		StringBuilder sb = new StringBuilder();
		if (params != null)
		{
			for (String key : params.keySet())
			{
				Object value = params.get(key);
				if (value != null)
				{
					sb.append(sb.length() == 0 ? "" : "&").append(URLEncoder.encode(key, "UTF-8")).append('=')
							.append(URLEncoder.encode(value.toString(), "UTF-8"));
				}
			}
		}
		return sb.toString();
	}

	public static void logRequest(Enum<?> httpVerb, String baseUrl, String resource, Bundle params, String token,
			HttpsURLConnection connection, String responseData)
	{
		try
		{
			// If encoding fails, only the error is logged, not the call.
			logRequest(httpVerb, baseUrl, resource, formatParams(params), token, connection, responseData);
		}
		catch (UnsupportedEncodingException e)
		{
			L.e(e);
		}
	}

	/**
	 * Logs a web call; the token itself is masked.
	 */
	public static void logRequest(Enum<?> httpVerb, String baseUrl, String resource, String params, String token,
			HttpsURLConnection connection, String responseData)
	{
		StringBuilder log = new StringBuilder("\nHTTP type: ").append(httpVerb).append(" \t| \nURL: ").append(baseUrl).append(resource);
		// Empty parameters leave out the Parameter line.
		if (params != null && params.length() > 0)
		{
			log.append("\nParameter: ").append(params);
		}
		// Only whether a token was given is logged, never its value.
		log.append("\nHeader: Authorization[").append(token != null ? "***" : "null").append("]");
		try
		{
			// An IOException here is logged on its own, and the rest of the entry still goes out.
			if (connection != null)
			{
				log.append(" \t| \nResponseMessage: ").append(connection.getResponseMessage()).append(" Response Code: ")
						.append(connection.getResponseCode());
			}
		}
		catch (IOException e)
		{
			L.e(e);
		}
		if (responseData != null)
		{
			log.append(" \t| \nJSON Data: ").append(responseData);
		}
		L.i("WebApi_Log", log.toString());
	}
}
