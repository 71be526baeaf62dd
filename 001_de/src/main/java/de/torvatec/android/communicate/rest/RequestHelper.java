/*
 * Sets equal read and connect timeouts on a request and an Authorization header. The header value
 * comes from DatabaseHelper.getToken, using the record that SQuery.c().b returns for
 * CDCommContract.Login.CONTENT_URI.
 */
package de.torvatec.android.communicate.rest;

import android.content.Context;

import de.torvatec.android.communicate.sqlite.CDCommContract;
import de.torvatec.android.communicate.sqlite.DatabaseHelper;
import de.torvatec.android.communicate.sqlite.LoginRecord;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.UnknownHostException;

public class RequestHelper {

    public static void prepareRequest(Context context, com.robotoworks.mechanoid.net.l request) throws UnsupportedEncodingException, MalformedURLException, ProtocolException, UnknownHostException, IllegalArgumentException, IOException{

        // The cast throws ClassCastException if the returned object is not a LoginRecord.
        LoginRecord loginRecord = (LoginRecord) com.robotoworks.mechanoid.db.SQuery.c().b(CDCommContract.Login.CONTENT_URI);
        // 1000*60 evaluates to 60000, and the same value is used for both timeouts.
        request.setReadTimeout(1000*60);
        request.setConnectTimeout(1000*60);
        request.setHeader("Authorization", DatabaseHelper.getToken(context.getApplicationContext(), loginRecord));
    }
}
