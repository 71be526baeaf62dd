/*
 * Process-wide singleton holding the application context for the communication layer, plus
 * start-up housekeeping and vehicle-change handling. init must run before any static accessor,
 * because get() throws MechanoidNotInitializedException until then. The first init also
 * initialises Mechanoid, prunes the operation log and the local POI cache, and queues a GCM
 * registration operation; later init calls do nothing.
 */
package de.torvatec.android.communicate;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;

import com.robotoworks.mechanoid.Mechanoid;
import com.robotoworks.mechanoid.MechanoidNotInitializedException;
import com.robotoworks.mechanoid.db.SQuery;
import com.robotoworks.mechanoid.ops.Ops;

import de.torvatec.android.common.util.L;
import de.torvatec.android.communicate.ops.GetChargingstationsStaticOperation;
import de.torvatec.android.communicate.ops.GetLocalSearchOperation;
import de.torvatec.android.communicate.ops.OpsHelper;
import de.torvatec.android.communicate.ops.gcm.RegisterGCMOperation;
import de.torvatec.android.communicate.sqlite.CDCommContract;
import de.torvatec.android.communicate.sqlite.CDCommOpenHelper;
import de.torvatec.android.communicate.sqlite.OperationLogRecord;
import de.torvatec.android.remote.model.dto.VehicleList;

import java.util.Arrays;
import java.util.List;

public class CDCommunication
{

    private static final int DAYS_DELETE = 2;
    Context mApplicationContext;

    public static Context getApplicationContext()
    {
        return CDCommunication.get().mApplicationContext;
    }

    public static ContentResolver getContentResolver()
    {
        return CDCommunication.get().mApplicationContext.getContentResolver();
    }
    public static ComponentName startService( Intent intent)
    {
        return CDCommunication.get().mApplicationContext.startService( intent);
    }

    private static CDCommunication sInstance;

    public static CDCommunication get()
    {
        if (sInstance == null)
        {
            throw new MechanoidNotInitializedException();
        }

        return sInstance;
    }

    private CDCommunication(Context context)
    {
        // Storing the application context rather than the given one keeps the singleton from
        // holding on to an activity or service.
        mApplicationContext = context.getApplicationContext();
    }

    public static void init(Context context)
    {
        if (sInstance == null)
        {
            sInstance = new CDCommunication(context);

            // Runs before cleanUpLogging, whose SQuery and record calls go through Mechanoid.
            Mechanoid.init(context);

            cleanUpLogging();
            Ops.execute(RegisterGCMOperation.newIntent());
        }

    }

    private static final int LOCAL_SEARCH_CACHE_SIZE = 2222;

    private static void cleanUpLogging()
    {
        // Deletes log rows whose startTime is more than two days old: 2 * 86,400,000 ms =
        // 172,800,000 ms before now.
        SQuery.newQuery().expr("startTime", " < ", System.currentTimeMillis() - 2 * (24 * 60 * 60 * 1000)).delete(
                CDCommContract.OperationLog.CONTENT_URI, false);

        // Rows still in START state at this point are relabelled DEAD, so they can be told apart
        // from operations started after this init.
        SQuery where = SQuery.newQuery().expr("state", " = ", PersistOpsServiceListener.OpsState.START.ordinal());
        CDCommContract.OperationLog.newBuilder().setState(PersistOpsServiceListener.OpsState.DEAD.ordinal())
                .update(where, false);

        // Each positive requestID is negated and saved, e.g. 17 becomes -17, so the next
        // statement's requestID < 0 condition matches it.
        for (OperationLogRecord log : SQuery.newQuery().expr("requestID", " > ", 0).<OperationLogRecord>select(
                CDCommContract.OperationLog.CONTENT_URI))
        {
            log.setRequestID(log.getRequestID() * -1);
            log.save(false);
        }
        SQuery.newQuery().expr("requestID", " < ", 0)
                .delete(CDCommContract.OperationLog.CONTENT_URI, false);

        // LOCAL SEARCH
        String deleteQuery = "delete from Poi where favorite=0 and _id"
                + " in (select _id from Poi order by updated desc"
                + " LIMIT 2000 offset " + LOCAL_SEARCH_CACHE_SIZE + ")";
        // The subquery orders POIs newest first, skips the first 2222 with OFFSET and takes up to
        // 2000 more; of those, only non-favourites are deleted. For example, with 5000 POIs, ranks
        // 2223 to 4222 are candidates and ranks 4223 to 5000 are untouched in this run.
        L.debug(deleteQuery);
        // Raw SQL goes straight to the helper's database, bypassing the content provider used
        // above.
        CDCommOpenHelper.database.execSQL(deleteQuery);

        GetLocalSearchOperation.clearnLocalSearchFromOldDuplicates();

    }

    public static void changeVehicle(Context context,
                                     VehicleList.Vehicle oldVehicle,
                                     VehicleList.Vehicle newVehicle)
    {
        // Call timestamps are reset on every vehicle change; the charging-station cache is reset
        // only when the charging modes are judged different.
        OpsHelper.resetCallTimestamps();

        // Starts true only when there is an old vehicle, so a first selection (oldVehicle null)
        // always resets the cache. If either mode array is null, the modes count as the same and
        // the cache is kept.
        boolean sameSupportedChargingModes = oldVehicle != null;
        if (oldVehicle != null && oldVehicle.getSupportedChargingModes() != null &&
            newVehicle.getSupportedChargingModes() != null)
        {
            List<?> oldModes = Arrays.asList(oldVehicle.getSupportedChargingModes());
            List<?> newModes = Arrays.asList(newVehicle.getSupportedChargingModes());
            // Equal length plus containsAll treats the arrays as sets: [A, B] against [B, A]
            // matches, while [A] against [A, B] fails on size.
            sameSupportedChargingModes = oldModes.size() == newModes.size() &&
                                         oldModes.containsAll(newModes);
        }
        if (!sameSupportedChargingModes)
        {
            GetChargingstationsStaticOperation.resetCache();
        }
    }
}
