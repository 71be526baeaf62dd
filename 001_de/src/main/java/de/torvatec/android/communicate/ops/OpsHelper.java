/*
 * Static helpers for the charging-station operations. internCS_searchStatic runs a static station
 * search through the REST client, saves each returned station through DatabaseHelper and
 * recomputes distances. Repeat calls are throttled in two ways: by web-call positions stored with
 * markPositionCalled and checked by distance2LastWebCall and blockRequest2often, and by per-key
 * timestamps in callMap. Other helpers trim dynamic-request id lists, prune stale filter
 * preferences and fill missing plug labels. The queue helpers walk the SparseArray from o.c() from
 * the highest index down, so the top-index entry of an action counts as the current one and lower
 * entries may be handed to Ops.a with an abort reason.
 */
package de.torvatec.android.communicate.ops;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.SparseArray;

import com.robotoworks.mechanoid.db.SQuery;
import com.robotoworks.mechanoid.net.j;
import com.robotoworks.mechanoid.ops.OperationResult;
import com.robotoworks.mechanoid.ops.e;
import com.robotoworks.mechanoid.ops.o;
import com.robotoworks.mechanoid.ops.Ops;

import de.torvatec.android.common.util.L;
import de.torvatec.android.communicate.common.BuildEnvironmentUtils;
import de.torvatec.android.communicate.common.MobilityAlgorithm;
import de.torvatec.android.communicate.prefs.CSFilterPreferences;
import de.torvatec.android.communicate.rest.CDComm;
import de.torvatec.android.communicate.rest.ChargingStationStaticNetV16;
import de.torvatec.android.communicate.rest.FilterItemNet;
import de.torvatec.android.communicate.rest.GetChargingstationSearchStaticRequest;
import de.torvatec.android.communicate.rest.GetChargingstationSearchStaticResult;
import de.torvatec.android.communicate.rest.RequestHelper;
import de.torvatec.android.communicate.sqlite.CDCommContract;
import de.torvatec.android.communicate.sqlite.ChargingConnectorRecord;
import de.torvatec.android.communicate.sqlite.DatabaseHelper;
import de.torvatec.android.communicate.sqlite.PlugCollectMissingRecord;
import de.torvatec.android.communicate.sqlite.WebCallLatLngRecord;
import de.torvatec.android.remote.communication.CommunicationFactory2;
import de.torvatec.android.remote.model.dto.GeoPosition;
import de.torvatec.android.remote.model.dto.RangeSpiderData;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;

public class OpsHelper
{

	/**
	 * Its constant names are stored as the callType column of WebCallLatLng records and used to
	 * filter those records, so the throttling for CHARGING and for BIKE is kept apart.
	 */
	public static enum WebCallLatLnt
	{
		CHARGING,
		BIKE;
	}

	/**
	 * Upper bound on ids sent in one dynamic request; a TOO_MUCH marker is also counted as this
	 * many stations.
	 */
	public static final int	CS_REQUEST_DYNAMIC_MAX			= 111;
	/**
	 * The full search radius: only searches with exactly this radius are recorded by
	 * markPositionCalled, and any other radius bypasses the throttle.
	 */
	public static final int	REQUEST_RADIUS_SIZE_KM			= 300;
	/**
	 * A new full-radius search is blocked while an earlier recorded call lies closer than this
	 * distance.
	 */
	public static final int	REQUEST_RADIUS_CHANGE_KM		= 100;
	public static final int	CS_THRESHOLD_TOO_OLD_MINUTES	= 5;

	/**
	 * Converted to minutes in internCS_searchStatic: 60 * 24 * 7 = 10080, so recorded search
	 * positions expire after seven days.
	 */
	private static final int CS_REQUEST_STATIC_DAYS_WAIT = 7;


	/**
	 * cleanQueueFromDynCSOperations stops counting once more than this many dynamic operations
	 * have been counted; later ones get the abort reason.
	 */
	private static final int MAX_DYN_CS_IN_QUEUE = 4;

	/**
	 * Ceiling on the summed estimated station count of counted dynamic operations; once the sum
	 * exceeds it, the remaining older operations get the abort reason.
	 */
	private static final int MAX_SUM_DYN_CS_IN_QUEUE = 40;

	// abort reason for an older operation stopped in the middle of the queue
	private static final int ABORT_MIDDLE_OF_QUEUE = 11;
	// abort reason for a dynamic operation stopped because too many are queued
	private static final int ABORT_MIDDLE_MAX_DYN_IN_QUEUE = 12;

	
	/**
	 * Marker that replaces an id list once it reaches CS_REQUEST_DYNAMIC_MAX entries.
	 */
	public static final String TOO_MUCH = ">tm";
	public static final String RUNTIME_INFO = "runtime_info";


	private final static String TAG = "GetChargingStationsStatic";
	
	/**
	 * 1 * 60 * 1000 * 5 = 300000 ms, i.e. five minutes.
	 */
	protected static final long MIN_UPDATE_DELTA = 1 * 60 * 1000 * 5;

	/**
	 * Maps a caller-chosen key to the time it last passed isLastCallTimes2Old; shared by every
	 * caller in the process.
	 */
	private static HashMap<String, Long> callMap = new HashMap<String, Long>();
	

	/**
	 * Estimates the id count from the string length alone, treating every 9 characters (including
	 * the appended space) as one id. For example, "12345678,87654321" gives (17 + 1) / 9 = 2. The
	 * TOO_MUCH marker counts as CS_REQUEST_DYNAMIC_MAX.
	 */
	public static int countDynChargingInOperation(String ids)
	{
		return (ids.equals(TOO_MUCH) ? OpsHelper.CS_REQUEST_DYNAMIC_MAX : (ids + " ").length() / 9);
	}
	
	/**
	 * @param json
	 *            - String of ids
	 * @return filtered json String
	 */
	public static String reduceIdsWhenAlreadyRequested(String json)
	{
		// do not request already requested Chargingstations within 5 minutes
	
		DecimalFormat df = new DecimalFormat("0.00");

		// limit the contents of json
		String rstJson = "";
		// Splitting "a,b,c" gives 3; an empty input still splits into one element.
		int countIn = json.split(",").length;

		// Lists of 111 or more ids, and the marker itself, are not looked up and come back as
		// TOO_MUCH.
		if (countIn<OpsHelper.CS_REQUEST_DYNAMIC_MAX && !json.equals(OpsHelper.TOO_MUCH))
		{
			long ms = System.currentTimeMillis();
			
			String[] projection =
				{ "charginstationId" };
			// Keeps only ids whose row has pendingRequest false and updatedDynamic older than
			// MIN_UPDATE_DELTA. The raw comma list is placed inside the in (...) condition, so it
			// must already be a valid comma-separated id list.
			SQuery where = SQuery.c()
				.a("pendingRequest", " = ", false)
    				.a("updatedDynamic", " < ", System.currentTimeMillis() - MIN_UPDATE_DELTA)
    				.a("charginstationId in (" + json + ")");

			Cursor chargingStationsCursor = where.a(CDCommContract.Chargingstation.CONTENT_URI, projection);
			int i = 0;
			// Ids are appended in cursor order with a leading comma; that comma is stripped below.
			// If no row matches, the result is an empty string rather than TOO_MUCH.
			while (chargingStationsCursor.moveToNext() && i < OpsHelper.CS_REQUEST_DYNAMIC_MAX)
			{
				rstJson = rstJson + "," + chargingStationsCursor.getString(0);
				i++;
			}

			if (rstJson.length() > 0)
				rstJson = rstJson.substring(1);
			chargingStationsCursor.close();
			ms = System.currentTimeMillis() - ms;
			int countOut = (rstJson.length() == 0 ? 0 : rstJson.split(",").length);
			
			L.b("reduceIdsWhenAlreadyRequested " + df.format(ms / 1000L) + "s in/out " + countIn + "/" + countOut + " " + json);
		} else
		{
			rstJson = OpsHelper.TOO_MUCH;
		}
		return rstJson;
	}

	/**
	 * @param bc
	 *            the operation context
	 * @param p
	 *            the search parameters
	 * @return the result with the runtime info, or the exception
	 */
	public static OperationResult internCS_searchStatic(e bc, AbstractGetChargingstationsStaticOperation.Params p)
	{
		Bundle extras = new Bundle();
		GeoPosition gpos = new GeoPosition(p.camaraLatitude, p.camaraLongitude);
		DecimalFormat df = new DecimalFormat("0.00");
		MobilityAlgorithm.ReachabilityCalculation calcKind = MobilityAlgorithm.ReachabilityCalculation.fromOrdinal(p.calcKind); 

		long time = System.currentTimeMillis();

		// A radius other than the full 300 km forces the request even when the throttle would
		// block it.
		boolean showProgress = p.radius != REQUEST_RADIUS_SIZE_KM;

		try
		{
			// Runs the search if no recorded CHARGING call within 100 km is younger than 10080
			// minutes, or if the radius differs from 300 km. Otherwise nothing is fetched and an
			// empty extras Bundle is returned.
			if (!blockRequest2often(gpos, REQUEST_RADIUS_CHANGE_KM, OpsHelper.WebCallLatLnt.CHARGING, 60 * 24 * CS_REQUEST_STATIC_DAYS_WAIT) || showProgress)
			{
				CDComm restService = BuildEnvironmentUtils.getBuildEnvironment(bc.d()).getRestClient();
	
				GetChargingstationSearchStaticRequest request = new GetChargingstationSearchStaticRequest();
				RequestHelper.prepareRequest(bc.d(), request);
	
				double camaraLat = p.camaraLatitude;
				double camaraLng = p.camaraLongitude;
				request.setLatParam(camaraLat);
				request.setLonParam(camaraLng);
				request.setRadiusParam(p.radius);
				// A limit of zero or less leaves the limit parameter unset.
				if (p.limit > 0)
					request.setLimitParam(p.limit);
	
				request.setFreeChargeParam(p.freeCharge);
				request.setOpen24hParam( p.open24h);
				if (p.location!=null)
					request.setLocationParam(p.location);
				if (p.access!=null)
					request.setAccessParam(p.access);
				request.setPreferredPartnerParam(p.preferredPartner);
				if (p.operator!=null)
					request.setOperatorParam(p.operator);
				if (p.plugType!=null)
					request.setPlugTypeParam(p.plugType);
				if (p.authenticationMethod!=null)
					request.setAuthenticationMethodParam(p.authenticationMethod);
				if (p.paymentMethod!=null)
					request.setPaymentMethodParam(p.paymentMethod);
				if (p.supportedChargingModes != null && p.supportedChargingModes.length()>0)
					request.setSupportedChargingModesParam(p.supportedChargingModes);
	
				j<GetChargingstationSearchStaticResult> req = restService.getChargingstationSearchStatic(request);
				req.b();
				// The position is recorded after req.b() and before req.d(), so a full-radius
				// search is recorded even if reading the result then throws.
				if (p.radius == REQUEST_RADIUS_SIZE_KM)
					markPositionCalled(p.camaraLatitude, p.camaraLongitude, WebCallLatLnt.CHARGING);
	
				long time0 = System.currentTimeMillis();
				GetChargingstationSearchStaticResult rst = req.d();

				String timeRequest = "time request " + df.format((System.currentTimeMillis() - time) / 1000L) + "s";
				String timeParsing = "time parsing " + df.format((System.currentTimeMillis() - time0) / 1000L) + "s";
	
				List<ChargingStationStaticNetV16> nearCSList = rst.getChargingStationsStaticContainer().getChargingstations();

				RangeSpiderData.RangeSpider rs = CommunicationFactory2.getDataManager(bc.d()).getSelectedVehicle().getRangeSpider();
				time0 = System.currentTimeMillis();
				// Every station is passed to saveChargingStationStatic with the car position,
				// ranges and the selected vehicle's range spider. finishStaticBulkInsert then
				// returns the count shown as records in the overall timing.
				for (ChargingStationStaticNetV16 item : nearCSList) {
					DatabaseHelper.saveChargingStationStatic(item, p.rangeRemainingElectric, p.maxRangeElectric, p.carLatitude, p.carLongitude, calcKind, p.i8Enabled, rs);
				}
				int ins = DatabaseHelper.finishStaticBulkInsert(bc.d());
				String timeInsert = "time insert  " + df.format((System.currentTimeMillis() - time0) / 1000L) + "s";
	
				time0 = System.currentTimeMillis();
				// Distances to the camera and the car are recomputed only when stations were
				// returned, and not when bc.c() holds for a full-radius search.
				if (nearCSList.size() > 0)
				{
					if (!bc.c() || p.radius != REQUEST_RADIUS_SIZE_KM)
					{
						DatabaseHelper.setDistance2current(new GeoPosition(p.camaraLatitude, p.camaraLongitude), true, bc.d());
						bc.d().getContentResolver().notifyChange(CDCommContract.ChargingSmall.CONTENT_URI, null);
						DatabaseHelper.setDistance2carCS (p.carLatitude, p.carLongitude, p.rangeRemainingElectric, p.maxRangeElectric, bc.d(), calcKind, p.i8Enabled, rs);
					}
				}
	
				String timeRun = "time run     " + df.format((System.currentTimeMillis() - time0) / 1000L) + "s";
				String timeOverall = "time overall " + df.format((System.currentTimeMillis() - time) / 1000L) + "s records:" + ins + "/" + nearCSList.size();
	
				L.b(TAG,timeRequest);
				L.b(TAG,timeParsing);
				L.b(TAG,timeInsert);
				L.b(TAG,timeRun);
				L.b(TAG,timeOverall);
				// Only the request, insert and overall timings go into the returned extras; the
				// parsing and run timings are only logged.
				extras.putString(RUNTIME_INFO, timeRequest + "\n" + timeInsert + "\n" + timeOverall);
	
				// When PlugCollectMissing still has rows after the database-based fill, an intent
				// from GetChargingStationFilterOperation.newIntent for the same position and
				// radius is passed to Ops.a.
				if (fillMissingPlugLabels())
					Ops.a(GetChargingStationFilterOperation
						.newIntent(p.camaraLatitude, p.camaraLongitude, p.radius, ""));
				
			}

		} catch (Exception ex)
		{
			// Any failure above, including a missing container in the result, ends here. The
			// Chargingstation URI is notified and the exception is wrapped in the result instead
			// of extras.
			L.e(TAG,ex.getMessage() + " token:");
			
			bc.d().getContentResolver().notifyChange(CDCommContract.Chargingstation.CONTENT_URI, null);
			return OperationResult.b(ex);
		}

		return OperationResult.b(extras);
	}

	/**
	 * stores the current point of the camara request
	 * 
	 */
	public static void markPositionCalled (double latitude, double longitude, WebCallLatLnt callKind)
	{
		WebCallLatLngRecord rec = new WebCallLatLngRecord ();
		rec.setLat (latitude);
		rec.setLon (longitude);
		// toString of this enum equals its name, which matches the callKind.name() filter used by
		// distance2LastWebCall.
		rec.setCallType(callKind.toString());
		rec.setRequested (System.currentTimeMillis());
		// The distance starts at 0 and is rewritten for every record by
		// setDistance2WebCallLatLngCalls on the next throttle check.
		rec.setDistance2current(0l);
		rec.save();
	}
	
	/**
	 * For each PlugCollectMissing record, it takes a connector of that type that already has a
	 * label and copies that label to the same-type connectors whose label is null. It returns true
	 * only if the final PlugCollectMissing lookup yields more than zero.
	 */
	public static boolean fillMissingPlugLabels()
	{
		boolean rst = false;
		for (PlugCollectMissingRecord rec : SQuery.c().<PlugCollectMissingRecord>a(CDCommContract.PlugCollectMissing.CONTENT_URI))
		{
			ChargingConnectorRecord cc = (ChargingConnectorRecord) SQuery.c().a("type", " = ", rec.getServerId())
					.a("label is not null").b(CDCommContract.ChargingConnector.CONTENT_URI);
			if (cc != null)
			{
				SQuery c2 = SQuery.c().a("label is null").a("type", " = ", cc.getType());
				int ups = CDCommContract.ChargingConnector.newBuilder().setLabel(cc.getLabel()).update(c2, false);
				L.b("fill from DB:" + ups + " " + cc.getType() + " with " + cc.getLabel());
			}
		}
		rst = SQuery.c().d(CDCommContract.PlugCollectMissing.CONTENT_URI) > 0;
		return rst;

	}

	/**
	 * Same label fill as above, but the labels come from the given web filter list, matched by
	 * item id equal to the record's server id. Duplicate ids in the list cause repeated updates,
	 * of which the later ones find no null labels left.
	 */
	public static void fillMissingPlugLabels(List<FilterItemNet> plugList)
	{
		for (PlugCollectMissingRecord rec : SQuery.c().<PlugCollectMissingRecord>a(CDCommContract.PlugCollectMissing.CONTENT_URI))
		{
			for (FilterItemNet item : plugList)
			{
				if (item.getId().equals(rec.getServerId()))
				{

					SQuery c2 = SQuery.c().a("label is null").a("type", " = ", rec.getServerId());
					int ups = CDCommContract.ChargingConnector.newBuilder().setLabel(item.getLabel()).update(c2, false);
					L.b("fill from Web:" + ups + " " + rec.getServerId() + " with " + item.getLabel());
				}
			}

		}
	}

	/**
	 * distance2LastWebCall returns meters, hence the division. With radiusKm 100 and the nearest
	 * call at 42000 m, 42.0 < 100 blocks. With no recorded calls it returns exactly 100000 m, and
	 * 100.0 < 100 is false, so nothing is blocked.
	 */
	public static boolean blockRequest2often(GeoPosition gPos, long radiusKm, WebCallLatLnt callKind, int cacheMinutes)
	{
		long lastRadius = distance2LastWebCall(gPos, false, callKind, radiusKm, cacheMinutes);
		return lastRadius/1000.0 < radiusKm;
	}

	
	/**
	 * get the distance and removes call position when to old and sets the current distance for all elements
	 * 
	 * @param gPos
	 * @param drop
	 * @param callKind
	 * @param radiusKm
	 * @param cacheMinutes
	 * 
	 * @return the current nearest webcall distance from all webcall locations 
	 */
	public static long distance2LastWebCall(GeoPosition gPos, boolean drop, WebCallLatLnt callKind, long radiusKm, int cacheMinutes)
	{
		long nearestKm = 0;
		long radiusMeter = radiusKm * 1000;
		// With drop false, expired records of this kind are removed and distances to gPos are
		// refreshed before the nearest one is read. With drop true, the stored distances are read
		// as they are.
		if (!drop)
		{
			// remove the old requests first
			int deleted = SQuery.c().a("callType", " = ", callKind.name())
					.a("requested", " < ", System.currentTimeMillis() - cacheMinutes * 1 * 60 * 1000)
					.c(CDCommContract.WebCallLatLng.CONTENT_URI);
			
			if (deleted > 0)
				L.b("distance2LastWebCall:(cache_minutes:" + cacheMinutes + ")" + callKind.name() + " del:" + deleted);
			
			// set the distance to current point
			DatabaseHelper.setDistance2WebCallLatLngCalls(gPos, callKind);
		}
		// get the nearest point
		nearestKm = Math.abs(SQuery.c().a("callType", " = ", callKind.name())
				.b(CDCommContract.WebCallLatLng.CONTENT_URI, "distance2current", "distance2current"));
		String verb = "distance2LastWebCall:" + callKind.name() + " nearest:" + nearestKm + "m";
		// A zero distance with no records of this kind means no call has been recorded. It is
		// replaced by the full radius so the caller does not block. A zero with records present
		// means a call at the same spot and stays blocking.
		if (nearestKm == 0 && SQuery.c().a("callType", " = ", callKind.name()).d(CDCommContract.WebCallLatLng.CONTENT_URI) == 0)
		{
			nearestKm = radiusMeter; 
			verb = "distance2LastWebCall:" + callKind.name() + " initial:"+radiusKm+"km";
		}
					
		L.b(verb + " blocking:"+ (nearestKm<radiusMeter));
		return nearestKm;
	}

	/**
	 * Each of the four stored filter lists (operators, authentications, payments, connectors) is
	 * rebuilt from the ids whose serverId lookup in the matching collect table returns true. It is
	 * written back only if it changed. An empty preference splits into a single empty id, and if
	 * none survive the list becomes an empty string.
	 */
	public static void cleanFilterSetting()
	{
		CSFilterPreferences pref = CSFilterPreferences.getInstance();

		String operatorIds = pref.getFilterOperators();
		String[] operatorArr = operatorIds.split(",");

		String rstOp = "";
		for (String id : operatorArr)
		{
			boolean exists = SQuery.c().a("serverId", " = ", id).e(CDCommContract.OperatorCollect.CONTENT_URI);
			if (exists)
				rstOp = rstOp + "," + id;
		}

		// Drops the leading comma; an empty result stays empty because substring(0) returns the
		// whole string.
		rstOp = rstOp.substring(rstOp.length() == 0 ? 0 : 1);
		if (!rstOp.equals(pref.getFilterOperators()))
		{
			pref.edit().putFilterOperators(rstOp).commit();
		}

		String[] authArr = pref.getFilterAuthentications().split(",");
		String rstAuth = "";
		for (String id : authArr)
		{
			boolean exists = SQuery.c().a("serverId", " = ", id).e(CDCommContract.AuthCollect.CONTENT_URI);
			if (exists)
				rstAuth = rstAuth + "," + id;
		}
		rstAuth = rstAuth.substring(rstAuth.length() == 0 ? 0 : 1);
		if (!rstAuth.equals(pref.getFilterAuthentications()))
		{
			pref.edit().putFilterAuthentications(rstAuth).commit();
		}

		String[] payArr = pref.getFilterPayments().split(",");
		String rstPay = "";
		for (String id : payArr)
		{
			boolean exists = SQuery.c().a("serverId", " = ", id).e(CDCommContract.PaymentCollect.CONTENT_URI);
			if (exists)
				rstPay = rstPay + "," + id;
		}
		rstPay = rstPay.substring(rstPay.length() == 0 ? 0 : 1);
		if (!rstPay.equals(pref.getFilterPayments()))
		{
			pref.edit().putFilterPayments(rstPay).commit();
		}

		String[] plsA = pref.getFilterConnectors().split(",");
		String rstPls = "";
		for (String id : plsA)
		{
			boolean exists = SQuery.c().a("serverId", " = ", id).e(CDCommContract.PlugCollect.CONTENT_URI);
			if (exists)
				rstPls = rstPls + "," + id;
		}
		rstPls = rstPls.substring(rstPls.length() == 0 ? 0 : 1);
		if (!rstPls.equals(pref.getFilterConnectors()))
		{
			pref.edit().putFilterConnectors(rstPls).commit();
		}

	}

	/**
	 * counts the queued, not aborted operations of the given action, not counting
	 * the newest one and the one with skipId
	 */
	public static int getOperationCount(String operation, int skipId)
	{
		int rst = 0;
		// The entry at the highest index with this action is skipped as the current one; below it,
		// entries with skipId or the IS_ABORTED flag are not counted.
		SparseArray<Intent> inQue = o.c();
		boolean found = false;
		for (int i = inQue.size() - 1; i > -1; i--)
		{
			Intent op = inQue.valueAt(i);
			int opReqId = op.getIntExtra("com.robotoworks.mechanoid.op.extras.REQUEST_ID", -1);

			if (op.getAction().equals(operation))
			{
				if (!found)
				{
					found = true;
				} else
				{
					if (opReqId != skipId)
					{
							if (!op.getBooleanExtra("com.robotoworks.mechanoid.op.extras.IS_ABORTED", false))
								rst++;
					}

				}
			}

		}
		return rst;
	}

	/**
	 * check if the operation is the last one in queue
	 * 
	 * @param operation
	 *            the action of the operation
	 * @param skipId
	 *            the request id expected to be the last one
	 * @return true if the newest queued operation of the action has skipId or none is queued
	 */
	public static boolean isLastOperation(String operation, int skipId)
	{
		// True when no queued entry has this action, or when the highest-index entry with it
		// carries skipId.
		boolean rst = true;
		SparseArray<Intent> inQue = o.c();
		for (int i = inQue.size() - 1; i > -1; i--)
		{
			Intent op = inQue.valueAt(i);
			int opReqId = op.getIntExtra("com.robotoworks.mechanoid.op.extras.REQUEST_ID", -1);
			if (op.getAction().equals(operation))
			{
				rst = opReqId == skipId;
				break;
			}

		}
		return rst;
	}

	public static int cleanQueueFromDynCSOperations()
	{
		// Only the last dotted segment is kept for log text; the comparison below uses the full
		// action string.
		String operation = "de.torvatec.android.communicate.ops.CDCommChargingDynamicService.actions.GET_CHARGINGSTATIONS_DYNAMIC".substring("de.torvatec.android.communicate.ops.CDCommChargingDynamicService.actions.GET_CHARGINGSTATIONS_DYNAMIC"
				.lastIndexOf(".") + 1);
		int rst = 0;
		SparseArray<Intent> inQue = o.c();
		int sum = 0;
		int cnt = 0;
		
		for (int i = inQue.size() - 1; i > -1; i--)
		{
			Intent op = inQue.valueAt(i);
			int opReqId = op.getIntExtra("com.robotoworks.mechanoid.op.extras.REQUEST_ID", -1);

			if (op.getAction().equals("de.torvatec.android.communicate.ops.CDCommChargingDynamicService.actions.GET_CHARGINGSTATIONS_DYNAMIC"))
			{
				String opIds = op.getExtras().getString("de.torvatec.android.communicate.ops.CDCommChargingDynamicService.extras.IDS");
				// The limits are checked before an operation is added, so the five highest-index
				// dynamic operations are always counted. For example, with id counts 20, 25 and 10
				// from the top, the sum goes 20 then 45, and the third gets reason 12 because 45 >
				// 40. A TOO_MUCH operation adds 111, so every later one gets it.
				if (sum > MAX_SUM_DYN_CS_IN_QUEUE || cnt > MAX_DYN_CS_IN_QUEUE)
				{

					// Already-aborted entries past the limit are neither passed to Ops.a nor
					// counted.
					if (!op.getBooleanExtra("com.robotoworks.mechanoid.op.extras.IS_ABORTED", false))
					{
						rst++;
						L.b("Operation aborting " + operation + " id:"+opReqId+" \u2211:" + sum + "/" + cnt);
						Ops.a(opReqId, ABORT_MIDDLE_MAX_DYN_IN_QUEUE);
					}
				} else
				{
					sum += countDynChargingInOperation(opIds);
					cnt++;
				}
			}
		}
		if (rst > 0)
			L.b("Operation " + operation + " aborted:" + rst +" \u2211:" + sum + "/" + cnt);
		return rst;
	}

	/**
	 * True when any non-aborted dynamic charging-station operation other than opId is in the
	 * queue, regardless of its position.
	 */
	public static boolean hasPendingChargingDynamicOperations(int opId)
	{
		int cnt = 0;
		String operation = "de.torvatec.android.communicate.ops.CDCommChargingDynamicService.actions.GET_CHARGINGSTATIONS_DYNAMIC"; 
		SparseArray<Intent> inQue = o.c();
		for (int i = inQue.size() - 1; i > -1; i--)
		{
			Intent op = inQue.valueAt(i);
			int opReqId = op.getIntExtra("com.robotoworks.mechanoid.op.extras.REQUEST_ID", -1);
			if (op.getAction().equals(operation))
			{
				if (opId!=opReqId)
				{
					if (!op.getBooleanExtra("com.robotoworks.mechanoid.op.extras.IS_ABORTED", false))
					{
						cnt++;
					}
				}
			}
		}
		return cnt > 0;
	}

	public static int cleanQueueFromOlderOperationsInclusiveSelf(String operation)
	{
		// A skipId of -1 spares only entries without a REQUEST_ID extra, since that is the default
		// read for them, besides the highest-index one.
		return OpsHelper.cleanQueueFromOlderOperations(operation, -1);
	}
	
	public static int cleanQueueFromOlderOperations(String operation, int skipId)
	{
		String operationShort = operation.substring(operation.lastIndexOf(".") + 1);
		
		int rst = 0;
		SparseArray<Intent> inQue = o.c();
		boolean found = false;
		for (int i = inQue.size() - 1; i > -1; i--)
		{
			Intent op = inQue.valueAt(i);
			int opReqId = op.getIntExtra("com.robotoworks.mechanoid.op.extras.REQUEST_ID", -1);

			if (op.getAction().equals(operation))
			{
				// The highest-index entry of the action is always spared; every lower, non-aborted
				// entry not carrying skipId is passed to Ops.a with ABORT_MIDDLE_OF_QUEUE.
				if (!found)
				{
					found = true;
				} else
				{
					if (opReqId != skipId)
					{
						if (!op.getBooleanExtra("com.robotoworks.mechanoid.op.extras.IS_ABORTED", false))
						{
							L.b("Operation aborting "+operationShort + " id:"+opReqId);
							Ops.a(opReqId, ABORT_MIDDLE_OF_QUEUE);
							rst++;
						}
					}

				}
			}

		}
		if (rst>0)
			L.b("Operation " + operationShort + " aborted:" + rst);
		
		return rst;
	}

	/**
	 * Synchronized because callMap is shared. An unknown key counts as last called at time 0, so
	 * its first call returns true. The timestamp is stored only when true is returned, so calls
	 * that return false do not push the window forward. force always returns true and restarts the
	 * window.
	 */
	public static synchronized boolean isLastCallTimes2Old(boolean force, String key)
	{
		
		Long lastCall = callMap.get(key);
		if (lastCall == null)
			lastCall = 0L;
		
		// the last call is older than the delta
		boolean isNew = force || System.currentTimeMillis() - lastCall >= MIN_UPDATE_DELTA;
		if (isNew) {
			callMap.put(key, System.currentTimeMillis());
		}
		L.c("isLastCallTimes2Old="+isNew+ " " + (System.currentTimeMillis() - lastCall) + ">" + MIN_UPDATE_DELTA +" " + key);
		return isNew;
	}
	
	/**
	 * After clearing, the next isLastCallTimes2Old call for any key returns true.
	 */
	public static void resetCallTimestamps()
	{
		callMap.clear();
	}
	
}
