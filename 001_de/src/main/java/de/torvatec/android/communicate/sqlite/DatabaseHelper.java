/*
 * Keeps the local SQLite tables of charging stations, POIs, bikes, web-call positions, payment,
 * auth and connector rows in step with server data and with the car's or user's current position.
 * The distance methods first set a coarse distance column for every row with one raw SQL update
 * through CDCommOpenHelper.database, then refine only rows within maxDistance*1000 via
 * MobilityAlgorithm. Static lists of ContentValues are shared state: saveChargingStationDyn16,
 * saveChargingStationStatic and savePois only queue child rows, which reach the database when
 * finishDynamicBulkInsert, finishStaticBulkInsert or finishPoiBulkInsert is called afterwards.
 * Login and token methods mirror OAuth data between CDCommPreferences and LoginRecord.
 */
package de.torvatec.android.communicate.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.net.Uri;
import android.os.Environment;
import android.os.RemoteException;
import android.text.TextUtils;

import com.robotoworks.mechanoid.db.SQuery;

import de.torvatec.android.common.util.L;
import de.torvatec.android.communicate.common.DistanceCalcResult;
import de.torvatec.android.communicate.common.MobilityAlgorithm;
import de.torvatec.android.communicate.ops.OpsHelper;
import de.torvatec.android.communicate.ops.RefreshTokenOperation;
import de.torvatec.android.communicate.prefs.CDCommPreferences;
import de.torvatec.android.communicate.rest.AuthMethod;
import de.torvatec.android.communicate.rest.ChargingStationDynV16;
import de.torvatec.android.communicate.rest.ChargingStationNet;
import de.torvatec.android.communicate.rest.ChargingStationStaticNetV16;
import de.torvatec.android.communicate.rest.ConnectorNet;
import de.torvatec.android.communicate.rest.LocalSearchPhoneNet;
import de.torvatec.android.communicate.rest.LocalSearchPoiNet;
import de.torvatec.android.communicate.rest.LoginResult;
import de.torvatec.android.remote.communication.oauth2.OAuthTokenClient;
import de.torvatec.android.remote.model.dto.GeoPosition;
import de.torvatec.android.remote.model.dto.OAuthAccessData;
import de.torvatec.android.remote.model.dto.Poi;
import de.torvatec.android.remote.model.dto.RangeSpiderData;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DatabaseHelper {
    public static final String FAILED_TIMEOUT = "timeout";
    public static final String FAILED_TECHNICAL = "technical error";
    public static final String RETURN_CODE = "return_code";

    /**
     * Queued rows waiting for a bulk insert; they persist across calls until a finish method
     * copies them into an array and clears them, so every batch of save calls must be followed by
     * its matching finish call.
     */
    private static List<ContentValues> contentValuesLocalSearchPhoneList = new ArrayList<ContentValues>();
    private static List<ContentValues> contentValuesCSList = new ArrayList<ContentValues>();
    private static List<ContentValues> contentValuesPaymentList = new ArrayList<ContentValues>();
    private static List<ContentValues> contentValuesConnectorList = new ArrayList<ContentValues>();
    private static List<ContentValues> contentValuesAuthList = new ArrayList<ContentValues>();

    /**
     * Last car positions handled by setDistance2carPoi and setDistance2carCS; a call with exactly
     * the same coordinates as the stored pair does no work and returns 0.
     */
    private static double lastCarPosPoiLat = 0.0;
    private static double lastCarPosPoiLon = 0.0;
    private static double lastCarPosCSLat = 0.0;
    private static double lastCarPosCSLon = 0.0;

    /**
     * Returns the number of records matched for webCallType, not the number rewritten; a record is
     * saved only when its rounded Location.distanceTo value differs from the stored
     * distance2current.
     */
    public static int setDistance2WebCallLatLngCalls(GeoPosition pos, OpsHelper.WebCallLatLnt webCallType) {
        Location locationCenter = new Location("center");
        locationCenter.setLatitude(pos.getLatitude());
        locationCenter.setLongitude(pos.getLongitude());
        Location locationCall = new Location("call");

        // update the distance of all calls of this type to the current position
        List<WebCallLatLngRecord> wcList = SQuery.c().a("callType", " = ", webCallType.name())//
                .a(CDCommContract.WebCallLatLng.CONTENT_URI);

        // One Location object is reused for every record; only its latitude and longitude are
        // overwritten on each pass.
        for (WebCallLatLngRecord webCall : wcList) {
            locationCall.setLatitude(webCall.getLat());
            locationCall.setLongitude(webCall.getLon());
            long distance = Math.round(locationCenter.distanceTo(locationCall));
            // Skipping unchanged distances avoids a save per record when the position has moved
            // little.
            if (distance != webCall.getDistance2current()) {
                webCall.setDistance2current(distance);
                webCall.save();
            }
        }
        return wcList.size();
    }

    /**
     * Unlike setDistance2WebCallLatLngCalls, every bike is saved with save(false) whether or not
     * its distance changed, and the elapsed milliseconds and bike count are passed to L.debug.
     */
    public static int setDistance2Bikes(GeoPosition pos) {
        final long ts = System.currentTimeMillis();
        Location locationCenter = new Location("center");
        locationCenter.setLatitude(pos.getLatitude());
        locationCenter.setLongitude(pos.getLongitude());
        Location locationCall = new Location("call");
        // update the distance of all bikes to the current position
        List<BikeRecord> bList = SQuery.c().a(CDCommContract.Bike.CONTENT_URI);
        for (BikeRecord bike : bList) {
            locationCall.setLatitude(bike.getLat());
            locationCall.setLongitude(bike.getLon());
            long distance = Math.round(locationCenter.distanceTo(locationCall));
            bike.setDistance(Math.round(distance));
            bike.save(false);
        }
        L.debug("time:" + (System.currentTimeMillis() - ts) + " msec bikes:" + bList.size());
        // The return value is the number of bike records read, which equals the number saved.
        return bList.size();
    }

    /**
     * Two-pass update: all stations are first marked NOT_REACHABLE with a coarse distance2car from
     * SQL, then only those with distance2car <= maxDistance*1000 are recomputed and saved. Returns
     * how many stations were refined, or 0 when the position is unchanged, the latitude is 0.0 or
     * an exception occurs.
     */
    public static int setDistance2carCS(double carPosLat, double carPosLon, int maxDistance, int maxSeconds,
            Context context, MobilityAlgorithm.ReachabilityCalculation spiderCalc, boolean withCache,
            RangeSpiderData.RangeSpider spider) {
        int listSize = 0;
        // The stored position is updated before any work, so a call with latitude 0.0 records that
        // position and a repeat call with it returns at once.
        if ((lastCarPosCSLat != carPosLat) || (lastCarPosCSLon != carPosLon)) {
            lastCarPosCSLat = carPosLat;
            lastCarPosCSLon = carPosLon;

            DecimalFormat df = new DecimalFormat("0.00");
            int latTo100m = (int) Math.round(110540 * 1.0);
            // The longitude factor shrinks with the cosine of the latitude; at latitude 60 it is
            // round(111.32*0.5*1000) = 55660, while the latitude factor stays 110540.
            int lonTo100m = (int) Math.round(Math.abs((111.32 * Math.cos(Math.toRadians(carPosLat)) * 1000) * 1.0));

            try {
                if (carPosLat != 0.0) {
                    double ts = System.currentTimeMillis();
                    // distance2car = round(max(|lat-carLat|*110540, |lon-carLon|*lonTo100m)) as an
                    // integer; e.g. a lat difference of 0.01 gives 1105.4 and a lon difference of
                    // 0.02 at latitude 60 gives 1113.2, so the column becomes 1113. The
                    // coordinates are concatenated into the statement as Java double strings.
                    String updateQuery = //
                            "update chargingstation "//
                            + "set reachability='" + Poi.Reachability.NOT_REACHABLE.name()//
                            + "', " + "distance2car=" //
                            + "cast(round(" //
                            + "max(abs(lat- " + carPosLat + ")*" + latTo100m//
                            + ",abs(lon- " + carPosLon + ")*" + lonTo100m//
                            + ")) as integer)";
                    // Every row is reset to NOT_REACHABLE here, so rows beyond the bound queried
                    // below keep that value and only the coarse distance.
                    CDCommOpenHelper.database.execSQL(updateQuery);
                    double sql = System.currentTimeMillis();
                    // getRowsAffectedByRawQuery must run right after execSQL on the same database,
                    // since SQLite changes() reports only the most recent statement.
                    L.debug("setDistance2carCS " + carPosLat + "/" + carPosLon, updateQuery + " affected rows:" + getRowsAffectedByRawQuery());

                    double tsSCP = System.currentTimeMillis();
                    // The bound is maxDistance*1000, compared with the coarse column just written;
                    // with maxDistance 5 only rows with distance2car up to 5000 are refined.
                    List<ChargingstationRecord> chargingStationList = SQuery.c().a("distance2car", " <= ",
                            maxDistance * 1000).a(CDCommContract.Chargingstation.CONTENT_URI);
                    // MobilityAlgorithm.calculatePoiDistance2car fills reachability and distance
                    // on each record before it is saved with save(false).
                    for (ChargingstationRecord cs : chargingStationList) {
                        MobilityAlgorithm.calculatePoiDistance2car(cs, carPosLat, carPosLon, maxDistance, maxSeconds, spiderCalc, withCache,
                                spider);
                        cs.save(false);
                    }
                    listSize = chargingStationList.size();
                    double tsECP = System.currentTimeMillis();
                    L.info("setDistance2carCS " + carPosLat + "/" + carPosLon, spiderCalc.toString() + " unreachable: "
                            + df.format((sql - ts) / 1000.0) + "s " + "range: " + df.format((tsECP - tsSCP) / 1000.0) + "s " + chargingStationList.size());
                }
                // The content resolver notification for the charging station URI is sent even when
                // latitude 0.0 skipped the update, as long as a context is given.
                if (context != null)
                    context.getContentResolver().notifyChange(CDCommContract.Chargingstation.CONTENT_URI, null);
            } catch (Exception e) {
                L.e(e.getMessage());
            }
        }
        return listSize;
    }

    /**
     * @return number of rows affected by the most recent insert, update, or delete statement
     */
    private static long getRowsAffectedByRawQuery() {
        Cursor c = null;
        long changes = -1;
        try {
            // Returns -1 when the cursor is empty or SQLException is thrown; the cursor is closed
            // in the finally block either way.
            c = CDCommOpenHelper.database.rawQuery("SELECT changes() AS affected_row_count", null);
            if (c != null && c.getCount() > 0 && c.moveToFirst()) {
                changes = c.getLong(c.getColumnIndex("affected_row_count"));
            }
        } catch (SQLException e) {
        } finally {
            if (c != null)
                c.close();
        }
        return changes;
    }

    /**
     * Same two-pass scheme as setDistance2carCS but on the Poi table, with its own cached position
     * pair and no content resolver notification. A latitude of 0.0 returns 0 without changing the
     * cached position.
     */
    public static int setDistance2carPoi(double carPosLat, double carPosLon, int maxDistance, int maxSeconds,
            MobilityAlgorithm.ReachabilityCalculation spiderCalc, boolean withCache, RangeSpiderData.RangeSpider spider) {
        int listSize = 0;
        if ((carPosLat != 0.0) && ((lastCarPosPoiLat != carPosLat) || (lastCarPosPoiLon != carPosLon))) {
            lastCarPosPoiLat = carPosLat;
            lastCarPosPoiLon = carPosLon;
            DecimalFormat df = new DecimalFormat("0.00");
            int latTo100m = (int) Math.round(110540 * 1.0);
            int lonTo100m = (int) Math.round(Math.abs((111.32 * Math.cos(Math.toRadians(carPosLat)) * 1000) * 1.0));
            try {
                if (carPosLat != 0.0) {
                    double ts = System.currentTimeMillis();
                    String updateQuery = //
                            "update Poi "//
                            + "set reachability='" + Poi.Reachability.NOT_REACHABLE.name()//
                            + "', " + "distance2car=" //
                            + "cast(round(" //
                            + "max(abs(lat- " + carPosLat + ")*" + latTo100m//
                            + ",abs(lon- " + carPosLon + ")*" + lonTo100m//
                            + ")) as integer)";
                    CDCommOpenHelper.database.execSQL(updateQuery);
                    double sql = System.currentTimeMillis();
                    L.debug("setDistance2carPo " + carPosLat + "/" + carPosLon, updateQuery + " affected rows:" + getRowsAffectedByRawQuery());
                    double tsSCP = System.currentTimeMillis();

                    // Only POIs whose coarse distance2car is within maxDistance*1000 are refined
                    // and saved; all others stay NOT_REACHABLE from the update above.
                    List<PoiRecord> poiList = SQuery.c().a("distance2car", " <= ", maxDistance * 1000).a(CDCommContract.Poi.CONTENT_URI);
                    for (PoiRecord poi : poiList) {
                        MobilityAlgorithm.calculatePoiDistance2car(poi, carPosLat, carPosLon, maxDistance, maxSeconds, spiderCalc, withCache, spider);
                        poi.save(false);
                    }
                    listSize = poiList.size();
                    double tsECP = System.currentTimeMillis();
                    L.info("setDistance2carPo " + carPosLat + "/" + carPosLon, "unreachable: " + df.format((sql - ts) / 1000.0) + "s " + "range: "
                            + df.format((tsECP - tsSCP) / 1000.0) + "s " + poiList.size());
                }
            } catch (Exception e) {
                L.e(e.getMessage());
            }
        }
        return listSize;
    }

    /**
     * Writes a coarse distance2current into both the chargingstation and Poi tables using the same
     * max-of-axes formula as the car methods, but without touching reachability. A latitude of 0.0
     * skips everything, including the notification.
     */
    public static void setDistance2current(GeoPosition currentLocation, boolean withNotify, Context context) {
        DecimalFormat df = new DecimalFormat("0.00");
        int latTo100m = (int) Math.round(110540 * 1.0);
        // currentLocation must be non-null; its latitude is read here before the zero check.
        int lonTo100m = (int) Math.round(Math.abs((111.32 * Math.cos(Math.toRadians(currentLocation.getLatitude())) * 1000) * 1.0));
        if (currentLocation.getLatitude() != 0.0) {
            long ts = System.currentTimeMillis();
            // The value in counter gates both updates below, so the Poi table is left unchanged
            // whenever counter is 0 or less.
            int counter = SQuery.c().d(CDCommContract.Chargingstation.CONTENT_URI);
            String updateQueryCs = //
                    "update chargingstation "//
                    + "set distance2current=" //
                    + "cast(round(" //
                    + "max(abs(lat- " + currentLocation.getLatitude() + ")*" + latTo100m//
                    + ",abs(lon- " + currentLocation.getLongitude() + ")*" + lonTo100m//
                    + ")) as integer)";
            String updateQueryPoi = //
                    "update Poi "//
                    + "set distance2current=" //
                    + "cast(round(" //
                    + "max(abs(lat- " + currentLocation.getLatitude() + ")*" + latTo100m//
                    + ",abs(lon- " + currentLocation.getLongitude() + ")*" + lonTo100m//
                    + ")) as integer)";
            // Both statements share one try block; if the chargingstation update throws, the Poi
            // update is not attempted.
            if (counter > 0) {
                try {
                    CDCommOpenHelper.database.execSQL(updateQueryCs);
                    CDCommOpenHelper.database.execSQL(updateQueryPoi);
                } catch (Exception e) {
                    L.e(e.getMessage());
                }
            }
            L.info("set distance2current: " + df.format((System.currentTimeMillis() - ts) / 1000.0) + "s");
            // When withNotify is true, context must be non-null or getContentResolver throws
            // NullPointerException.
            if (withNotify)
                context.getContentResolver().notifyChange(CDCommContract.Chargingstation.CONTENT_URI, null);
        }
    }

    /**
     * Success path: the OAuth fields from result are written first to CDCommPreferences and then
     * to the LoginRecord, which is created when login is null. result and result.getOAuth() must
     * be non-null.
     */
    public static void saveLoginData(LoginRecord login, int returnCode, LoginResult result) {
        CDCommPreferences.getInstance().edit().putAuthAccessToken(result.getOAuth().getAccessToken())
                .putAuthExpiresIn(result.getOAuth().getExpiresIn()).putAuthTokenType(result.getOAuth().getTokenType())
                .putAuthRefreshToken(result.getOAuth().getRefreshToken()).putAuthScope(result.getOAuth().getScope())
                .putAuthGcid(result.getOAuth().getGcid()).commit();
        // An existing record is updated in place rather than replaced, unlike the error overload
        // below.
        if (login == null)
            login = new LoginRecord();
        login.setAccessToken(result.getOAuth().getAccessToken());
        login.setExpiresIn(result.getOAuth().getExpiresIn());
        login.setTokenType(result.getOAuth().getTokenType());
        login.setRefreshToken(result.getOAuth().getRefreshToken());
        login.setCode(returnCode);
        // Null scope, gcid, error and error description are stored as empty strings so the record
        // never holds null in these fields.
        if (result.getOAuth().getScope() != null) {
            login.setScope(result.getOAuth().getScope());
        } else {
            login.setScope("");
        }
        if (result.getOAuth().getGcid() != null) {
            login.setGcid(result.getOAuth().getGcid());
        } else {
            login.setGcid("");
        }
        if (result.getOAuth().getError() != null) {
            login.setError(result.getOAuth().getError());
        } else {
            login.setError("");
        }
        if (result.getOAuth().getErrorDescription() != null) {
            login.setErrorDescription(result.getOAuth().getErrorDescription());
        } else {
            login.setErrorDescription("");
        }
        // validTill is in seconds: a current time of 1000 s and expiresIn 3600 gives 4600, after
        // which getToken triggers a refresh.
        login.setValidTill((System.currentTimeMillis() / 1000) + login.getExpiresIn());
        login.save();
    }

    /**
     * Error path: clears every OAuth preference, deletes any existing record and saves a fresh one
     * with empty token fields plus the given return code, error and description.
     */
    public static void saveLoginData(LoginRecord login, int returnCode, String error, String errorDescription) {
        CDCommPreferences.getInstance().edit().putAuthAccessToken("").putAuthExpiresIn(0).putAuthTokenType("").putAuthRefreshToken("")
                .putAuthScope("").putAuthGcid("").commit();
        // The old record is deleted rather than overwritten, so the saved login is always a new
        // record.
        if (login != null)
            login.delete();
        login = new LoginRecord();

        login.setAccessToken("");
        login.setExpiresIn(0);
        login.setTokenType("");
        login.setRefreshToken("");
        login.setCode(returnCode);

        login.setError(error);
        login.setErrorDescription(errorDescription);

        // With expiresIn 0, validTill equals the current second, so getToken treats this record as
        // expired on any later second.
        login.setValidTill((System.currentTimeMillis() / 1000) + login.getExpiresIn());
        login.save();
    }

    /**
     * Returns "<tokenType> <accessToken>" joined by one space, from loginRecord when given,
     * otherwise from OAuthTokenClient. Returns an empty string when no record is passed and no
     * access data is available.
     */
    public static String getToken(Context context, LoginRecord loginRecord) throws IllegalArgumentException, IOException {
        String result = "";
        // An expired record is refreshed through RefreshTokenOperation and then reloaded, so the
        // token read below is the refreshed one.
        if ((loginRecord != null) && (loginRecord.getValidTill() < (System.currentTimeMillis() / 1000))) {
            RefreshTokenOperation.refreshToken(context, loginRecord);
            loginRecord.reload();
        }
        // use the REMOTE library
        if (loginRecord == null) {
            // The second argument false is passed to OAuthTokenClient.getAccessData as is; a null
            // result leads to the empty return value.
            OAuthAccessData oAuthAccessData = OAuthTokenClient.getAccessData(context, false);
            if (oAuthAccessData != null) {
                result = oAuthAccessData.getTokenType() + " " + oAuthAccessData.getAccessToken();
            } else {
                L.e("token is null");
                copyPrefs2SDCard(context, true);
            }
        } else {
            // Nothing checks that the token fields are non-empty; a record saved by the error
            // overload yields a single space between two empty strings.
            result = loginRecord.getTokenType() + " " + loginRecord.getAccessToken();
        }
        return result;
    }

    /**
     * Copies mcvPrefs.xml and mcvPrefs.xml.bak to the external storage root; each copy's
     * IOException is caught on its own, so a failure on the first still lets the second run.
     */
    private static void copyPrefs2SDCard(Context context, boolean isInvalidToken) {
        int permissionCheck = android.support.v4.content.ContextCompat.checkSelfPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE");
        // 0 is the value of PackageManager.PERMISSION_GRANTED, so this is true only when write
        // access to external storage was granted.
        boolean hasWritePermission = (permissionCheck == 0);
        // Nothing is copied unless L.isDebug() returns true and the permission is held.
        if (L.isDebug() && hasWritePermission) {
            File fileSource;
            File fileDest;
            // copy mcvPrefs.xml
            fileSource = new File(context.getCacheDir().getAbsolutePath().substring(0,
                    context.getCacheDir().getAbsolutePath().lastIndexOf("/") + 1)
                    + "shared_prefs/mcvPrefs.xml");
            // The shared_prefs path is built from the cache directory's parent: for a cache dir
            // "/x/app/cache" the substring up to and including the last slash is "/x/app/". When
            // isInvalidToken is true the copy name gets a ".null" suffix.
            fileDest = new File(android.os.Environment.getExternalStorageDirectory() + "/mcvPrefs_copy.xml" + (isInvalidToken ? ".null" : ""));
            try {
                copyFile(fileSource, fileDest);
            } catch (IOException e1) {
                e1.printStackTrace();
            }

            // copy mcvPrefs.xml.bak
            fileSource = new File(context.getCacheDir().getAbsolutePath().substring(0,
                    context.getCacheDir().getAbsolutePath().lastIndexOf("/") + 1)
                    + "shared_prefs/mcvPrefs.xml.bak");
            fileDest = new File(android.os.Environment.getExternalStorageDirectory() + "/mcvPrefs_copy.xml.bak" + (isInvalidToken ? ".null" : ""));
            try {
                copyFile(fileSource, fileDest);
            } catch (IOException e1) {
                e1.printStackTrace();
            }

        }
    }

    /**
     * Does nothing if source does not exist; otherwise FileOutputStream truncates or creates
     * destination and the whole source channel is transferred.
     */
    public static void copyFile(File source, File destination) throws IOException {
        if (source.exists()) {
            FileInputStream fis = new FileInputStream(source);
            FileOutputStream fos = new FileOutputStream(destination);
            FileChannel src = fis.getChannel();
            FileChannel dst = fos.getChannel();
            // transferTo copies from position 0 for src.size() bytes into dst.
            src.transferTo(0, src.size(), dst);
            fis.close();
            fos.close();
        }
    }

    /**
     * Synchronous variant: the station and its connector and payment rows are written one by one
     * right away, with no queue and no finish call needed. getPaymentMethods,
     * getAuthenticationMethods and getConnectors must be non-null here, as toString and iteration
     * are called on them without checks.
     */
    public static void saveChargingStation(ChargingStationNet net, boolean withNotify, double carPosLat, double carPosLon, int maxDistance,
            int maxSeconds, MobilityAlgorithm.ReachabilityCalculation spiderCalc, boolean withCache, RangeSpiderData.RangeSpider spider) {
        ChargingstationRecord chargingstation;
        // Looks up an existing row by charginstationId; when none is found a new record is
        // created, so repeated calls with the same id update the same station.
        chargingstation = SQuery.c().a("charginstationId", " = ", net.getId()).b(CDCommContract.Chargingstation.CONTENT_URI);
        if (chargingstation == null)
            chargingstation = new ChargingstationRecord();
        chargingstation.setCharginstationId(net.getId());
        chargingstation.setName(net.getName());
        // The street from the server is split into name and trailing house number by
        // getWithoutNumber and getOnlyNumber; a null street throws NullPointerException there.
        chargingstation.setStreet(getWithoutNumber(net.getStreet()));
        chargingstation.setStreetNumber(getOnlyNumber(net.getStreet()));
        chargingstation.setCity(net.getCity());
        chargingstation.setPostalCode(net.getPostalCode());
        chargingstation.setCounty(net.getCounty());
        chargingstation.setCountry(net.getCountry());
        chargingstation.setPhone(net.getPhone());
        chargingstation.setEmail(net.getEmail());
        chargingstation.setWebsite(net.getWebsite());
        chargingstation.setLat(net.getLat());
        chargingstation.setLon(net.getLon());
        chargingstation.setAvailability(net.getAvailability());
        chargingstation.setOperator(net.getOperator());
        chargingstation.setProvider(net.getProvider());
        chargingstation.setOpeningHours(net.getOpeningHours());
        chargingstation.setTotalConnectors(net.getTotalConnectors());
        chargingstation.setAvailableConnectors(net.getAvailableConnectors());
        chargingstation.setAccess(net.getAccess());
        chargingstation.setAdditionalInfo(net.getAdditionalInfo());

        chargingstation.setPreferredPartner(net.isPreferredPartner());
        chargingstation.setPreferredPartnerUrl(net.getPreferredPartnerUrl());
        chargingstation.setLocation(net.getLocation());
        chargingstation.setFreeCharge(net.isFreeCharge());
        chargingstation.setOpen24h(net.isOpen24h());
        // The payment and authentication lists are also stored as their string forms in the
        // station row, besides the separate child rows written below.
        chargingstation.setPaymentMethods(net.getPaymentMethods().toString());
        chargingstation.setAuthenticationMethods(net.getAuthenticationMethods().toString());
        chargingstation.setGreenEnergy(net.isGreenEnergy());
        chargingstation.setServiceType(net.getServiceType());
        chargingstation.setUpdatedDynamic(System.currentTimeMillis());
        chargingstation.setUpdatedStatic(System.currentTimeMillis());
        // Reachability is computed only when a car latitude is known and maxDistance is positive;
        // maxDistance <= 0 marks the station NOT_REACHABLE, and latitude 0.0 leaves the previous
        // reachability, slice, level and distance unchanged.
        if (carPosLat != 0.0) {
            if (maxDistance > 0) {
                GeoPosition pos = new GeoPosition(net.getLat(), net.getLon());
                DistanceCalcResult calc = MobilityAlgorithm.calculateDistance(carPosLat, carPosLon, maxDistance, maxSeconds, pos.getLatitude(),
                        pos.getLongitude(), spiderCalc, withCache, spider);
                chargingstation.setSlice(calc.getSlice());
                chargingstation.setLevel(calc.getLevel());
                chargingstation.setReachability(calc.getReachability());
                chargingstation.setDistance2car(calc.getDistance());
            } else {
                chargingstation.setReachability(Poi.Reachability.NOT_REACHABLE.name());
            }
        }

        // The station is saved before its child rows are rewritten, and every child row carries
        // net.getId() as charginstationId.
        chargingstation.save(withNotify);

        // connectors
        // first delete all entries for this charging station
        SQuery.c().a("charginstationId", " = ", net.getId()).a(CDCommContract.ChargingConnector.CONTENT_URI, false);

        // Each connector is saved individually, so a station with n connectors causes n separate
        // saves.
        List<ConnectorNet> connectors = net.getConnectors();
        for (ConnectorNet connectorNet : connectors) {
            ChargingConnectorRecord connector = new ChargingConnectorRecord();
            connector.setCharginstationId(net.getId());
            connector.setLabel(connectorNet.getLabel());
            connector.setType(connectorNet.getType());
            connector.save();
        }

        // payment methods
        // first delete all entries for this charging station
        SQuery.c().a("charginstationId", " = ", net.getId()).a(CDCommContract.PaymentMethods.CONTENT_URI, false);
        List<String> paymentMethods = net.getPaymentMethods();
        for (String paymentMethod : paymentMethods) {
            PaymentMethodsRecord method = new PaymentMethodsRecord();
            method.setCharginstationId(net.getId());
            method.setLabel(paymentMethod);
            method.save();
        }
    }

    /**
     * Writes the station row immediately but only queues connector, payment and auth rows in the
     * static lists; finishDynamicBulkInsert must follow to insert them. Until then the station has
     * none of these child rows, as the old ones are removed during this call.
     */
    public static void saveChargingStationDyn16(ChargingStationDynV16 net, double carPosLat, double carPosLon, int maxDistance, int maxSeconds,
            boolean withNotify, MobilityAlgorithm.ReachabilityCalculation spiderCalc, boolean withCache, RangeSpiderData.RangeSpider spider) {
        // As in saveChargingStation, an existing station is reused by id and a new record is
        // created only when none is found.
        ChargingstationRecord chargingstation = SQuery.c().a("charginstationId", " = ", net.getId())
                .b(CDCommContract.Chargingstation.CONTENT_URI);
        if (chargingstation == null)
            chargingstation = new ChargingstationRecord();
        chargingstation.setCharginstationId(net.getId());
        chargingstation.setName(net.getName());
        chargingstation.setStreet(getWithoutNumber(net.getStreet()));
        chargingstation.setStreetNumber(getOnlyNumber(net.getStreet()));
        chargingstation.setCity(net.getCity());
        chargingstation.setPostalCode(net.getPostalCode());
        chargingstation.setCounty(net.getCounty());
        chargingstation.setCountry(net.getCountry());
        chargingstation.setPhone(net.getPhone());
        chargingstation.setEmail(net.getEmail());
        chargingstation.setWebsite(net.getWebsite());
        chargingstation.setLat(net.getLat());
        chargingstation.setLon(net.getLon());
        chargingstation.setAvailability(net.getAvailability());
        chargingstation.setOperator(net.getOperator());
        chargingstation.setProvider(net.getProvider());
        chargingstation.setOpeningHours(net.getOpeningHours());
        chargingstation.setTotalConnectors(net.getTotalConnectors());
        chargingstation.setAvailableConnectors(net.getAvailableConnectors());
        chargingstation.setAccess(net.getAccess());
        chargingstation.setAdditionalInfo(net.getAdditionalInfo());

        chargingstation.setPreferredPartner(net.isPreferredPartner());
        chargingstation.setPreferredPartnerUrl(net.getPreferredPartnerUrl());
        chargingstation.setLocation(net.getLocation());
        chargingstation.setFreeCharge(net.isFreeCharge());
        chargingstation.setOpen24h(net.isOpen24h());
        if (net.getPaymentMethods() != null)
            chargingstation.setPaymentMethods(net.getPaymentMethods().toString());
        if (net.getAuthenticationMethods() != null)
            chargingstation.setAuthenticationMethods(net.getAuthenticationMethods().toString());
        chargingstation.setGreenEnergy(net.isGreenEnergy());
        chargingstation.setServiceType(net.getServiceType());
        chargingstation.setUpdatedDynamic(System.currentTimeMillis());
        chargingstation.setUpdatedStatic(System.currentTimeMillis());
        if (carPosLat != 0.0) {
            if (maxDistance > 0) {
                GeoPosition pos = new GeoPosition(net.getLat(), net.getLon());
                DistanceCalcResult calc = MobilityAlgorithm.calculateDistance(carPosLat, carPosLon, maxDistance, maxSeconds, pos.getLatitude(),
                        pos.getLongitude(), spiderCalc, withCache, spider);
                chargingstation.setSlice(calc.getSlice());
                chargingstation.setLevel(calc.getLevel());
                chargingstation.setReachability(calc.getReachability());
                chargingstation.setDistance2car(calc.getDistance());
            } else {
                chargingstation.setReachability(Poi.Reachability.NOT_REACHABLE.name());
            }
        }
        // Null payment or authentication lists leave the previous string columns of an existing
        // station as they were.
        chargingstation.save(withNotify);

        // connectors
        // first delete all entries for this charging station
        SQuery.c().a("charginstationId", " = ", net.getId()).a(CDCommContract.ChargingConnector.CONTENT_URI, false);
        // A null connector list queues nothing, leaving the station without connector rows after
        // the preceding removal.
        if (net.getConnectors() != null) {
            List<ConnectorNet> connectors = net.getConnectors();
            for (ConnectorNet connectorNet : connectors) {
                CDCommContract.ChargingConnector.Builder connector = CDCommContract.ChargingConnector.newBuilder();
                connector.setCharginstationId(net.getId());
                connector.setLabel(connectorNet.getLabel());
                connector.setType(connectorNet.getType());
                // getValues() is taken from the builder and added to the shared connector queue.
                contentValuesConnectorList.add(connector.getValues());
            }
        }

        // payment methods
        // first delete all entries for this charging station
        SQuery.c().a("charginstationId", " = ", net.getId()).a(CDCommContract.PaymentMethods.CONTENT_URI, false);
        if (net.getPaymentMethods() != null) {
            List<String> paymentMethods = net.getPaymentMethods();
            for (String paymentMethod : paymentMethods) {
                CDCommContract.PaymentMethods.Builder method = CDCommContract.PaymentMethods.newBuilder();
                method.setCharginstationId(net.getId());
                method.setServerId(paymentMethod);
                method.setLabel(paymentMethod);
                // Both serverId and label are set to the same payment method string.
                contentValuesPaymentList.add(method.getValues());
            }
        }

        // auth methods
        // first delete all entries for this charging station
        SQuery.c().a("charginstationId", " = ", net.getId()).a(CDCommContract.AuthMethods.CONTENT_URI, false);
        if (net.getAuthenticationMethods() != null) {
            List<AuthMethod> authMethods = net.getAuthenticationMethods();
            for (AuthMethod authMethod : authMethods) {
                CDCommContract.AuthMethods.Builder method = CDCommContract.AuthMethods.newBuilder();
                method.setCharginstationId(net.getId());
                method.setLabel(authMethod.getLabel());
                method.setServerId(authMethod.getId());
                // Auth rows keep the server's id in serverId and its label separately, unlike
                // payment rows.
                contentValuesAuthList.add(method.getValues());
            }
        }

    }

    /**
     * Handles only stations not yet stored: a known charginstationId returns without any change. A
     * new station is queued in contentValuesCSList and its child rows in the shared lists, all
     * inserted later by finishStaticBulkInsert.
     */
    public static void saveChargingStationStatic(ChargingStationStaticNetV16 net, int maxDistance, int maxSeconds, double carPosLat, double carPosLon,
            MobilityAlgorithm.ReachabilityCalculation spiderCalc, boolean withCache, RangeSpiderData.RangeSpider spider)
            throws RemoteException, OperationApplicationException {
        // Existing stations are left to the dynamic update paths.
        ChargingstationRecord chargingstation = SQuery.c().a("charginstationId", " = ", net.getId())
                .b(CDCommContract.Chargingstation.CONTENT_URI);
        // Everything below applies only to a station not found by id; no record object is created
        // and nothing is written to the database directly except the removal of child rows.
        if (chargingstation == null) {
            CDCommContract.Chargingstation.Builder chargingstationContentValue = CDCommContract.Chargingstation.newBuilder();
            chargingstationContentValue.setCharginstationId(net.getId());
            chargingstationContentValue.setUpdatedStatic(System.currentTimeMillis());
            // updatedDynamic is set 1000*60*5 = 300000 ms before now, so the new row's dynamic
            // timestamp lies five minutes in the past.
            chargingstationContentValue.setUpdatedDynamic(System.currentTimeMillis() - (1000 * 60 * 5)); // switch back 5
                                                                                                         // minutes.
            // first time we calc the distance in any case
            DistanceCalcResult calc = MobilityAlgorithm.calculateDistance(carPosLat, carPosLon, maxDistance, maxSeconds, net.getLat(), net.getLon(),
                    spiderCalc, withCache, spider);
            // This first calculation runs even with car latitude 0.0 or maxDistance <= 0, so a new
            // row always gets slice, level, reachability and distance values.
            chargingstationContentValue.setSlice(calc.getSlice());
            chargingstationContentValue.setLevel(calc.getLevel());
            chargingstationContentValue.setReachability(calc.getReachability());
            chargingstationContentValue.setDistance2car(calc.getDistance());

            chargingstationContentValue.setCharginstationId(net.getId());
            chargingstationContentValue.setName(net.getName());
            chargingstationContentValue.setStreet(getWithoutNumber(net.getStreet()));
            chargingstationContentValue.setStreetNumber(getOnlyNumber(net.getStreet()));
            chargingstationContentValue.setCity(net.getCity());
            chargingstationContentValue.setPostalCode(net.getPostalCode());
            chargingstationContentValue.setCounty(net.getCounty());
            chargingstationContentValue.setCountry(net.getCountry());
            chargingstationContentValue.setPhone(net.getPhone());
            chargingstationContentValue.setEmail(net.getEmail());
            chargingstationContentValue.setWebsite(net.getWebsite());
            chargingstationContentValue.setLat(net.getLat());
            chargingstationContentValue.setLon(net.getLon());
            chargingstationContentValue.setAvailability(net.getAvailability());
            chargingstationContentValue.setOperator(net.getOperator());
            chargingstationContentValue.setProvider(net.getProvider());
            chargingstationContentValue.setOpeningHours(net.getOpeningHours());
            chargingstationContentValue.setTotalConnectors(net.getTotalConnectors());
            chargingstationContentValue.setAccess(net.getAccess());
            chargingstationContentValue.setAdditionalInfo(net.getAdditionalInfo());
            chargingstationContentValue.setPreferredPartner(net.isPreferredPartner());
            chargingstationContentValue.setPreferredPartnerUrl(net.getPreferredPartnerUrl());
            chargingstationContentValue.setLocation(net.getLocation());
            chargingstationContentValue.setFreeCharge(net.isFreeCharge());
            chargingstationContentValue.setOpen24h(net.isOpen24h());
            if (net.getPaymentMethods() != null)
                chargingstationContentValue.setPaymentMethods(net.getPaymentMethods().toString());
            else
                chargingstationContentValue.setPaymentMethods("");
            if (net.getAuthenticationMethods() != null)
                chargingstationContentValue.setAuthenticationMethods(net.getAuthenticationMethods().toString());
            else
                chargingstationContentValue.setAuthenticationMethods("");
            chargingstationContentValue.setGreenEnergy(net.isGreenEnergy());
            chargingstationContentValue.setServiceType(net.getServiceType());

            // With a known car latitude the values are computed again and overwrite those above;
            // maxDistance <= 0 overwrites only reachability with NOT_REACHABLE and keeps the first
            // slice, level and distance.
            if (carPosLat != 0.0) {
                if (maxDistance > 0) {
                    GeoPosition pos = new GeoPosition(net.getLat(), net.getLon());
                    calc = MobilityAlgorithm.calculateDistance(carPosLat, carPosLon, maxDistance, maxSeconds, pos.getLatitude(), pos.getLongitude(),
                            spiderCalc, withCache, spider);
                    chargingstationContentValue.setSlice(calc.getSlice());
                    chargingstationContentValue.setLevel(calc.getLevel());
                    chargingstationContentValue.setReachability(calc.getReachability());
                    chargingstationContentValue.setDistance2car(calc.getDistance());

                } else {
                    chargingstationContentValue.setReachability(Poi.Reachability.NOT_REACHABLE.name());
                }
            }

            // Non-null lists set these string columns again with the same values already set
            // above.
            if (net.getPaymentMethods() != null)
                chargingstationContentValue.setPaymentMethods(net.getPaymentMethods().toString());
            if (net.getAuthenticationMethods() != null)
                chargingstationContentValue.setAuthenticationMethods(net.getAuthenticationMethods().toString());

            // The values are queued here; the row is inserted only when finishStaticBulkInsert
            // runs.
            contentValuesCSList.add(chargingstationContentValue.getValues());

            // connectors
            // first delete all entries for this charging station
            SQuery.c().a("charginstationId", " = ", net.getId()).a(CDCommContract.ChargingConnector.CONTENT_URI, false);
            // Connector, payment and auth rows for the new station are queued in the same shared
            // lists used by saveChargingStationDyn16.
            if (net.getConnectors() != null) {
                List<ConnectorNet> connectors = net.getConnectors();
                for (ConnectorNet connectorNet : connectors) {
                    CDCommContract.ChargingConnector.Builder connector = CDCommContract.ChargingConnector.newBuilder();
                    connector.setCharginstationId(net.getId());
                    connector.setLabel(connectorNet.getLabel());
                    connector.setType(connectorNet.getType());
                    contentValuesConnectorList.add(connector.getValues());
                }
            }

            // payment methods
            // first delete all entries for this charging station
            SQuery.c().a("charginstationId", " = ", net.getId()).a(CDCommContract.PaymentMethods.CONTENT_URI, false);
            if (net.getPaymentMethods() != null) {
                List<String> paymentMethods = net.getPaymentMethods();
                for (String paymentMethod : paymentMethods) {
                    CDCommContract.PaymentMethods.Builder method = CDCommContract.PaymentMethods.newBuilder();
                    method.setCharginstationId(net.getId());
                    method.setServerId(paymentMethod);
                    method.setLabel(paymentMethod);
                    contentValuesPaymentList.add(method.getValues());
                }
            }
            // auth methods
            // first delete all entries for this charging station
            SQuery.c().a("charginstationId", " = ", net.getId()).a(CDCommContract.AuthMethods.CONTENT_URI, false);
            if (net.getAuthenticationMethods() != null) {
                List<AuthMethod> authMethods = net.getAuthenticationMethods();
                for (AuthMethod authMethod : authMethods) {
                    CDCommContract.AuthMethods.Builder method = CDCommContract.AuthMethods.newBuilder();
                    method.setCharginstationId(net.getId());
                    method.setLabel(authMethod.getLabel());
                    method.setServerId(authMethod.getId());
                    contentValuesAuthList.add(method.getValues());
                }
            }

        }
    }

    /**
     * Returns the part after the last space when, with hyphens removed, it consists only of
     * digits; hyphens stay in the result. "Main Street 12-14" gives "12-14", while "Main Street
     * 12a", a street without a space or one whose only space is at index 0 gives "".
     */
    private static String getOnlyNumber(String street) {
        String number = "";
        if ((street.lastIndexOf(" ") > 0) && (street.substring(street.lastIndexOf(" ")).replaceAll("-", "").trim().matches("[0-9]+")))
            number = street.substring(street.lastIndexOf(" ")).trim();
        return number;
    }

    /**
     * Counterpart of getOnlyNumber with the same test: "Main Street 12-14" becomes "Main Street",
     * and a street whose last part is not purely digits is returned unchanged. A null street
     * throws NullPointerException.
     */
    private static String getWithoutNumber(String street) {
        if ((street.lastIndexOf(" ") > 0) && (street.substring(street.lastIndexOf(" ")).replaceAll("-", "").trim().matches("[0-9]+")))
            street = street.substring(0, street.lastIndexOf(" ")).trim();
        return street;
    }

    /**
     * Flushes the connector, payment and auth queues filled by saveChargingStationDyn16 and
     * saveChargingStationStatic. It does not touch contentValuesCSList, so queued new stations
     * stay pending until finishStaticBulkInsert.
     */
    public static int finishDynamicBulkInsert(Context context) throws RemoteException, OperationApplicationException {

        long ts = System.currentTimeMillis();
        bulkInsert(context, contentValuesConnectorList, CDCommContract.ChargingConnector.CONTENT_URI);
        bulkInsert(context, contentValuesPaymentList, CDCommContract.PaymentMethods.CONTENT_URI);
        bulkInsert(context, contentValuesAuthList, CDCommContract.AuthMethods.CONTENT_URI);
        L.debug("insert connector:" + contentValuesConnectorList.size() + " payment:" + contentValuesPaymentList.size() + " auth:"
                + contentValuesAuthList.size() + " time:" + (System.currentTimeMillis() - ts) + " msec");
        // Always returns 0.
        return 0;
    }

    /**
     * Copies the queue into an array in iteration order, clears the queue and bulk-inserts the
     * array at uri. The list is cleared before the resolver call, so the queue is empty afterwards
     * whether or not the insert succeeds.
     */
    private static int bulkInsert(Context context, List<ContentValues> connectorContentList, Uri uri) {
        ContentValues[] contentsArray = new ContentValues[connectorContentList.size()];
        int i = 0;
        for (Iterator<ContentValues> connector = connectorContentList.iterator(); connector.hasNext(); i++)
            contentsArray[i] = connector.next();
        // Clearing here is what prevents the same values from being inserted again by a later
        // finish call.
        connectorContentList.clear();
        context.getContentResolver().bulkInsert(uri, contentsArray);
        return connectorContentList.size();
    }

    /**
     * Flushes the child-row queues first and then the station rows queued by
     * saveChargingStationStatic, in that order.
     */
    public static int finishStaticBulkInsert(Context context) {
        bulkInsert(context, contentValuesConnectorList, CDCommContract.ChargingConnector.CONTENT_URI);
        bulkInsert(context, contentValuesPaymentList, CDCommContract.PaymentMethods.CONTENT_URI);
        bulkInsert(context, contentValuesAuthList, CDCommContract.AuthMethods.CONTENT_URI);

        // Same copy-then-clear steps as bulkInsert, applied to the station queue.
        ContentValues[] csArray = new ContentValues[contentValuesCSList.size()];
        int i = 0;
        for (Iterator<ContentValues> chargingStationList = contentValuesCSList.iterator(); chargingStationList.hasNext(); i++)
            csArray[i] = chargingStationList.next();
        contentValuesCSList.clear();
        // The station insert goes to a URI with the query parameter mechdb_notify=false appended,
        // unlike the child-row inserts above.
        Uri uri = CDCommContract.Chargingstation.CONTENT_URI.buildUpon().appendQueryParameter("mechdb_notify", "false").build();
        context.getContentResolver().bulkInsert(uri, csArray);
        return contentValuesCSList.size();
    }

    /**
     * Always creates a new POI record, so calling it twice for the same place stores two rows. The
     * POI is saved at once; its phone numbers are only queued and need finishPoiBulkInsert
     * afterwards.
     */
    public static void savePois(LocalSearchPoiNet net, boolean withNotify, int localSearchId, double carPosLat, double carPosLon, int maxDistance,
            int maxSeconds, MobilityAlgorithm.ReachabilityCalculation spiderCalc, boolean withCache, RangeSpiderData.RangeSpider spider) {
        // No lookup is done; localSearchId ties the new row to the search it came from.
        PoiRecord poi = new PoiRecord();
        poi.setLocalSearchId(localSearchId);
        poi.setName(net.getName());
        poi.setStreet(net.getStreet());
        poi.setCity(net.getCity());
        poi.setPostalCode(net.getPostalCode());
        poi.setCountry(net.getCountry());
        poi.setWebsite(net.getWebsite());
        poi.setLat(net.getLat());
        poi.setLon(net.getLon());
        poi.setRating(net.getRating());
        poi.setFavorite(false);

        poi.setFormattedAddress(net.getFormattedAddress() == null ? "" : net.getFormattedAddress());

        // Reachability and distance are filled by MobilityAlgorithm before the save, using the
        // same parameters as the charging station paths.
        MobilityAlgorithm.calculatePoiDistance2car(poi, carPosLat, carPosLon, maxDistance, maxSeconds, spiderCalc, withCache, spider);

        // The save comes before the phone loop because each queued phone row takes poi.getId()
        // after the save.
        poi.save(withNotify);

        // A null phone list queues nothing; the POI itself is still saved.
        List<LocalSearchPhoneNet> phoneList = net.getPhoneNumbers();
        if (phoneList != null)
            for (LocalSearchPhoneNet phone : phoneList) {
                CDCommContract.PoiPhoneNumber.Builder phoneNumber = CDCommContract.PoiPhoneNumber.newBuilder();
                phoneNumber.setPoiId(poi.getId());
                phoneNumber.setNumber(phone.getNumber());
                phoneNumber.setType(phone.getType());
                contentValuesLocalSearchPhoneList.add(phoneNumber.getValues());
            }
    }

    /**
     * Moves the queued phone rows into an array, clears the queue and bulk-inserts them; with an
     * empty queue the resolver receives an empty array.
     */
    public static int finishPoiBulkInsert(Context context) {
        ContentValues[] phoneList = new ContentValues[contentValuesLocalSearchPhoneList.size()];
        int i = 0;
        for (Iterator<ContentValues> phone = contentValuesLocalSearchPhoneList.iterator(); phone.hasNext(); i++)
            phoneList[i] = phone.next();
        contentValuesLocalSearchPhoneList.clear();
        // The queue is already cleared at this point, so the returned size is always 0.
        context.getContentResolver().bulkInsert(CDCommContract.PoiPhoneNumber.CONTENT_URI, phoneList);
        return contentValuesLocalSearchPhoneList.size();
    }

    /**
     * Rounds half up at the sixth decimal: 52.1234567 becomes 52123456.7, Math.round gives
     * 52123457 and the result is 52.123457.
     */
    public static double round6dig(double wert) {
        // 0.000001 1m
        return ((double) Math.round(wert * 1000000)) / 1000000;
    }

    public static double round5dig(double wert) {
        // 0.00001 10m
        return ((double) Math.round(wert * 100000)) / 100000;
    }

    public static double round3dig(double wert) {
        // 0.001 100m
        return ((double) Math.round(wert * 1000)) / 1000;
    }

    /**
     * Delegates to round3dig, e.g. 13.40567 becomes 13.406.
     */
    public static double round100m(double wert) {
        return round3dig(wert);
    }

    public static double round2dig(double wert) {
        // 0.01 1km
        return ((double) Math.round(wert * 100)) / 100;
    }

    public static double round1km(double wert) {
        return round2dig(wert);
    }

    /**
     * Opens a fresh in-memory SQLite database via ":memory:" and concatenates every row of select
     * sqlite_version(); the query returns one row, so the result is the single version string.
     */
    public static String getSQLiteVersion() {
        String sqlite = "";
        // The version comes from the SQLite library on the device, independent of
        // CDCommOpenHelper.database.
        Cursor cursor = SQLiteDatabase.openOrCreateDatabase(":memory:", null).rawQuery("select sqlite_version() AS sqlite_version", null);
        while (cursor.moveToNext())
            sqlite += cursor.getString(0);
        cursor.close();
        return sqlite;
    }

    /**
     * An empty list does nothing; otherwise the ids are joined into one SQL IN clause and passed
     * to the query chain, and OpsHelper.cleanFilterSetting runs only when the returned count is
     * positive.
     */
    public static void deleteMissingChargingStations(List<String> chargingstationList) {
        int deletedStations = 0;
        if (chargingstationList.size() != 0) {
            // quote every id so that it is used as a literal in the query
            List<String> quotedIds = new ArrayList<String>();
            // DatabaseUtils.sqlEscapeString wraps each id in single quotes and doubles any quote
            // inside it, so ids a and b'c become 'a' and 'b''c'.
            for (String id : chargingstationList)
                quotedIds.add(DatabaseUtils.sqlEscapeString(id));
            // TextUtils.join gives "'a','b''c'", which is placed inside "charginstationId in
            // (...)".
            String idsCsv = TextUtils.join(",", quotedIds);
            deletedStations = SQuery.c().a("charginstationId in (" + idsCsv + ")") //
                    .c(CDCommContract.Chargingstation.CONTENT_URI);
            // delete filter setting of deleted connectorIds
            if (deletedStations > 0)
                OpsHelper.cleanFilterSetting();
            L.debug("deleted old Chargingstations:" + deletedStations);
        }
    }
}
