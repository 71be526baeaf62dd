/*
 * Queues a GetChargingStationFilterOperation for the given latitude, longitude and radius, with an
 * empty last argument. It always returns an empty bundle, whether or not a request was queued.
 */
package de.torvatec.android.communicate.ops;

import android.os.Bundle;

import com.robotoworks.mechanoid.ops.OperationResult;
import com.robotoworks.mechanoid.ops.Ops;
import com.robotoworks.mechanoid.ops.e;

/**
 * Requests the charging station filter when some plug types have no label yet.
 */
public class CheckForChargingstationsFilterInfoUnrequestedOperation extends AbstractCheckForChargingstationsFilterInfoUnrequestedOperation {

    @Override
    protected OperationResult onExecute(final e c, final Params params) {
        // Because of the &&, fillMissingPlugLabels is not called at all while c.c() is true.
        if (!c.c() && OpsHelper.fillMissingPlugLabels()) {
            Ops.execute(GetChargingStationFilterOperation.newIntent(params.latitude, params.longitude, params.radius, ""));
        }
        return OperationResult.b(new Bundle());
    }
}
