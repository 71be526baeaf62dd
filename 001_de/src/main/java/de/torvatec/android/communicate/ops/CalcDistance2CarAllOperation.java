/*
 * Looks up the selected vehicle's range spider and turns the ordinal in params into a reachability
 * mode. It then has DatabaseHelper update the POI rows and afterwards the charging-station rows
 * from the car position and the remaining and maximum electric range. Only the POI content URI is
 * notified, even though charging stations were updated too. Any exception on the way is handed to
 * OperationResult.b in place of the position bundle.
 */
package de.torvatec.android.communicate.ops;

import android.os.Bundle;

import com.robotoworks.mechanoid.ops.OperationResult;
import com.robotoworks.mechanoid.ops.e;

import de.torvatec.android.communicate.common.MobilityAlgorithm;
import de.torvatec.android.communicate.sqlite.CDCommContract;
import de.torvatec.android.communicate.sqlite.DatabaseHelper;
import de.torvatec.android.remote.communication.CommunicationFactory2;
import de.torvatec.android.remote.model.dto.RangeSpiderData;

/**
 * Updates the distance to the car and the reachability of the pois and charging stations; the result carries the car position.
 */
public class CalcDistance2CarAllOperation extends AbstractCalcDistance2CarAllOperation {

    @Override
    protected OperationResult onExecute(final e c, final Params params) {
        final Bundle result = new Bundle();
        try {
            // calcKind arrives as an int ordinal and is turned back into the enum constant here.
            final MobilityAlgorithm.ReachabilityCalculation kind = MobilityAlgorithm.ReachabilityCalculation.fromOrdinal(params.calcKind);
            // A selected vehicle is required; if getSelectedVehicle returns null, the resulting
            // NullPointerException is caught below and returned instead of a position.
            final RangeSpiderData.RangeSpider spider = CommunicationFactory2.getDataManager(c.d()).getSelectedVehicle().getRangeSpider();
            final int pois = DatabaseHelper.setDistance2carPoi(params.carLat, params.carLon, params.rangeRemainingElectric,
                    params.maxRangeElectric, kind, params.i8, spider);
            DatabaseHelper.setDistance2carCS(params.carLat, params.carLon, params.rangeRemainingElectric,
                    params.maxRangeElectric, c.d(), kind, params.i8, spider);
            // Example: setDistance2carPoi returning 0 with force false sends no change notice;
            // returning 3, or force true, sends one.
            if (pois > 0 || params.force) {
                c.d().getContentResolver().notifyChange(CDCommContract.Poi.CONTENT_URI, null);
            }
            result.putDouble(EXTRA_CAR_LAT, params.carLat);
            result.putDouble(EXTRA_CAR_LON, params.carLon);
        } catch (Exception x) {
            return OperationResult.b(x);
        }
        return OperationResult.b(result);
    }
}
