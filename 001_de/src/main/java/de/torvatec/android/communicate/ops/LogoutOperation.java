/*
 * Logs the user out: turns push off for the selected vehicle's VIN, builds a code = 200 filter on
 * the Login content URI, and starts the login activity named in the extras as a new task. Any
 * exception, including an unknown activity class name, is logged and returned through
 * OperationResult.
 */
package de.torvatec.android.communicate.ops;

import android.content.Intent;
import android.os.Bundle;

import com.robotoworks.mechanoid.db.SQuery;
import com.robotoworks.mechanoid.ops.OperationResult;
import com.robotoworks.mechanoid.ops.e;

import de.torvatec.android.common.util.L;
import de.torvatec.android.communicate.ops.gcm.Register4PushOperation;
import de.torvatec.android.communicate.sqlite.CDCommContract;
import de.torvatec.android.remote.model.cache.DataManager;

public class LogoutOperation extends AbstractLogoutOperation
{

	private static final String TAG = "LogoutOperation";

	@Override
	protected OperationResult onExecute(final e context, final Extras extras)
	{
		final Bundle result = new Bundle();
		try
		{
			// unregister from push on logout
			Register4PushOperation.doRegisterPush(context,
					DataManager.getDataManager(context.d()).getSelectedVehicle().getVin(),
					Register4PushOperation.PushType.OFF);

			// Class.forName throws ClassNotFoundException for an unknown name, which the catch
			// below handles. A null extra gives a null class.
			final Class<?> loginActivity =
					(extras.loginActivity != null) ? Class.forName(extras.loginActivity) : null;

			// clearing login data
			final SQuery filter = SQuery.c()
					.a("code",
							" = ",
							200);

			filter.c(CDCommContract.Login.CONTENT_URI);

			final Intent intent = new Intent(context.d(), loginActivity);
			// FLAG_ACTIVITY_NEW_TASK lets startActivity work from a context that is not an
			// Activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.d().startActivity(intent);
		}
		catch(final Exception e)
		{
			L.e(TAG, e.getMessage());
			return OperationResult.b(e);
		}
		return OperationResult.b(result);
	}

}
