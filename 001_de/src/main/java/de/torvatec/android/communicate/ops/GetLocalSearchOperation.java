/*
 * Runs a local POI search for the map position and query in the extras and stores the results
 * under extras.searchId. It returns an empty bundle early when context.c() is true, checked once
 * before the request is built and once before the call runs. After the call, POIs of the previous
 * run for this search id are unlinked and duplicates are cleared. A query record is then stored if
 * none exists, and each returned POI is saved through DatabaseHelper. Finally the bulk insert is
 * finished and older queued GET_LOCAL_SEARCH operations are removed.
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
import de.torvatec.android.communicate.common.PoiHelper;
import de.torvatec.android.communicate.rest.CDComm;
import de.torvatec.android.communicate.rest.GetLocalSearchRequest;
import de.torvatec.android.communicate.rest.GetLocalSearchResult;
import de.torvatec.android.communicate.rest.LocalSearchPoiNet;
import de.torvatec.android.communicate.rest.RequestHelper;
import de.torvatec.android.communicate.sqlite.CDCommContract;
import de.torvatec.android.communicate.sqlite.CDCommOpenHelper;
import de.torvatec.android.communicate.sqlite.DatabaseHelper;
import de.torvatec.android.communicate.sqlite.LocalSearchQueryRecord;
import de.torvatec.android.remote.model.cache.DataManager;
import de.torvatec.android.remote.model.dto.RangeSpiderData;
import de.torvatec.android.remote.model.dto.VehicleList;

public class GetLocalSearchOperation extends AbstractGetLocalSearchOperation
{

	@Override
	protected OperationResult onExecute(final e context, final Extras extras)
	{

		final Bundle result = new Bundle();

		// extras.calcKind holds an ordinal that is turned back into the ReachabilityCalculation
		// passed to savePois.
		final MobilityAlgorithm.ReachabilityCalculation kind = MobilityAlgorithm.ReachabilityCalculation.fromOrdinal(extras.calcKind);

		// These lookups sit outside the try, so an exception here is not turned into an
		// OperationResult by the catch below.
		final VehicleList.Vehicle vehicle = DataManager.getDataManager(context.d()).getSelectedVehicle();
		final RangeSpiderData.RangeSpider rangeSpider = vehicle.getRangeSpider();

		try
		{
			if(context.c())
				return OperationResult.b(result);

			// calling service
			final CDComm service = BuildEnvironmentUtils.getBuildEnvironment(context.d()).getRestClient();

			final GetLocalSearchRequest request = new GetLocalSearchRequest();
			RequestHelper.prepareRequest(context.d(), request);

			request.setLatParam(extras.mapLat);
			request.setLonParam(extras.mapLon);
			// The radius is capped at 1000 km: 2500 is sent as 1000.0, while 5 is sent unchanged
			// as 5.0.
			final double radius = extras.radiusKm > 1000 ? 1000.0 : extras.radiusKm;
			request.setRadiusParam(radius);
			request.setQueryParam(extras.query);

			// the call
			final j<GetLocalSearchResult> getLocalSearchInvoke = service.getLocalSearch(request);

			if(context.c())
				return OperationResult.b(result);

			// the result
			getLocalSearchInvoke.b();

			final GetLocalSearchResult getLocalSearchResult = getLocalSearchInvoke.d();

			// delete old local search
			deleteOldLocalSearch(extras.searchId);

			// saving local search query to db
			LocalSearchQueryRecord record = (LocalSearchQueryRecord) SQuery.c()
					.a("localSearchId", " = ", extras.searchId)
					.b(CDCommContract.LocalSearchQuery.CONTENT_URI);

			// An existing query record for this search id is kept as is; its position, query and
			// updated time are not refreshed.
			if(record == null)
			{
				record = new LocalSearchQueryRecord();
				record.setLocalSearchId(extras.searchId);
				record.setLat(extras.mapLat);
				record.setLon(extras.mapLon);
				record.setQuery(extras.query);
				record.setUpdated(System.currentTimeMillis());
				record.save(false);
			}

			// saving local search result to db
			if(getLocalSearchResult.getLocalSearchContainer() != null)
			{
				// With the 1-based counter, only the final POI in the list is saved with the last
				// flag true.
				int idx = 1;
				for(LocalSearchPoiNet lpoi : getLocalSearchResult.getLocalSearchContainer().getPois())
				{
					DatabaseHelper.savePois(lpoi,
							(idx == getLocalSearchResult.getLocalSearchContainer().getPois().size()),
							extras.searchId,
							extras.carLat,
							extras.carLon,
							extras.rangeRemainingElectric,
							extras.maxRangeElectric,
							kind,
							extras.i8,
							rangeSpider);
					idx++;
				}
			}
			// This runs even when the result has no container and no POI was saved.
			DatabaseHelper.finishPoiBulkInsert(context.d());

			// The request id comes from the operation intent, and is -1 when the extra is absent.
			OpsHelper.cleanQueueFromOlderOperations("de.torvatec.android.communicate.ops.CDCommLocalSearchService.actions.GET_LOCAL_SEARCH",
					context.e().getIntExtra("com.robotoworks.mechanoid.op.extras.REQUEST_ID", -1));

			L.info("GetLocalSearchOperation:" + extras.mapLat + "/" + extras.mapLon + " " + extras.searchId + " |" + extras.query);
		}
		catch(final Exception e)
		{
			L.e(e.getMessage());
			return OperationResult.b(e);
		}
		return OperationResult.b(result);
	}

	/**
	 * Unlinks the poi's of a given search id and removes old duplicates
	 *
	 * @param searchId the local search whose poi's are unlinked
	 */
	private void deleteOldLocalSearch(final int searchId)
	{
		// This filter selects every POI currently tied to this search id. The update reassigns
		// them to UNLINKED_FROM_SEARCH instead of deleting them, and the debug line logs the value
		// update returns.
		final SQuery filter = SQuery.c()
				.a("localSearchId",
						" = ",
						searchId);

		L.debug("clean:unlinked "
				+ CDCommContract.Poi.newBuilder()
				.setLocalSearchId(PoiHelper.PoiUsage.UNLINKED_FROM_SEARCH.getValue())
				.update(filter, false));

		// perform the duplicates cleaner
		clearnLocalSearchFromOldDuplicates();
	}

	/**
	 * Deletes duplicate non-favorite poi's and the phone numbers of deleted poi's
	 *
	 */
	public static void clearnLocalSearchFromOldDuplicates()
	{
		// Only rows with favorite 0 or null are grouped by name and street. Each group with more
		// than one row loses only its lowest _id per run: rows 4, 7 and 9 with the same name and
		// street lose only row 4.
		final String sql =
				"delete from Poi where _id in (select min(_id) from Poi where favorite = 0 or favorite is null group by name,street having count(*)>1 )";

		L.debug("clean:" + sql);
		// The statement runs directly on CDCommOpenHelper.database rather than through a content
		// URI.
		CDCommOpenHelper.database.execSQL(sql);

		// Phone numbers whose poiId no longer matches any Poi _id are targeted. These include the
		// numbers of rows removed by the statement above.
		L.debug("clean:del telnr:" + SQuery.c()
				.a("poiId not in ( select _id from Poi)")
				.a(CDCommContract.PoiPhoneNumber.CONTENT_URI, false));
	}

}
