/*
 * Performs a password login that yields OAuth access data, and keeps the result as JSON under
 * "authData" in SecuredSharedPreferences. login succeeds only when MockDataLoader accepts the
 * credentials and requestToken then returns non-null access data. requestToken needs a connected
 * or connecting network. It takes its access data from MockDataLoader.fetchAccessData and stores
 * it both in a static field and in preferences.
 */
package de.torvatec.android.remote.communication.oauth2;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.gson.Gson;

import de.torvatec.android.remote.communication.support.MockDataLoader;
import de.torvatec.android.remote.model.dto.OAuthAccessData;
import de.torvatec.android.remote.model.security.SecuredSharedPreferences;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class OAuthLogin
{
    /**
     * Public static flag; requestToken resets it to false on every call.
     */
    public static boolean tokenPending = false;
    private static OAuthAccessData accessData;

    public static boolean login(final Context context, String username, String password)
            throws UnsupportedEncodingException, MalformedURLException, ProtocolException,
            UnknownHostException, IllegalArgumentException, IOException
    {
        boolean loginSuccess = false;
        // A false result from the credential check skips the token step entirely, so login returns
        // false without touching stored data.
        if (MockDataLoader.loadCredentials(context, username, password))
        {
            List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
            params.add(new BasicNameValuePair("grant_type", "password"));
            params.add(new BasicNameValuePair("username", username));
            params.add(new BasicNameValuePair("password", password));
            params.add(new BasicNameValuePair("scope", "remote_services vehicle_data"));
            // A null result means no network was available; any non-null access data counts as
            // success.
            if (requestToken(context, params) != null)
            {
                loginSuccess = true;
            }
        }
        return loginSuccess;
    }

    private static OAuthAccessData requestToken(final Context context,
            final List<BasicNameValuePair> params) throws UnsupportedEncodingException,
            MalformedURLException, IOException, ProtocolException, UnknownHostException,
            IllegalArgumentException
    {
        tokenPending = false;

        // Without network the method returns null before touching the stored access data, so the
        // previous "authData" value stays in place.
        if (!isNetworkAvailable(context))
            return null;

        Context applicationContext = context.getApplicationContext();
        // The fetched data replaces the static field and is written to preferences in the same
        // call. commit writes synchronously, so the stored JSON is current when this method
        // returns.
        accessData = MockDataLoader.fetchAccessData(applicationContext);

        // persist new values
        Gson gson = new Gson();
        SecuredSharedPreferences.getInstance(applicationContext).edit()
                .putString("authData", gson.toJson(accessData)).commit();

        return accessData;
    }

    private static boolean isNetworkAvailable(final Context context)
    {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // Counts a network that is still connecting as available, so a request can start before
        // the connection is fully up.
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }

}
