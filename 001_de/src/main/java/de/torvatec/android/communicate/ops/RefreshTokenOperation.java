/*
 * Refreshes the stored login by sending its refresh token to the backend and saving the response
 * through DatabaseHelper. onExecute reads the single login record and calls refreshToken only when
 * that record's code is HTTP 200, returning the resulting code under "return_code". refreshToken
 * can also be called directly with a context and a login record.
 */
package de.torvatec.android.communicate.ops;

import android.content.Context;
import android.os.Bundle;

import com.robotoworks.mechanoid.db.SQuery;
import com.robotoworks.mechanoid.net.j;
import com.robotoworks.mechanoid.ops.OperationResult;
import com.robotoworks.mechanoid.ops.e;

import de.torvatec.android.common.util.L;
import de.torvatec.android.communicate.common.BuildEnvironmentUtils;
import de.torvatec.android.communicate.prefs.CDCommPreferences;
import de.torvatec.android.communicate.rest.CDComm;
import de.torvatec.android.communicate.rest.LoginRequest;
import de.torvatec.android.communicate.rest.LoginResult;
import de.torvatec.android.communicate.sqlite.CDCommContract;
import de.torvatec.android.communicate.sqlite.DatabaseHelper;
import de.torvatec.android.communicate.sqlite.LoginRecord;

import java.net.HttpURLConnection;

public class RefreshTokenOperation extends AbstractRefreshTokenOperation {
    
    private static final String GRANT_TYPE_REFRESH = "refresh_token";
    
    private static final String TAG = "RefreshTokenOperation";

    /**
     * Will login to backend with current refresh_token stored in {@link LoginRecord}
     * object in database. This operation will only do something if {@link LoginRecord#getCode()}
     * is HTTP200 which implies that the login was successful and we don't have to do a proper reLogin.
     */
    @Override
    protected OperationResult onExecute(e bc, Extras params) {
        
        Bundle returnBundle = new Bundle();
        // No record, or a code other than 200, skips the refresh and returns an empty Bundle
        // without a return_code.
        LoginRecord loginRecord = (LoginRecord) SQuery.c().b(CDCommContract.Login.CONTENT_URI);
        
        try {
	        // if code is HTTP 200 ok continue
	        if(loginRecord != null && loginRecord.getCode() == HttpURLConnection.HTTP_OK) {
	            int code = refreshToken(bc.d(), loginRecord);
	            returnBundle.putInt("return_code", code);
	        }
        } catch (Exception ex) {
        	L.e(TAG,ex.getMessage());
        	// refreshToken catches its own failures, so this branch covers failures while reading
        	// the record or its code.
        	return OperationResult.b(ex);
        }
        return OperationResult.b(returnBundle);
    }
    
    public static int refreshToken(Context context, LoginRecord lastSuccessfulLogin) {
		// The user hash is reset to 0 before the request and stays 0 even if the request fails.
		CDCommPreferences.getInstance().edit().putUserHash(0).commit();

    	// Returned unchanged when anything in the request or save throws.
    	int code = HttpURLConnection.HTTP_BAD_REQUEST;    
    	try {
            
            CDComm restClient = BuildEnvironmentUtils.getBuildEnvironment(context.getApplicationContext()).getRestClient();
        
            LoginRequest refreshRequest = new LoginRequest();
            refreshRequest.setGrantTypeParam(GRANT_TYPE_REFRESH);
            refreshRequest.setRefreshTokenParam(lastSuccessfulLogin.getRefreshToken());
            // The header value is the stored token type, a space, then the current access token,
            // e.g. "Bearer abc".
            refreshRequest.setAuthorizationParam(lastSuccessfulLogin.getTokenType() + " " + lastSuccessfulLogin.getAccessToken());
            
            j<LoginResult> refreshRequestResult = restClient.login(refreshRequest);
            LoginResult refreshResult = refreshRequestResult.d();
            // The response is saved before code is assigned, so if the save throws, the caller
            // gets 400 even though a response arrived.
            DatabaseHelper.saveLoginData(lastSuccessfulLogin, refreshRequestResult.a(), refreshResult);
            code = refreshRequestResult.a();
        } catch (Exception ex) {
        	L.e(TAG,ex.getMessage());
        }    
        return code;
    }
}
