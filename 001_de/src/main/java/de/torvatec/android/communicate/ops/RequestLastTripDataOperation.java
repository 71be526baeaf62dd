/*
 * Hands a new, empty Bundle to OperationResult.b without reading its arguments or calling the REST
 * client, so no stored data changes.
 */
package de.torvatec.android.communicate.ops;

import android.os.Bundle;

import com.robotoworks.mechanoid.ops.OperationResult;
import com.robotoworks.mechanoid.ops.e;

public class RequestLastTripDataOperation extends AbstractRequestLastTripDataOperation
{

	@Override
	protected OperationResult onExecute(e context, Extras args)
	{
		final Bundle returnValue = new Bundle();

		return OperationResult.b(returnValue);
	}
}
