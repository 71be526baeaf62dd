/*
 * Signs the user in and records the outcome in the Login table. The user hash is reset to 0 first.
 * If a stored login record has code 200, RefreshTokenOperation refreshes the token; otherwise a
 * password-grant request is sent and its response code and result are saved through
 * DatabaseHelper. A ServiceException is recorded as "timeout" and any other exception as
 * "technical error", both with code 0. When requestAllVehicles is set and the code is 200,
 * RequestAllVehiclesOperation is queued.
 */
package de.torvatec.android.communicate.ops;

import android.os.Bundle;

import com.robotoworks.mechanoid.db.SQuery;
import com.robotoworks.mechanoid.net.ServiceException;
import com.robotoworks.mechanoid.net.j;
import com.robotoworks.mechanoid.ops.OperationResult;
import com.robotoworks.mechanoid.ops.e;
import com.robotoworks.mechanoid.ops.Ops;

import de.torvatec.android.common.util.L;
import de.torvatec.android.communicate.common.BuildEnvironmentUtils;
import de.torvatec.android.communicate.prefs.CDCommPreferences;
import de.torvatec.android.communicate.rest.CDComm;
import de.torvatec.android.communicate.rest.LoginRequest;
import de.torvatec.android.communicate.rest.LoginResult;
import de.torvatec.android.communicate.sqlite.CDCommContract;
import de.torvatec.android.communicate.sqlite.DatabaseHelper;
import de.torvatec.android.communicate.sqlite.LoginRecord;

public class LoginOperation extends AbstractLoginOperation
{

	/**
	 * This grant type is sent only on the password path, never on the refresh path.
	 */
	private static final String GRANT_TYPE_LOGIN = "password";

	private static final String SCOPE = "remote_services vehicle_data";

	private static final String TAG = "LoginOperation";

	@Override
	protected OperationResult onExecute(final e context, final Extras params)
	{

		final Bundle result = new Bundle();

		final CDCommPreferences cdcommPrefs = CDCommPreferences.getInstance();

		// The hash is reset before any network work, so it stays 0 even when login fails.
		cdcommPrefs.edit().putUserHash(0).commit();

		// The record may be null when no login was ever stored, and that null is passed on to
		// saveLoginData.
		final LoginRecord loginData = (LoginRecord) SQuery.c().b(CDCommContract.Login.CONTENT_URI);

		try
		{

			// calling service
			final CDComm service = BuildEnvironmentUtils.getBuildEnvironment(context.d()).getRestClient();

			int code;
			final LoginRequest loginRequest = new LoginRequest();
			// On the refresh path the bundle gets no return_code entry.
			if((loginData != null) && (loginData.getCode() == 200))
				code = RefreshTokenOperation.refreshToken(context.d(), loginData);
			else
			{
				// setting params
				loginRequest.setGrantTypeParam(GRANT_TYPE_LOGIN);
				loginRequest.setUsernameParam(params.username);
				loginRequest.setPasswordParam(params.password);
				loginRequest.setScopeParam(SCOPE);
				// Both timeouts are 60000 ms, which is 60 seconds.
				loginRequest.setReadTimeout(60000);
				loginRequest.setConnectTimeout(60000);

				// the call
				final j<LoginResult> loginInvoke = service.login(loginRequest);
				final LoginResult loginResult = loginInvoke.d();
				// The existing record, possibly null, is passed so saveLoginData can store the
				// response code and result.
				DatabaseHelper.saveLoginData(loginData, loginInvoke.a(), loginResult);
				code = loginInvoke.a();
				result.putInt("return_code", code);
			}

			if(params.requestAllVehicles && (code == 200))
				Ops.a(RequestAllVehiclesOperation.newIntent());
		}
		catch(final ServiceException e)
		{
			L.e(TAG, e.getMessage());
			DatabaseHelper.saveLoginData(loginData, 0, "timeout", e.getMessage());
			return OperationResult.b(e);
		}
		catch(final Exception e)
		{
			L.e(TAG, e.getMessage());
			DatabaseHelper.saveLoginData(loginData, 0, "technical error", e.getMessage());
			return OperationResult.b(e);
		}
		return OperationResult.b(result);
	}
}
