/*
 * Refreshes the selected vehicle's last-destination POIs from the REST service and stores them in
 * the Poi table. Nothing is fetched unless the device is online, the vehicle's support flag is
 * SUPPORTED, the vehicle has a status, and OpsHelper reports the last GET_LAST_DESTINATIONS call
 * is old enough or params.force is set. Non-favorite last-destination rows for this VIN are
 * filtered out first. Then each returned destination is matched to a stored POI by timestamp,
 * filled in, given a distance to the car and saved. Any exception ends the run and is logged and
 * returned through OperationResult.
 */
package de.torvatec.android.communicate.ops;

import android.os.Bundle;

import com.robotoworks.mechanoid.db.SQuery;
import com.robotoworks.mechanoid.net.j;
import com.robotoworks.mechanoid.ops.OperationResult;
import com.robotoworks.mechanoid.ops.e;

import de.torvatec.android.common.util.L;
import de.torvatec.android.communicate.common.BuildEnvironmentUtils;
import de.torvatec.android.communicate.common.MobilityAlgorithm;
import de.torvatec.android.communicate.common.NetworkHelper;
import de.torvatec.android.communicate.common.PoiHelper;
import de.torvatec.android.communicate.rest.CDComm;
import de.torvatec.android.communicate.rest.DestinationNet;
import de.torvatec.android.communicate.rest.GetDestinationsRequest;
import de.torvatec.android.communicate.rest.GetDestinationsResult;
import de.torvatec.android.communicate.rest.RequestHelper;
import de.torvatec.android.communicate.sqlite.CDCommContract;
import de.torvatec.android.communicate.sqlite.DatabaseHelper;
import de.torvatec.android.communicate.sqlite.PoiRecord;
import de.torvatec.android.communicate.utils.CarTools;
import de.torvatec.android.remote.model.cache.DataManager;
import de.torvatec.android.remote.model.dto.Poi;
import de.torvatec.android.remote.model.dto.RangeSpiderData;
import de.torvatec.android.remote.model.dto.VehicleList;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class GetLastDestinationsOperation extends AbstractGetLastDestinationsOperation
{

	@Override
	protected OperationResult onExecute(final e context, final Params params)
	{
		final Bundle result = new Bundle();
		// The 'Z' pattern expects an offset such as +0100. A createdAt string in any other form
		// makes parse throw, which ends the loop through the catch below and leaves rows saved so
		// far in place.
		final SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.getDefault());
		try
		{
			if(NetworkHelper.isOnline(context.d()))
			{
				// getting selected vehicle
				final VehicleList.Vehicle vehicle = DataManager.getDataManager(context.d()).getSelectedVehicle();
				// Only SUPPORTED turns on the remote call. A null flag or any other activation
				// value skips the whole refresh.
				final boolean needRemoteCall =
						(vehicle.getSupportLastDestinations() != null && vehicle.getSupportLastDestinations() == VehicleList.Vehicle.Activation.SUPPORTED);
				// The calculation kind is passed through its ordinal so the MobilityAlgorithm
				// result becomes a ReachabilityCalculation for calculatePoiDistance2car.
				final MobilityAlgorithm.ReachabilityCalculation kind = MobilityAlgorithm.ReachabilityCalculation.fromOrdinal(MobilityAlgorithm.getCalculationKind(vehicle).ordinal());
				final RangeSpiderData.RangeSpider rangeSpider = vehicle.getRangeSpider();

				if(vehicle.getVehicleStatus() != null)
				{
					if(needRemoteCall)
					{
						if(OpsHelper.isLastCallTimes2Old(params.force,
								"de.torvatec.android.communicate.ops.CDCommLocalSearchService.actions.GET_LAST_DESTINATIONS"))
						{
							final int remainingRangeElectric = vehicle.getVehicleStatus().getRemainingRangeElectric();
							final int maxRangeElectric = vehicle.getVehicleStatus().getMaxRangeElectric();
							// A vehicle with no position gives latitude and longitude 0.0, and
							// distances are then computed from that point.
							final Double carLat =
									vehicle.getVehicleStatus().getPosition() == null ? 0.0 : vehicle.getVehicleStatus().getPosition().getLatitude();
							final Double carLon =
									vehicle.getVehicleStatus().getPosition() == null ? 0.0 : vehicle.getVehicleStatus().getPosition().getLongitude();
							// The i8 flag is whatever CarTools.isBodyTypeI12 returns for the body
							// type, and it is only passed on to the distance calculation.
							final boolean i8 = CarTools.isBodyTypeI12(vehicle.getBodyType());

							// calling service
							final CDComm service = BuildEnvironmentUtils.getBuildEnvironment(context.d()).getRestClient();

							// the call
							final GetDestinationsRequest request = new GetDestinationsRequest(vehicle.getVin());
							// The request must be prepared by RequestHelper before it is handed to
							// the REST client.
							RequestHelper.prepareRequest(context.d(), request);
							final j<GetDestinationsResult> getDestinationsInvoke = service.getDestinations(request);
							getDestinationsInvoke.b();

							// the result
							final GetDestinationsResult getDestinationsResult = getDestinationsInvoke.d();

							// delete old datas
							SQuery.c()
									.a("localSearchId",
											" = ",
											PoiHelper.PoiUsage.LAST_DESTINATION.getValue())
									.a("favorite", " != ", 1)
									.a("vin",
											" = ",
											vehicle.getVin())
									.c(CDCommContract.Poi.CONTENT_URI);

							// The counter is 1-based so it equals the list size exactly on the
							// final destination. With 3 destinations, only the third gets isLast
							// true for save and address lookup.
							int idx = 1;
							for(DestinationNet dnet : getDestinationsResult.getDestinationNetContainer().getDestinations())
							{
								// The same timestamp is both the lookup key for an existing POI
								// and the value stored in updated.
								final long dt = inputFormat.parse(dnet.getCreatedAt()).getTime();

								PoiRecord poi = (PoiRecord) SQuery.c()
										.a("updated", " = ", dt)
										.b(CDCommContract.Poi.CONTENT_URI);

								// A stored row with the same updated value is reused and marked
								// favorite; otherwise a new record is created as non-favorite.
								if(poi != null)
									poi.setFavorite(true);
								else
								{
									poi = new PoiRecord();
									poi.setFavorite(false);
								}

								poi.setVin(vehicle.getVin());

								poi.setLat(DatabaseHelper.round6dig(dnet.getLat()));
								poi.setLon(DatabaseHelper.round6dig(dnet.getLon()));
								poi.setStreet(dnet.getStreet());
								poi.setStreetNumber(dnet.getStreetNumber());
								poi.setCity(dnet.getCity());
								poi.setCountry(dnet.getCountry());
								// A null or empty type is stored as the UNDEFINED PoiType name.
								if(dnet.getType() == null || dnet.getType().equals(""))
									poi.setType(Poi.PoiType.UNDEFINED.name());
								else
									poi.setType(dnet.getType());
								poi.setUpdated(dt);

								poi.setLocalSearchId(PoiHelper.PoiUsage.LAST_DESTINATION.getValue());

								// The distance and reachability fields are computed on the record
								// before it is saved, using the car position, both electric
								// ranges, the kind, i8 and the range spider.
								MobilityAlgorithm.calculatePoiDistance2car(poi,
										carLat,
										carLon,
										remainingRangeElectric,
										maxRangeElectric,
										kind,
										i8,
										rangeSpider);

								final boolean isLast =
										(idx == getDestinationsResult.getDestinationNetContainer().getDestinations().size());
								poi.save(isLast);

								// resolve the address
								if(((poi.getStreet() == null) || poi.getStreet().equals(""))
										&& ((poi.getStreetNumber() == null) || poi.getStreetNumber().equals(""))
										&& ((poi.getCity() == null) || poi.getCity().equals("")))
									if(poi.getLat() != 0.0)
									{
										// This runs only when street, street number and city are
										// all null or empty and latitude is not exactly 0.0. The
										// isLast flag is passed along with the record.
										PoiHelper.getAddressFromLocation(context.d(), poi, isLast);
									}
								idx++;
							}
						}
					}
				}
			}
		}
		catch(final Exception e)
		{
			L.e(e.getMessage());
			return OperationResult.b(e);
		}
		return OperationResult.b(result);
	}
}
