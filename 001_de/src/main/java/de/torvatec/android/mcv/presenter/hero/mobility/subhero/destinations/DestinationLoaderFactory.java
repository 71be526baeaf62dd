/*
 * Creates the cursor loader behind the last-destinations list. It reads the currently selected
 * vehicle from the data manager and, only when one exists, builds a Loader from an SQuery chain.
 * That chain is given the last-destination usage value, the DESTINATION type name, the vehicle's
 * VIN, the Poi content URI and "distance2current".
 */
package de.torvatec.android.mcv.presenter.hero.mobility.subhero.destinations;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.content.Loader;

import com.robotoworks.mechanoid.db.SQuery;

import de.torvatec.android.communicate.common.PoiHelper;
import de.torvatec.android.communicate.sqlite.CDCommContract;
import de.torvatec.android.remote.communication.CommunicationFactory2;
import de.torvatec.android.remote.model.dto.Poi;
import de.torvatec.android.remote.model.dto.VehicleList;

public class DestinationLoaderFactory {

  public static Loader<Cursor> createLoader(final Context context) {
    final VehicleList.Vehicle vehicle =
        CommunicationFactory2.getDataManager(context.getApplicationContext()).getSelectedVehicle();

    // Stays null when no vehicle is selected, so callers receive a null loader rather than a query
    // without a VIN.
    Loader<Cursor> loader = null;
    if (vehicle != null) {
      loader = SQuery
          .c()
          .a("localSearchId", " = ", PoiHelper.PoiUsage.LAST_DESTINATION.getValue())
          .a("type", " = ", Poi.DestinationType.DESTINATION.name())
          .a("vin", " = ", vehicle.getVin())
          .b(CDCommContract.Poi.CONTENT_URI, (String[]) null, "distance2current");
    }
    return loader;
  }
}
