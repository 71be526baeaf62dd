/*
 * Maps content URIs under the CDCommContract authority onto thirty tables, each with its record
 * factory, for a MechanoidContentProvider subclass. createUriMatcher registers two paths per
 * table: a plain path with an even match code, and a "/#" numeric-row path with the next odd code.
 * createContentTypes lists a dir and an item MIME type for every table, in that same code order.
 * createActions takes a match code and returns the e built by the matching factory method; the two
 * factory methods of each pair differ only in the boolean they pass to h. Database opening goes to
 * CDCommOpenHelper, and related-URI lookup goes to CDCommContract.REFERENCING_VIEWS.
 */
package de.torvatec.android.communicate.sqlite;

import android.content.Context;
import android.content.UriMatcher;
import android.net.Uri;

import com.robotoworks.mechanoid.db.MechanoidContentProvider;
import com.robotoworks.mechanoid.db.e;
import com.robotoworks.mechanoid.db.h;

import java.util.Set;

/**
 * Abstract, so only a subclass can be instantiated. Every create*Actions method is protected and
 * non-final, so a subclass can replace the handling for one table by overriding a single method,
 * without touching the createActions switch.
 */
public abstract class AbstractCDCommContentProvider extends MechanoidContentProvider {
	/**
	 * Match codes handed to UriMatcher.addURI and later switched on in createActions. Each table
	 * owns an even code for its whole-table path and the next odd code for its single-row path,
	 * for example VEHICLE = 4 and VEHICLE_ID = 5. The codes must stay distinct, because repeated
	 * values would become duplicate case labels in createActions, which does not compile.
	 */
	protected static final int OPERATION_LOG = 0;
	protected static final int OPERATION_LOG_ID = 1;
	protected static final int LOGIN = 2;
	protected static final int LOGIN_ID = 3;
	protected static final int VEHICLE = 4;
	protected static final int VEHICLE_ID = 5;
	protected static final int VEHICLE_STATUS = 6;
	protected static final int VEHICLE_STATUS_ID = 7;
	protected static final int CBS_DATA = 8;
	protected static final int CBS_DATA_ID = 9;
	protected static final int CHECK_CONTROL_MESSAGES = 10;
	protected static final int CHECK_CONTROL_MESSAGES_ID = 11;
	protected static final int CHARGINGTIMER = 12;
	protected static final int CHARGINGTIMER_ID = 13;
	protected static final int CHARGINGPROFILE = 14;
	protected static final int CHARGINGPROFILE_ID = 15;
	protected static final int CHARGING_CONNECTOR = 16;
	protected static final int CHARGING_CONNECTOR_ID = 17;
	protected static final int AUTH_METHODS = 18;
	protected static final int AUTH_METHODS_ID = 19;
	protected static final int PAYMENT_METHODS = 20;
	protected static final int PAYMENT_METHODS_ID = 21;
	protected static final int CHARGINGSTATION = 22;
	protected static final int CHARGINGSTATION_ID = 23;
	protected static final int CHARGING_STATIONS_CALLS = 24;
	protected static final int CHARGING_STATIONS_CALLS_ID = 25;
	protected static final int POSITION = 26;
	protected static final int POSITION_ID = 27;
	protected static final int LOCAL_SEARCH_QUERY = 28;
	protected static final int LOCAL_SEARCH_QUERY_ID = 29;
	protected static final int BIKE = 30;
	protected static final int BIKE_ID = 31;
	protected static final int WEB_CALL_LAT_LNG = 32;
	protected static final int WEB_CALL_LAT_LNG_ID = 33;
	protected static final int RECEIVE_PUSH_MSG = 34;
	protected static final int RECEIVE_PUSH_MSG_ID = 35;
	protected static final int POI = 36;
	protected static final int POI_ID = 37;
	protected static final int POI_PHONE_NUMBER = 38;
	protected static final int POI_PHONE_NUMBER_ID = 39;
	protected static final int WEARABLES = 40;
	protected static final int WEARABLES_ID = 41;
	protected static final int VEHICLE_EXT = 42;
	protected static final int VEHICLE_EXT_ID = 43;
	protected static final int OPERATOR_COLLECT = 44;
	protected static final int OPERATOR_COLLECT_ID = 45;
	protected static final int PAYMENT_COLLECT = 46;
	protected static final int PAYMENT_COLLECT_ID = 47;
	protected static final int AUTH_COLLECT = 48;
	protected static final int AUTH_COLLECT_ID = 49;
	protected static final int PLUG_COLLECT = 50;
	protected static final int PLUG_COLLECT_ID = 51;
	protected static final int PLUG_COLLECT_MISSING = 52;
	protected static final int PLUG_COLLECT_MISSING_ID = 53;
	protected static final int BIKEGROUP = 54;
	protected static final int BIKEGROUP_ID = 55;
	protected static final int CHARGING_SMALL = 56;
	protected static final int CHARGING_SMALL_ID = 57;
	protected static final int ALL_POI = 58;
	protected static final int ALL_POI_ID = 59;
	/**
	 * Equals thirty tables times two codes, which is one more than the largest code, ALL_POI_ID =
	 * 59. The value only stays in step with the constants above if each new table adds two codes
	 * and this number grows by two, to 62 for one more table.
	 */
	public static final int NUM_URI_MATCHERS = 60;

	@Override
	protected UriMatcher createUriMatcher() {
		// The root is created with NO_MATCH, so any URI that fits none of the patterns below gets
		// UriMatcher.NO_MATCH (-1) from match().
		UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		// Every pattern uses this single authority, so a URI with another authority gets NO_MATCH
		// even when its path is listed here.
		String authority = CDCommContract.CONTENT_AUTHORITY;
		uriMatcher.addURI(authority, "operationLog", OPERATION_LOG);
		uriMatcher.addURI(authority, "operationLog/#", OPERATION_LOG_ID);
		uriMatcher.addURI(authority, "login", LOGIN);
		uriMatcher.addURI(authority, "login/#", LOGIN_ID);
		uriMatcher.addURI(authority, "vehicle", VEHICLE);
		uriMatcher.addURI(authority, "vehicle/#", VEHICLE_ID);
		uriMatcher.addURI(authority, "vehicleStatus", VEHICLE_STATUS);
		uriMatcher.addURI(authority, "vehicleStatus/#", VEHICLE_STATUS_ID);
		uriMatcher.addURI(authority, "cbsData", CBS_DATA);
		uriMatcher.addURI(authority, "cbsData/#", CBS_DATA_ID);
		uriMatcher.addURI(authority, "checkControlMessages", CHECK_CONTROL_MESSAGES);
		uriMatcher.addURI(authority, "checkControlMessages/#", CHECK_CONTROL_MESSAGES_ID);
		uriMatcher.addURI(authority, "chargingtimer", CHARGINGTIMER);
		uriMatcher.addURI(authority, "chargingtimer/#", CHARGINGTIMER_ID);
		uriMatcher.addURI(authority, "chargingprofile", CHARGINGPROFILE);
		uriMatcher.addURI(authority, "chargingprofile/#", CHARGINGPROFILE_ID);
		uriMatcher.addURI(authority, "chargingConnector", CHARGING_CONNECTOR);
		uriMatcher.addURI(authority, "chargingConnector/#", CHARGING_CONNECTOR_ID);
		uriMatcher.addURI(authority, "authMethods", AUTH_METHODS);
		uriMatcher.addURI(authority, "authMethods/#", AUTH_METHODS_ID);
		uriMatcher.addURI(authority, "paymentMethods", PAYMENT_METHODS);
		uriMatcher.addURI(authority, "paymentMethods/#", PAYMENT_METHODS_ID);
		uriMatcher.addURI(authority, "chargingstation", CHARGINGSTATION);
		uriMatcher.addURI(authority, "chargingstation/#", CHARGINGSTATION_ID);
		uriMatcher.addURI(authority, "chargingStationsCalls", CHARGING_STATIONS_CALLS);
		uriMatcher.addURI(authority, "chargingStationsCalls/#", CHARGING_STATIONS_CALLS_ID);
		uriMatcher.addURI(authority, "position", POSITION);
		uriMatcher.addURI(authority, "position/#", POSITION_ID);
		uriMatcher.addURI(authority, "localSearchQuery", LOCAL_SEARCH_QUERY);
		uriMatcher.addURI(authority, "localSearchQuery/#", LOCAL_SEARCH_QUERY_ID);
		uriMatcher.addURI(authority, "bike", BIKE);
		uriMatcher.addURI(authority, "bike/#", BIKE_ID);
		uriMatcher.addURI(authority, "webCallLatLng", WEB_CALL_LAT_LNG);
		uriMatcher.addURI(authority, "webCallLatLng/#", WEB_CALL_LAT_LNG_ID);
		uriMatcher.addURI(authority, "receivePushMsg", RECEIVE_PUSH_MSG);
		uriMatcher.addURI(authority, "receivePushMsg/#", RECEIVE_PUSH_MSG_ID);
		// These three paths start with a capital letter, so "poi" or "wearables" written in
		// lowercase would not match.
		uriMatcher.addURI(authority, "Poi", POI);
		uriMatcher.addURI(authority, "Poi/#", POI_ID);
		uriMatcher.addURI(authority, "PoiPhoneNumber", POI_PHONE_NUMBER);
		uriMatcher.addURI(authority, "PoiPhoneNumber/#", POI_PHONE_NUMBER_ID);
		uriMatcher.addURI(authority, "Wearables", WEARABLES);
		uriMatcher.addURI(authority, "Wearables/#", WEARABLES_ID);
		uriMatcher.addURI(authority, "vehicleExt", VEHICLE_EXT);
		uriMatcher.addURI(authority, "vehicleExt/#", VEHICLE_EXT_ID);
		uriMatcher.addURI(authority, "operatorCollect", OPERATOR_COLLECT);
		uriMatcher.addURI(authority, "operatorCollect/#", OPERATOR_COLLECT_ID);
		uriMatcher.addURI(authority, "paymentCollect", PAYMENT_COLLECT);
		uriMatcher.addURI(authority, "paymentCollect/#", PAYMENT_COLLECT_ID);
		uriMatcher.addURI(authority, "authCollect", AUTH_COLLECT);
		uriMatcher.addURI(authority, "authCollect/#", AUTH_COLLECT_ID);
		uriMatcher.addURI(authority, "plugCollect", PLUG_COLLECT);
		uriMatcher.addURI(authority, "plugCollect/#", PLUG_COLLECT_ID);
		uriMatcher.addURI(authority, "plugCollectMissing", PLUG_COLLECT_MISSING);
		uriMatcher.addURI(authority, "plugCollectMissing/#", PLUG_COLLECT_MISSING_ID);
		uriMatcher.addURI(authority, "bikegroup", BIKEGROUP);
		uriMatcher.addURI(authority, "bikegroup/#", BIKEGROUP_ID);
		uriMatcher.addURI(authority, "chargingSmall", CHARGING_SMALL);
		uriMatcher.addURI(authority, "chargingSmall/#", CHARGING_SMALL_ID);
		// The last pair registered; its codes, 58 and 59, are the highest in the table.
		uriMatcher.addURI(authority, "allPoi", ALL_POI);
		uriMatcher.addURI(authority, "allPoi/#", ALL_POI_ID);
		return uriMatcher;
	}

	@Override
	protected String[] createContentTypes() {
		// Sixty MIME strings, two per table. Each entry sits at the index equal to the match code
		// of its path: index 0 is the dir type of operationLog (OPERATION_LOG = 0), and index 5 is
		// the item type of vehicle (VEHICLE_ID = 5). Following the Android convention, the dir
		// prefix describes a multi-row cursor and the item prefix a single-row cursor.
		return new String[]{
			"vnd.android.cursor.dir/vnd.cdcomm.operationLog",
			"vnd.android.cursor.item/vnd.cdcomm.operationLog",
			"vnd.android.cursor.dir/vnd.cdcomm.login",
			"vnd.android.cursor.item/vnd.cdcomm.login",
			"vnd.android.cursor.dir/vnd.cdcomm.vehicle",
			"vnd.android.cursor.item/vnd.cdcomm.vehicle",
			"vnd.android.cursor.dir/vnd.cdcomm.vehicleStatus",
			"vnd.android.cursor.item/vnd.cdcomm.vehicleStatus",
			"vnd.android.cursor.dir/vnd.cdcomm.cbsData",
			"vnd.android.cursor.item/vnd.cdcomm.cbsData",
			"vnd.android.cursor.dir/vnd.cdcomm.checkControlMessages",
			"vnd.android.cursor.item/vnd.cdcomm.checkControlMessages",
			"vnd.android.cursor.dir/vnd.cdcomm.chargingtimer",
			"vnd.android.cursor.item/vnd.cdcomm.chargingtimer",
			"vnd.android.cursor.dir/vnd.cdcomm.chargingprofile",
			"vnd.android.cursor.item/vnd.cdcomm.chargingprofile",
			"vnd.android.cursor.dir/vnd.cdcomm.chargingConnector",
			"vnd.android.cursor.item/vnd.cdcomm.chargingConnector",
			"vnd.android.cursor.dir/vnd.cdcomm.authMethods",
			"vnd.android.cursor.item/vnd.cdcomm.authMethods",
			"vnd.android.cursor.dir/vnd.cdcomm.paymentMethods",
			"vnd.android.cursor.item/vnd.cdcomm.paymentMethods",
			"vnd.android.cursor.dir/vnd.cdcomm.chargingstation",
			"vnd.android.cursor.item/vnd.cdcomm.chargingstation",
			"vnd.android.cursor.dir/vnd.cdcomm.chargingStationsCalls",
			"vnd.android.cursor.item/vnd.cdcomm.chargingStationsCalls",
			"vnd.android.cursor.dir/vnd.cdcomm.position",
			"vnd.android.cursor.item/vnd.cdcomm.position",
			"vnd.android.cursor.dir/vnd.cdcomm.localSearchQuery",
			"vnd.android.cursor.item/vnd.cdcomm.localSearchQuery",
			"vnd.android.cursor.dir/vnd.cdcomm.bike",
			"vnd.android.cursor.item/vnd.cdcomm.bike",
			"vnd.android.cursor.dir/vnd.cdcomm.webCallLatLng",
			"vnd.android.cursor.item/vnd.cdcomm.webCallLatLng",
			"vnd.android.cursor.dir/vnd.cdcomm.receivePushMsg",
			"vnd.android.cursor.item/vnd.cdcomm.receivePushMsg",
			"vnd.android.cursor.dir/vnd.cdcomm.Poi",
			"vnd.android.cursor.item/vnd.cdcomm.Poi",
			"vnd.android.cursor.dir/vnd.cdcomm.PoiPhoneNumber",
			"vnd.android.cursor.item/vnd.cdcomm.PoiPhoneNumber",
			"vnd.android.cursor.dir/vnd.cdcomm.Wearables",
			"vnd.android.cursor.item/vnd.cdcomm.Wearables",
			"vnd.android.cursor.dir/vnd.cdcomm.vehicleExt",
			"vnd.android.cursor.item/vnd.cdcomm.vehicleExt",
			"vnd.android.cursor.dir/vnd.cdcomm.operatorCollect",
			"vnd.android.cursor.item/vnd.cdcomm.operatorCollect",
			"vnd.android.cursor.dir/vnd.cdcomm.paymentCollect",
			"vnd.android.cursor.item/vnd.cdcomm.paymentCollect",
			"vnd.android.cursor.dir/vnd.cdcomm.authCollect",
			"vnd.android.cursor.item/vnd.cdcomm.authCollect",
			"vnd.android.cursor.dir/vnd.cdcomm.plugCollect",
			"vnd.android.cursor.item/vnd.cdcomm.plugCollect",
			"vnd.android.cursor.dir/vnd.cdcomm.plugCollectMissing",
			"vnd.android.cursor.item/vnd.cdcomm.plugCollectMissing",
			"vnd.android.cursor.dir/vnd.cdcomm.bikegroup",
			"vnd.android.cursor.item/vnd.cdcomm.bikegroup",
			"vnd.android.cursor.dir/vnd.cdcomm.chargingSmall",
			"vnd.android.cursor.item/vnd.cdcomm.chargingSmall",
			"vnd.android.cursor.dir/vnd.cdcomm.allPoi",
			"vnd.android.cursor.item/vnd.cdcomm.allPoi"

		};
	}

	/**
	 * Builds a new CDCommOpenHelper from the given Context on every call. Any reuse of the helper
	 * is left to whichever code calls this method.
	 */
	@Override
	protected com.robotoworks.mechanoid.db.i createOpenHelper(Context context) {
		return new CDCommOpenHelper(context);
	}

	/**
	 * The given Uri is passed unchanged as the key into CDCommContract.REFERENCING_VIEWS, so the
	 * result depends on an exact Uri match against that contract's entries.
	 */
	@Override
	protected Set<Uri> getRelatedUris(Uri uri) {
		return CDCommContract.REFERENCING_VIEWS.get(uri);
	}

	/**
	 * Dispatch step that links a match code to its table: every code from 0 to 59 has a case, and
	 * each case calls exactly one factory method below.
	 */
	@Override
	protected e createActions(int matchResult) {
		// Assigned in every case label; the default throws instead, so the variable is always set
		// before the return.
		e action;

		// The cases follow the numeric order of the constants, pairing the plain and ById factory
		// for each table. Adding a table needs two cases here, alongside the two paths and two
		// MIME types above.
		switch(matchResult) {
		case OPERATION_LOG:
			action = createOperationLogActions();
			break;
		case OPERATION_LOG_ID:
			action = createOperationLogByIdActions();
			break;
		case LOGIN:
			action = createLoginActions();
			break;
		case LOGIN_ID:
			action = createLoginByIdActions();
			break;
		case VEHICLE:
			action = createVehicleActions();
			break;
		case VEHICLE_ID:
			action = createVehicleByIdActions();
			break;
		case VEHICLE_STATUS:
			action = createVehicleStatusActions();
			break;
		case VEHICLE_STATUS_ID:
			action = createVehicleStatusByIdActions();
			break;
		case CBS_DATA:
			action = createCbsDataActions();
			break;
		case CBS_DATA_ID:
			action = createCbsDataByIdActions();
			break;
		case CHECK_CONTROL_MESSAGES:
			action = createCheckControlMessagesActions();
			break;
		case CHECK_CONTROL_MESSAGES_ID:
			action = createCheckControlMessagesByIdActions();
			break;
		case CHARGINGTIMER:
			action = createChargingtimerActions();
			break;
		case CHARGINGTIMER_ID:
			action = createChargingtimerByIdActions();
			break;
		case CHARGINGPROFILE:
			action = createChargingprofileActions();
			break;
		case CHARGINGPROFILE_ID:
			action = createChargingprofileByIdActions();
			break;
		case CHARGING_CONNECTOR:
			action = createChargingConnectorActions();
			break;
		case CHARGING_CONNECTOR_ID:
			action = createChargingConnectorByIdActions();
			break;
		case AUTH_METHODS:
			action = createAuthMethodsActions();
			break;
		case AUTH_METHODS_ID:
			action = createAuthMethodsByIdActions();
			break;
		case PAYMENT_METHODS:
			action = createPaymentMethodsActions();
			break;
		case PAYMENT_METHODS_ID:
			action = createPaymentMethodsByIdActions();
			break;
		case CHARGINGSTATION:
			action = createChargingstationActions();
			break;
		case CHARGINGSTATION_ID:
			action = createChargingstationByIdActions();
			break;
		case CHARGING_STATIONS_CALLS:
			action = createChargingStationsCallsActions();
			break;
		case CHARGING_STATIONS_CALLS_ID:
			action = createChargingStationsCallsByIdActions();
			break;
		case POSITION:
			action = createPositionActions();
			break;
		case POSITION_ID:
			action = createPositionByIdActions();
			break;
		case LOCAL_SEARCH_QUERY:
			action = createLocalSearchQueryActions();
			break;
		case LOCAL_SEARCH_QUERY_ID:
			action = createLocalSearchQueryByIdActions();
			break;
		case BIKE:
			action = createBikeActions();
			break;
		case BIKE_ID:
			action = createBikeByIdActions();
			break;
		case WEB_CALL_LAT_LNG:
			action = createWebCallLatLngActions();
			break;
		case WEB_CALL_LAT_LNG_ID:
			action = createWebCallLatLngByIdActions();
			break;
		case RECEIVE_PUSH_MSG:
			action = createReceivePushMsgActions();
			break;
		case RECEIVE_PUSH_MSG_ID:
			action = createReceivePushMsgByIdActions();
			break;
		case POI:
			action = createPoiActions();
			break;
		case POI_ID:
			action = createPoiByIdActions();
			break;
		case POI_PHONE_NUMBER:
			action = createPoiPhoneNumberActions();
			break;
		case POI_PHONE_NUMBER_ID:
			action = createPoiPhoneNumberByIdActions();
			break;
		case WEARABLES:
			action = createWearablesActions();
			break;
		case WEARABLES_ID:
			action = createWearablesByIdActions();
			break;
		case VEHICLE_EXT:
			action = createVehicleExtActions();
			break;
		case VEHICLE_EXT_ID:
			action = createVehicleExtByIdActions();
			break;
		case OPERATOR_COLLECT:
			action = createOperatorCollectActions();
			break;
		case OPERATOR_COLLECT_ID:
			action = createOperatorCollectByIdActions();
			break;
		case PAYMENT_COLLECT:
			action = createPaymentCollectActions();
			break;
		case PAYMENT_COLLECT_ID:
			action = createPaymentCollectByIdActions();
			break;
		case AUTH_COLLECT:
			action = createAuthCollectActions();
			break;
		case AUTH_COLLECT_ID:
			action = createAuthCollectByIdActions();
			break;
		case PLUG_COLLECT:
			action = createPlugCollectActions();
			break;
		case PLUG_COLLECT_ID:
			action = createPlugCollectByIdActions();
			break;
		case PLUG_COLLECT_MISSING:
			action = createPlugCollectMissingActions();
			break;
		case PLUG_COLLECT_MISSING_ID:
			action = createPlugCollectMissingByIdActions();
			break;
		case BIKEGROUP:
			action = createBikegroupActions();
			break;
		case BIKEGROUP_ID:
			action = createBikegroupByIdActions();
			break;
		case CHARGING_SMALL:
			action = createChargingSmallActions();
			break;
		case CHARGING_SMALL_ID:
			action = createChargingSmallByIdActions();
			break;
		case ALL_POI:
			action = createAllPoiActions();
			break;
		case ALL_POI_ID:
			action = createAllPoiByIdActions();
			break;

		// Any code outside 0 to 59 ends up here. For example, a NO_MATCH value of -1 passed in
		// produces an UnsupportedOperationException with the message "Unknown id: -1".
		default:
			throw new UnsupportedOperationException("Unknown id: " + matchResult);
		}

		return action;
	}


	/**
	 * Reached for OPERATION_LOG_ID (1), the "operationLog/#" path. It passes true to h, where its
	 * whole-table partner below passes false, so that flag is the only thing separating the row
	 * variant from the table variant.
	 */
	protected e createOperationLogByIdActions() {
		return new h(
			"operationLog",
			true,
			OperationLogRecord.getFactory());
	}

	/**
	 * Reached for OPERATION_LOG (0). It uses the same table name and factory as the ById method
	 * above and passes false.
	 */
	protected e createOperationLogActions() {
		return new h(
			"operationLog",
			false,
			OperationLogRecord.getFactory());
	}

	/**
	 * Reached for LOGIN_ID (3), the "login/#" path; the table name must match the path string
	 * registered in createUriMatcher.
	 */
	protected e createLoginByIdActions() {
		return new h(
			"login",
			true,
			LoginRecord.getFactory());
	}

	/**
	 * Reached for LOGIN (2), the plain "login" path.
	 */
	protected e createLoginActions() {
		return new h(
			"login",
			false,
			LoginRecord.getFactory());
	}

	/**
	 * Reached for VEHICLE_ID (5). Pairs with createVehicleActions below through the shared
	 * "vehicle" name and VehicleRecord factory.
	 */
	protected e createVehicleByIdActions() {
		return new h(
			"vehicle",
			true,
			VehicleRecord.getFactory());
	}

	/**
	 * Reached for VEHICLE (4), the plain "vehicle" path.
	 */
	protected e createVehicleActions() {
		return new h(
			"vehicle",
			false,
			VehicleRecord.getFactory());
	}

	/**
	 * Reached for VEHICLE_STATUS_ID (7), the "vehicleStatus/#" path.
	 */
	protected e createVehicleStatusByIdActions() {
		return new h(
			"vehicleStatus",
			true,
			VehicleStatusRecord.getFactory());
	}

	/**
	 * Reached for VEHICLE_STATUS (6).
	 */
	protected e createVehicleStatusActions() {
		return new h(
			"vehicleStatus",
			false,
			VehicleStatusRecord.getFactory());
	}

	/**
	 * Reached for CBS_DATA_ID (9), the "cbsData/#" path.
	 */
	protected e createCbsDataByIdActions() {
		return new h(
			"cbsData",
			true,
			CbsDataRecord.getFactory());
	}

	/**
	 * Reached for CBS_DATA (8).
	 */
	protected e createCbsDataActions() {
		return new h(
			"cbsData",
			false,
			CbsDataRecord.getFactory());
	}

	/**
	 * Reached for CHECK_CONTROL_MESSAGES_ID (11), the "checkControlMessages/#" path.
	 */
	protected e createCheckControlMessagesByIdActions() {
		return new h(
			"checkControlMessages",
			true,
			CheckControlMessagesRecord.getFactory());
	}

	/**
	 * Reached for CHECK_CONTROL_MESSAGES (10).
	 */
	protected e createCheckControlMessagesActions() {
		return new h(
			"checkControlMessages",
			false,
			CheckControlMessagesRecord.getFactory());
	}

	/**
	 * Reached for CHARGINGTIMER_ID (13). The table name is all lowercase, matching the
	 * "chargingtimer" path exactly.
	 */
	protected e createChargingtimerByIdActions() {
		return new h(
			"chargingtimer",
			true,
			ChargingtimerRecord.getFactory());
	}

	/**
	 * Reached for CHARGINGTIMER (12).
	 */
	protected e createChargingtimerActions() {
		return new h(
			"chargingtimer",
			false,
			ChargingtimerRecord.getFactory());
	}

	/**
	 * Reached for CHARGINGPROFILE_ID (15), the all-lowercase "chargingprofile/#" path.
	 */
	protected e createChargingprofileByIdActions() {
		return new h(
			"chargingprofile",
			true,
			ChargingprofileRecord.getFactory());
	}

	/**
	 * Reached for CHARGINGPROFILE (14).
	 */
	protected e createChargingprofileActions() {
		return new h(
			"chargingprofile",
			false,
			ChargingprofileRecord.getFactory());
	}

	/**
	 * Reached for CHARGING_CONNECTOR_ID (17), the "chargingConnector/#" path.
	 */
	protected e createChargingConnectorByIdActions() {
		return new h(
			"chargingConnector",
			true,
			ChargingConnectorRecord.getFactory());
	}

	/**
	 * Reached for CHARGING_CONNECTOR (16).
	 */
	protected e createChargingConnectorActions() {
		return new h(
			"chargingConnector",
			false,
			ChargingConnectorRecord.getFactory());
	}

	/**
	 * Reached for AUTH_METHODS_ID (19). Not to be confused with the "authCollect" pair further
	 * down, which has its own codes and record factory.
	 */
	protected e createAuthMethodsByIdActions() {
		return new h(
			"authMethods",
			true,
			AuthMethodsRecord.getFactory());
	}

	/**
	 * Reached for AUTH_METHODS (18).
	 */
	protected e createAuthMethodsActions() {
		return new h(
			"authMethods",
			false,
			AuthMethodsRecord.getFactory());
	}

	/**
	 * Reached for PAYMENT_METHODS_ID (21). Kept separate from the "paymentCollect" pair, which has
	 * its own codes and record factory.
	 */
	protected e createPaymentMethodsByIdActions() {
		return new h(
			"paymentMethods",
			true,
			PaymentMethodsRecord.getFactory());
	}

	/**
	 * Reached for PAYMENT_METHODS (20).
	 */
	protected e createPaymentMethodsActions() {
		return new h(
			"paymentMethods",
			false,
			PaymentMethodsRecord.getFactory());
	}

	/**
	 * Reached for CHARGINGSTATION_ID (23). Its name differs from the "chargingStationsCalls" and
	 * "chargingSmall" tables only in spelling and case, so each factory here must keep the exact
	 * name of its own path.
	 */
	protected e createChargingstationByIdActions() {
		return new h(
			"chargingstation",
			true,
			ChargingstationRecord.getFactory());
	}

	/**
	 * Reached for CHARGINGSTATION (22).
	 */
	protected e createChargingstationActions() {
		return new h(
			"chargingstation",
			false,
			ChargingstationRecord.getFactory());
	}

	/**
	 * Reached for CHARGING_STATIONS_CALLS_ID (25), the "chargingStationsCalls/#" path.
	 */
	protected e createChargingStationsCallsByIdActions() {
		return new h(
			"chargingStationsCalls",
			true,
			ChargingStationsCallsRecord.getFactory());
	}

	/**
	 * Reached for CHARGING_STATIONS_CALLS (24).
	 */
	protected e createChargingStationsCallsActions() {
		return new h(
			"chargingStationsCalls",
			false,
			ChargingStationsCallsRecord.getFactory());
	}

	/**
	 * Reached for POSITION_ID (27), the "position/#" path.
	 */
	protected e createPositionByIdActions() {
		return new h(
			"position",
			true,
			PositionRecord.getFactory());
	}

	/**
	 * Reached for POSITION (26).
	 */
	protected e createPositionActions() {
		return new h(
			"position",
			false,
			PositionRecord.getFactory());
	}

	/**
	 * Reached for LOCAL_SEARCH_QUERY_ID (29), the "localSearchQuery/#" path.
	 */
	protected e createLocalSearchQueryByIdActions() {
		return new h(
			"localSearchQuery",
			true,
			LocalSearchQueryRecord.getFactory());
	}

	/**
	 * Reached for LOCAL_SEARCH_QUERY (28).
	 */
	protected e createLocalSearchQueryActions() {
		return new h(
			"localSearchQuery",
			false,
			LocalSearchQueryRecord.getFactory());
	}

	/**
	 * Reached for BIKE_ID (31). "bike" and "bikegroup" are separate tables with separate codes.
	 */
	protected e createBikeByIdActions() {
		return new h(
			"bike",
			true,
			BikeRecord.getFactory());
	}

	/**
	 * Reached for BIKE (30).
	 */
	protected e createBikeActions() {
		return new h(
			"bike",
			false,
			BikeRecord.getFactory());
	}

	/**
	 * Reached for WEB_CALL_LAT_LNG_ID (33), the "webCallLatLng/#" path.
	 */
	protected e createWebCallLatLngByIdActions() {
		return new h(
			"webCallLatLng",
			true,
			WebCallLatLngRecord.getFactory());
	}

	/**
	 * Reached for WEB_CALL_LAT_LNG (32).
	 */
	protected e createWebCallLatLngActions() {
		return new h(
			"webCallLatLng",
			false,
			WebCallLatLngRecord.getFactory());
	}

	/**
	 * Reached for RECEIVE_PUSH_MSG_ID (35), the "receivePushMsg/#" path.
	 */
	protected e createReceivePushMsgByIdActions() {
		return new h(
			"receivePushMsg",
			true,
			ReceivePushMsgRecord.getFactory());
	}

	/**
	 * Reached for RECEIVE_PUSH_MSG (34).
	 */
	protected e createReceivePushMsgActions() {
		return new h(
			"receivePushMsg",
			false,
			ReceivePushMsgRecord.getFactory());
	}

	/**
	 * Reached for POI_ID (37). The table name keeps the capital P of the registered "Poi" path.
	 */
	protected e createPoiByIdActions() {
		return new h(
			"Poi",
			true,
			PoiRecord.getFactory());
	}

	/**
	 * Reached for POI (36). A distinct table from "allPoi" and "PoiPhoneNumber".
	 */
	protected e createPoiActions() {
		return new h(
			"Poi",
			false,
			PoiRecord.getFactory());
	}

	/**
	 * Reached for POI_PHONE_NUMBER_ID (39), the "PoiPhoneNumber/#" path.
	 */
	protected e createPoiPhoneNumberByIdActions() {
		return new h(
			"PoiPhoneNumber",
			true,
			PoiPhoneNumberRecord.getFactory());
	}

	/**
	 * Reached for POI_PHONE_NUMBER (38).
	 */
	protected e createPoiPhoneNumberActions() {
		return new h(
			"PoiPhoneNumber",
			false,
			PoiPhoneNumberRecord.getFactory());
	}

	/**
	 * Reached for WEARABLES_ID (41). The capitalised name matches the "Wearables" path.
	 */
	protected e createWearablesByIdActions() {
		return new h(
			"Wearables",
			true,
			WearablesRecord.getFactory());
	}

	/**
	 * Reached for WEARABLES (40).
	 */
	protected e createWearablesActions() {
		return new h(
			"Wearables",
			false,
			WearablesRecord.getFactory());
	}

	/**
	 * Reached for VEHICLE_EXT_ID (43). Uses VehicleExtRecord, not VehicleRecord, even though both
	 * table names begin with "vehicle".
	 */
	protected e createVehicleExtByIdActions() {
		return new h(
			"vehicleExt",
			true,
			VehicleExtRecord.getFactory());
	}

	/**
	 * Reached for VEHICLE_EXT (42).
	 */
	protected e createVehicleExtActions() {
		return new h(
			"vehicleExt",
			false,
			VehicleExtRecord.getFactory());
	}

	/**
	 * Reached for OPERATOR_COLLECT_ID (45), the "operatorCollect/#" path.
	 */
	protected e createOperatorCollectByIdActions() {
		return new h(
			"operatorCollect",
			true,
			OperatorCollectRecord.getFactory());
	}

	/**
	 * Reached for OPERATOR_COLLECT (44).
	 */
	protected e createOperatorCollectActions() {
		return new h(
			"operatorCollect",
			false,
			OperatorCollectRecord.getFactory());
	}

	/**
	 * Reached for PAYMENT_COLLECT_ID (47), the "paymentCollect/#" path.
	 */
	protected e createPaymentCollectByIdActions() {
		return new h(
			"paymentCollect",
			true,
			PaymentCollectRecord.getFactory());
	}

	/**
	 * Reached for PAYMENT_COLLECT (46).
	 */
	protected e createPaymentCollectActions() {
		return new h(
			"paymentCollect",
			false,
			PaymentCollectRecord.getFactory());
	}

	/**
	 * Reached for AUTH_COLLECT_ID (49), the "authCollect/#" path.
	 */
	protected e createAuthCollectByIdActions() {
		return new h(
			"authCollect",
			true,
			AuthCollectRecord.getFactory());
	}

	/**
	 * Reached for AUTH_COLLECT (48).
	 */
	protected e createAuthCollectActions() {
		return new h(
			"authCollect",
			false,
			AuthCollectRecord.getFactory());
	}

	/**
	 * Reached for PLUG_COLLECT_ID (51). "plugCollect" and "plugCollectMissing" each have their own
	 * codes and record factory.
	 */
	protected e createPlugCollectByIdActions() {
		return new h(
			"plugCollect",
			true,
			PlugCollectRecord.getFactory());
	}

	/**
	 * Reached for PLUG_COLLECT (50).
	 */
	protected e createPlugCollectActions() {
		return new h(
			"plugCollect",
			false,
			PlugCollectRecord.getFactory());
	}

	/**
	 * Reached for PLUG_COLLECT_MISSING_ID (53), the "plugCollectMissing/#" path.
	 */
	protected e createPlugCollectMissingByIdActions() {
		return new h(
			"plugCollectMissing",
			true,
			PlugCollectMissingRecord.getFactory());
	}

	/**
	 * Reached for PLUG_COLLECT_MISSING (52).
	 */
	protected e createPlugCollectMissingActions() {
		return new h(
			"plugCollectMissing",
			false,
			PlugCollectMissingRecord.getFactory());
	}

	/**
	 * Reached for BIKEGROUP_ID (55), the all-lowercase "bikegroup/#" path.
	 */
	protected e createBikegroupByIdActions() {
		return new h(
			"bikegroup",
			true,
			BikegroupRecord.getFactory());
	}

	/**
	 * Reached for BIKEGROUP (54).
	 */
	protected e createBikegroupActions() {
		return new h(
			"bikegroup",
			false,
			BikegroupRecord.getFactory());
	}

	/**
	 * Reached for CHARGING_SMALL_ID (57), the "chargingSmall/#" path.
	 */
	protected e createChargingSmallByIdActions() {
		return new h(
			"chargingSmall",
			true,
			ChargingSmallRecord.getFactory());
	}

	/**
	 * Reached for CHARGING_SMALL (56).
	 */
	protected e createChargingSmallActions() {
		return new h(
			"chargingSmall",
			false,
			ChargingSmallRecord.getFactory());
	}

	/**
	 * Reached for ALL_POI_ID (59), the highest match code, one below NUM_URI_MATCHERS.
	 */
	protected e createAllPoiByIdActions() {
		return new h(
			"allPoi",
			true,
			AllPoiRecord.getFactory());
	}

	/**
	 * Reached for ALL_POI (58), the last whole-table path registered in createUriMatcher.
	 */
	protected e createAllPoiActions() {
		return new h(
			"allPoi",
			false,
			AllPoiRecord.getFactory());
	}

}
