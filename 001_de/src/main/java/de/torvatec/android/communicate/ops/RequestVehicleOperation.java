/*
 * Builds an empty Bundle and returns it through OperationResult.b, doing nothing with the context
 * or args it receives.
 */
package de.torvatec.android.communicate.ops;

import android.os.Bundle;

import com.robotoworks.mechanoid.ops.OperationResult;
import com.robotoworks.mechanoid.ops.e;

public class RequestVehicleOperation extends AbstractRequestVehicleOperation
{

	@Override
	protected OperationResult onExecute(e context, Args args)
	{
		final Bundle returnValue = new Bundle();

		return OperationResult.b(returnValue);
	}
}
