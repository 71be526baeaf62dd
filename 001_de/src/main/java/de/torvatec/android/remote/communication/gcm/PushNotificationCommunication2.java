/*
 * Registers this device for GCM push messages and reports the token to the backend. getInstance
 * keeps one process-wide instance and, while the static pushEnabled flag is set, calls refresh on
 * every call; refresh first uses reset2 to test for Google services and then requests a
 * registration id only when none is stored. registerPushToken and unregisterPushToken run the same
 * test and hand the server call to a PushRegistrationTask or PushUnregistrationTask on a new
 * thread. The uuid those tasks send comes from getPushUuid, directly at registration and as the
 * stored copy at unregistration.
 */
package de.torvatec.android.remote.communication.gcm;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.google.android.gcm.GCMRegistrar;

import de.torvatec.android.common.util.L;
import de.torvatec.android.remote.communication.CommunicationFactory2;
import de.torvatec.android.remote.communication.common.CommunicationError;
import de.torvatec.android.remote.communication.common.SslBaseHttpCommunication;
import de.torvatec.android.remote.model.dto.VehicleList;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

public class PushNotificationCommunication2 extends SslBaseHttpCommunication implements PushTokenHandler {
    
    private static PushNotificationCommunication2 instance;
    /**
     * Static switch read by getInstance and unregisterPushToken; registerPushToken does not check
     * it.
     */
    public static boolean pushEnabled = true;
    
    
    
    /**
     * Basic constructor. Use {@link #getInstance(Context)} instead.
     * 
     * @param context
     */
    private PushNotificationCommunication2(Context context) {
        super(context, false);
    }
    
    
    /**
     * Retrieve singleton instance
     * 
     * @param context
     * @return singleton for this process.
     */
    public static PushNotificationCommunication2 getInstance(Context context) {
        if (instance == null) {
            instance = new PushNotificationCommunication2(context);
        }
        if (pushEnabled) {
            instance.refresh();
        }
        return instance;
    }
    
    
    @Override
    protected void onConnectionStateChanged(boolean connected) {
        // nothing to do.
    }
    
    
    @Override
    public void onRequestException(String type, Exception ex) {
        // nothing to do
    }

    @Override
    protected void handleError(CommunicationError err) {
        // nothing to do
    }

    
    /**
     * Returns true only when both GCMRegistrar checks pass; an UnsupportedOperationException from
     * either leaves available false, and any other exception propagates to the caller.
     */
    private boolean reset2() {
        boolean available = false;
        try {
            GCMRegistrar.checkDevice(getContext2());
            GCMRegistrar.checkManifest(getContext2());
            available = true;
            L.c("GCMIntentService", "Google Services are available. Continuing with constructing PushNotificationCommunication.");
        } catch (UnsupportedOperationException e) {
            L.c("GCMIntentService", "Google Services are not available. PushNotificationCommunication is being disabled.");
        }
        return available;
    }

    
    /**
     * Registers with GCM if no registration id is stored yet.
     */
    public void refresh() {
        
        if (reset2()) {

            final String regID = GCMRegistrar.getRegistrationId(getContext2());
            L.c("MCV Push", "RegistrationId on Start " + regID);
            
            // A null or empty stored id means no registration yet; a non-empty one skips register,
            // so an existing id is reused.
            if (TextUtils.isEmpty(regID)) {
                GCMRegistrar.register(getContext2(), "YOUR_GCM_SENDER_ID");
            }
        } else {
            L.c("GCMIntentService", "GCM not available. Returning.");
        }
    }

    
    /**
     * Constructs uuid from systems identifiers. It is sent along with the push token.
     * 
     * @param context
     *            to retrieve the system uuid.
     * @param isIdleStatus
     *            if set, the plain device id is returned when it can be read
     * @return the identifier followed by "_" and the selected vehicle's VIN.
     */
    public static String getPushUuid(Context context, boolean isIdleStatus) {
        String identifierUUID = null;
        // The device id is read only with READ_PHONE_STATE granted. With isIdleStatus set the
        // method returns right here, before any VIN suffix, and the result is null if the
        // telephony manager reports no id.
        if(android.support.v4.content.ContextCompat.checkSelfPermission(context, android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED){
            final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            final String tmDevice = tm.getDeviceId();
            identifierUUID = tmDevice;
            if (isIdleStatus) {
                return identifierUUID;
            }
        }

        // Falls back to ANDROID_ID when no device id was read or it equals the fixed value checked
        // here.
        if (identifierUUID == null || identifierUUID.equals("000000000000000")) {
             identifierUUID = Settings.Secure.getString(context.getContentResolver(),
             Settings.Secure.ANDROID_ID);
        }

        // Second fallback: a random hex id when ANDROID_ID is null or equals the fixed value
        // checked here; a new one is generated on every call.
        if (identifierUUID == null || identifierUUID.equalsIgnoreCase("9774d56d682e549c")) {
            identifierUUID = generateRandomId();
        }

        // Example: id abc with selected vehicle VIN V1 gives abc_V1; with no selected vehicle the
        // VIN part is empty, giving abc_.
        VehicleList.Vehicle vehicle = CommunicationFactory2.getDataManager(context.getApplicationContext()).getSelectedVehicle();
        final String vin = (vehicle != null) ? vehicle.getVin() : "";
        identifierUUID += "_" + vin;
        
        return identifierUUID;
    }
    
    
    @SuppressLint("TrulyRandom")
    private static String generateRandomId() {
        String randomID = null ;
        try {
            SecureRandom rand = SecureRandom.getInstance("SHA1PRNG");
            // The seed joins nanoTime and a fresh SecureRandom long as decimal text, e.g. 123 and
            // 45 give the bytes of 12345. toHexString drops leading zeros, so 255 becomes ff,
            // while negative values give 16 digits.
            String seedSring = "" + System.nanoTime() + (new SecureRandom()).nextLong();
            rand.setSeed(seedSring.getBytes());
            randomID = Long.toHexString(rand.nextLong());
        } catch (NoSuchAlgorithmException e) {
            L.e(e.getMessage());
        }
        return randomID;
    }


    @Override
    public void registerPushToken(String vin) {
        // The vin argument is not passed on; PushRegistrationTask reads the selected VIN itself.
        if (reset2()) {
            launchThread(new Thread(new PushRegistrationTask(this), "Get Push Token Thread"));
        } else {
            L.c("GCMIntentService", "GCM not available. Returning.");
        }
    }
    
    
    @Override
    public void unregisterPushToken(String vin, boolean keepUUID) {
        
        // Here pushEnabled must also be set; the given vin and keepUUID travel to the task.
        if (reset2() && pushEnabled){
            launchThread(new Thread(new PushUnregistrationTask(this, vin, keepUUID), "Get Push Token Thread"));
        } else {
            L.c("GCMIntentService", "GCM not available or disabled");
        }
    }
}
