/*
 * Fetches bike points near a position from the REST client and mirrors them into the local Bike
 * table. onExecute asks isRequestRequired whether a call is due and builds the request with a
 * clamped radius and a default result count. It then calls doCallABike up to four times while no
 * points come back. doCallABike first purges rows older than CACHE_MINUTES through deleteOldBikes,
 * then bulk-inserts new bikes and updates known ones in place. It records the called position
 * under the BIKE call type, the same type isRequestRequired passes to
 * OpsHelper.blockRequest2often. Queued GET_BIKES operations older than the current request are
 * cleared at the end.
 */
package de.torvatec.android.communicate.ops;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import com.robotoworks.mechanoid.db.SQuery;
import com.robotoworks.mechanoid.net.ServiceException;
import com.robotoworks.mechanoid.net.j;
import com.robotoworks.mechanoid.ops.OperationResult;
import com.robotoworks.mechanoid.ops.e;

import de.torvatec.android.common.util.L;
import de.torvatec.android.communicate.common.BuildEnvironmentUtils;
import de.torvatec.android.communicate.rest.BikeNet;
import de.torvatec.android.communicate.rest.CDComm;
import de.torvatec.android.communicate.rest.GetCallABikeRequest;
import de.torvatec.android.communicate.rest.GetCallABikeResult;
import de.torvatec.android.communicate.rest.RequestHelper;
import de.torvatec.android.communicate.sqlite.BikeRecord;
import de.torvatec.android.communicate.sqlite.CDCommContract;
import de.torvatec.android.communicate.sqlite.DatabaseHelper;
import de.torvatec.android.communicate.utils.CountryUtils;
import de.torvatec.android.remote.model.dto.GeoPosition;

import java.util.ArrayList;
import java.util.List;

public class GetBikesOperation extends AbstractGetBikesOperation {

	/**
	 * Result count sent when params.maxResults is 0.
	 */
	private static final int DEFAULT_RESULTS = 100;
	private static final String BIKE_CATEGORY = "bikes";
	/**
	 * Extra attempts after the first when a call returns no points: retrys 0, 1 and 2 go round
	 * again and retrys 3 stops, so there are at most four calls.
	 */
	private static final int MAX_REQUEST_4RETRY = 3;

	/** in germany we set plane distance between current location and germanys center to 470km */
	private static final int GERMANY_RADIUS_KM = 470;
	/** latitude of what WE think to be Germanys center */
	private static final double GERMANY_MIDDLE_LATITUDE = 51.212799;
	/** longitude of what WE think to be Germanys center */
	private static final double GERMANY_MIDDLE_LONGITUDE = 10.718167;

	/**
	 * Age limit for both the delete cutoff in deleteOldBikes (5 * 60 * 1000 = 300000 ms) and the
	 * request throttle in isRequestRequired.
	 */
	public static final int CACHE_MINUTES = 5;

	public static final int REQUEST_LIMIT = 30;
	public static final int REQUEST_RADIUS_CHANGE_KM = 3;
	/**
	 * Upper clamp for the request radius; a params.radius of 150 is sent as 100.
	 */
	private static final int RADIUS_MAX_KM = 100;

	@Override
	protected OperationResult onExecute(e operation, BikesParams params) {

		// Never filled in this method, so both a successful run and a skipped run return an empty
		// Bundle.
		final Bundle data = new Bundle();

		final GeoPosition pos = new GeoPosition(params.latitude, params.longitude);
		// No web call at all when operation.c() returns true or isRequestRequired rejects the
		// position; the method then goes straight to the empty result.
		if (!operation.c() && isRequestRequired(operation.d(), pos)) {
			try {
				CDComm cdComm = BuildEnvironmentUtils.getBuildEnvironment(operation.d()).getRestClient();
				int radius = params.radius;
				if (radius > RADIUS_MAX_KM) {
					radius = RADIUS_MAX_KM;
				}
				GetCallABikeRequest request = new GetCallABikeRequest();
				RequestHelper.prepareRequest(operation.d(), request);
				request.setLatParam(params.latitude);
				request.setLonParam(params.longitude);
				// A radius of 0 is sent as 1, after the clamp above.
				request.setRadiusParam(radius != 0 ? radius : 1);
				request.setMaxresultsParam((params.maxResults != 0 ? params.maxResults : DEFAULT_RESULTS));
				request.setCategoryParam(BIKE_CATEGORY);
				// The loop ends only through the breaks: on a non-zero point count, or on zero
				// points once retrys reaches MAX_REQUEST_4RETRY or operation.c() turns true.
				// Before each retry OpsHelper.cleanQueueFromOlderOperationsInclusiveSelf is called
				// for the GET_BIKES action.
				for (int retrys = 0; retrys >= 0; retrys++) {
					int pois = doCallABike(operation, cdComm, request, pos, retrys);
					if (pois == 0) {
						if(retrys < MAX_REQUEST_4RETRY && !operation.c()){
							OpsHelper.cleanQueueFromOlderOperationsInclusiveSelf("de.torvatec.android.communicate.ops.CDCommBikeService.actions.GET_BIKES");
						}
						else break;
					} else {
						break;
					}
				}
				// cleanup queue
				final String action = "de.torvatec.android.communicate.ops.CDCommBikeService.actions.GET_BIKES";
				// The REQUEST_ID extra, -1 when absent, identifies this run for the queue cleanup
				// of the GET_BIKES action.
				final int reqId = operation.e().getIntExtra("com.robotoworks.mechanoid.op.extras.REQUEST_ID", -1);
				final int size = OpsHelper.cleanQueueFromOlderOperations(action, reqId);
				L.debug("GetBikesOperation: size:" + size);
			} catch (Exception e) {
				L.error(e.getMessage());
				return OperationResult.b(e);
			}
		}
		return OperationResult.b(data);
	}

	private int doCallABike(e operation, CDComm cdComm, GetCallABikeRequest request, GeoPosition pos, int retrys) throws ServiceException {

		List<ContentValues> vals = new ArrayList<ContentValues>();

		// Any exception thrown while fetching or reading the response leaves the table untouched,
		// because deleteOldBikes runs only after the result is read.
		j<GetCallABikeResult> bikeResponse = cdComm.getCallABike(request);
		bikeResponse.b();

		final GetCallABikeResult result = bikeResponse.d();
		// Stale rows are purged on every call, even when the response has no bike container; the
		// count only feeds the log line.
		int deleted = deleteOldBikes(pos);
		int update = 0;
		if (result.getBikeContainer() != null) {
			// save bikes
			for (BikeNet dto : result.getBikeContainer().getPois()) {
				// An existing row is matched on name and number; a null name is matched as the
				// empty string.
				BikeRecord dbBike = SQuery.c().a("name", " = ", (dto.getName() == null ? "" : dto.getName())).a("number", " = ", dto.getNumber()).b(CDCommContract.Bike.CONTENT_URI);
				if (dbBike == null) {
					// New bikes are collected as ContentValues for one bulk insert; coordinates
					// are stored rounded to six digits and again to five digits in lat5/lon5.
					CDCommContract.Bike.Builder chargingstationDbBuilder = CDCommContract.Bike.newBuilder();
					chargingstationDbBuilder.setCanBeRented(dto.isCanBeRented());
					chargingstationDbBuilder.setCanBeReturned(dto.isCanBeReturned());
					chargingstationDbBuilder.setCreated(System.currentTimeMillis());
					chargingstationDbBuilder.setDistance(dto.getDistance());
					chargingstationDbBuilder.setLat(DatabaseHelper.round6dig(dto.getLat()));
					chargingstationDbBuilder.setLon(DatabaseHelper.round6dig(dto.getLon()));
					chargingstationDbBuilder.setLat5(DatabaseHelper.round5dig(dto.getLat()));
					chargingstationDbBuilder.setLon5(DatabaseHelper.round5dig(dto.getLon()));
					chargingstationDbBuilder.setMaxSlots(dto.getMaxSlots());
					chargingstationDbBuilder.setName(dto.getName());
					chargingstationDbBuilder.setNumber(dto.getNumber());
					chargingstationDbBuilder.setProviderName(dto.getProviderName());
					chargingstationDbBuilder.setUsedSlots(dto.getUsedSlots());
					vals.add(chargingstationDbBuilder.getValues());
				} else {
					// Known bikes are updated and saved one by one. Name, provider and coordinates
					// keep their first stored values, and created is refreshed, so the row passes
					// the next age purge.
					dbBike.setCanBeRented(dto.isCanBeRented());
					dbBike.setCanBeReturned(dto.isCanBeReturned());
					dbBike.setCreated(System.currentTimeMillis());
					dbBike.setDistance(dto.getDistance());
					dbBike.setMaxSlots(dto.getMaxSlots());
					dbBike.setNumber(dto.getNumber());
					dbBike.setUsedSlots(dto.getUsedSlots());
					dbBike.save(false);
					update++;
				}
			}
			// save call
			if (result.getBikeContainer().getPois().size() > 0) {
				// Only a response with at least one point records the position under the BIKE call
				// type.
				OpsHelper.markPositionCalled(pos.getLatitude(), pos.getLongitude(), OpsHelper.WebCallLatLnt.BIKE);
			}
			if (vals.size() > 0) {
				// Copied into an array because bulkInsert takes ContentValues[].
				ContentValues[] valuesArray = new ContentValues[vals.size()];
				int i = 0;
				for (ContentValues b : vals) {
					valuesArray[i++] = b;

				}
				ContentResolver cr = operation.d().getContentResolver();
				cr.bulkInsert(CDCommContract.Bike.CONTENT_URI, valuesArray);
			}
			// When nothing was inserted but rows were updated, observers of the bike URI are
			// notified here explicitly.
			if(vals.size() == 0 && update > 0){
				operation.d().getContentResolver().notifyChange(CDCommContract.Bike.CONTENT_URI, null);
			}
			final String action = "de.torvatec.android.communicate.ops.CDCommBikeService.actions.GET_BIKES";
			final int reqId = operation.e().getIntExtra("com.robotoworks.mechanoid.op.extras.REQUEST_ID", -1);
			final int opCount = OpsHelper.getOperationCount(action, reqId);

			String txt = "BikesPois" + DatabaseHelper.round6dig(pos.getLatitude()) + "/" + DatabaseHelper.round6dig(pos.getLongitude()) + " DB:" + SQuery.c().d(CDCommContract.Bike.CONTENT_URI) + " g:" + result.getBikeContainer().getPois().size()
					+ " d:" + deleted + " i:" + vals.size() + " u:" + update + " queue:" + opCount + "/" + retrys;
			// Points that arrive only after a retry are logged at warn level; every other outcome
			// is logged at info.
			if(result.getBikeContainer().getPois().size() > 0 && retrys > 0)L.warn(txt);
			else L.info(txt);//INFO
		}
		// A missing container counts as zero points, which makes onExecute retry.
		return result.getBikeContainer() != null ? result.getBikeContainer().getPois().size() : 0;
	}

	/**
	 * check if start a request is required
	 */
	private boolean isRequestRequired(Context c, GeoPosition pos) {
		// is Europe
		if (!CountryUtils.isEurope(c)) {
			// First of four gates: Europe, bike display setting, distance to Germany, then a
			// recent call. The first gate that fails means no web request.
			return false;
		}
		// bikes are shown
		else if (!CountryUtils.showBikes(c)) {
			return false;
		}
		// is Germany
		else if (!isGermanyBasedOnLocation(pos)) {
			return false;
		} 
		// webcall recently
		else if (OpsHelper.blockRequest2often(pos, 1, OpsHelper.WebCallLatLnt.BIKE, CACHE_MINUTES)) {
			// OpsHelper.blockRequest2often is asked with the BIKE call type and CACHE_MINUTES, the
			// same age limit deleteOldBikes uses.
			return false;
		}
		return true;
	}

	/**
	 * Service Method for Bike: delete bikes older than CACHE_MINUTES and update the distances
	 * 
	 * @param pos current position
	 * @return number of deleted records
	 */
	public static int deleteOldBikes(GeoPosition pos) {
		// delete bikes if too old
		int isDeleted = SQuery.c().a("created", " < ", System.currentTimeMillis() - CACHE_MINUTES * 60 * 1000).a(CDCommContract.Bike.CONTENT_URI, false);
		DatabaseHelper.setDistance2Bikes(pos);
		return isDeleted;
	}

	/**
	 * check if the location is germany
	 * @param myposition
	 * @return true/false location is near with 470km to Germany
	 */
	private boolean isGermanyBasedOnLocation(GeoPosition myposition) {
		// Location.distanceTo returns metres, so the 470 km radius is compared as 470000. A
		// position at the centre gives 0 and counts as inside; one about 500 km away does not.
		Location myLocation = new Location("current");
		myLocation.setLatitude(myposition.getLatitude());
		myLocation.setLongitude(myposition.getLongitude());

		Location germanyMiddle = new Location("germany");
		germanyMiddle.setLatitude(GERMANY_MIDDLE_LATITUDE);
		germanyMiddle.setLongitude(GERMANY_MIDDLE_LONGITUDE);

		boolean result = myLocation.distanceTo(germanyMiddle) < GERMANY_RADIUS_KM * 1000;
		// The distance is computed a second time only for the log, rounded to whole kilometres.
		L.debug("Germany " + result + " distance:" + Math.round(myLocation.distanceTo(germanyMiddle) / 1000) + "km");
		return result;
	}
}
