/*
 * Registers the device with GCM and reports its push token to the server for the selected vehicle.
 * getInstance keeps one shared instance and, while USE_NOTIFICATION is true, asks GCM for a
 * registration id if none is stored. registerOnBmwServer and unRegisterOnBmwServer each serialize
 * token, push type and a device uuid from getUuid to JSON with Gson. They post it to the vehicle's
 * updatePush resource from a worker thread, and the last uuid registered with HTTP 200 is kept in
 * the default shared preferences under GCM_UUID. initPushReceiver, both server calls and
 * unRegister first check that GCM is usable and return quietly when it is not.
 */
package de.torvatec.android.remote.communication.gcm;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.google.android.gcm.GCMRegistrar;
import com.google.gson.Gson;

import de.torvatec.android.common.util.L;
import de.torvatec.android.remote.communication.CommunicationFactory;
import de.torvatec.android.remote.communication.common.CommunicationError;
import de.torvatec.android.remote.communication.common.SslBaseHttpCommunication;
import de.torvatec.android.remote.model.dto.PushInformationContainer;
import de.torvatec.android.remote.model.dto.VehicleList;

import java.net.HttpURLConnection;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

public class PushNotificationHttpCommunication extends SslBaseHttpCommunication implements PushNotificationCommunication {

    private static final String EMULATOR_ANDROID_ID = "000000000000000";
    /**
     * Preference key for the uuid of the last registration that got HTTP 200. Unregistration
     * clears it only when the uuid it sends is exactly equal.
     */
    public static final String GCM_UUID = "GCM_uuID";


    private static final String TAG = "GCMIntentService";
    /**
     * Created on the first getInstance call; the constructor is private, so getInstance is the
     * only way to obtain an instance.
     */
    private static PushNotificationHttpCommunication mInstance;


    /**
     * When false, getInstance skips GCM setup and unRegisterOnBmwServer returns at once.
     * registerOnBmwServer does not read this flag.
     */
    public static boolean USE_NOTIFICATION = true;


    public static PushNotificationHttpCommunication getInstance(final Context context) {
        if (mInstance == null) {
            mInstance = new PushNotificationHttpCommunication(context);
        }


        // Runs on every call, not only on first creation, so each getInstance repeats the GCM
        // check and requests registration again while no id is stored.
        if (USE_NOTIFICATION) {
            mInstance.initPushReceiver();
        }
        return mInstance;
    }

    private PushNotificationHttpCommunication(final Context context) {
        super(context, false);
    }

    /**
     * Return value of false means that the google services framework is not available on the device.
     */
    private boolean isGcmAvailableOnDevice() {
        boolean isAvailable = false;

        // Check if GCM configuration is set up right.
        try {
            // Only an UnsupportedOperationException from these checks is caught and turned into
            // false. isAvailable becomes true only after both checks return normally.
            GCMRegistrar.checkDevice(getContext());
            GCMRegistrar.checkManifest(getContext());
            isAvailable = true;

            L.i(TAG, "Google Services are available. Continuing with constructing PushNotificationCommunication.");

        } catch (UnsupportedOperationException e) {
            L.i(TAG, "Google Services are not available. PushNotificationCommunication is being disabled.");
        }
        return isAvailable;

    }

    @Override
    public void initPushReceiver() {

        if (!isGcmAvailableOnDevice()) {
            L.i(TAG, "GCM not available. Returning.");
            return;
        }

        final String regId = GCMRegistrar.getRegistrationId(getContext());
        L.i(CommonUtilities.TAG, "RegistrationId on Start " + regId);

        // GCMRegistrar.register returns nothing, so no id is available within this call.
        if (TextUtils.isEmpty(regId)) {
            // Automatically registers application on startup.
            GCMRegistrar.register(getContext(), CommonUtilities.SENDER_ID);
        }
    }

    /**
     * Gets UUID for device.
     *
     * @param oldStyle
     *            whether or not to use oldStyle uuid. Okay for register, but not for unregister.
     */
    public static String getUuid(final Context context, final boolean oldStyle) {
        // Chooses the first usable id: the telephony device id if READ_PHONE_STATE is granted,
        // otherwise ANDROID_ID, otherwise a random hex id. It then appends "_" and the selected
        // vehicle's VIN. Example: id "abc" with VIN "V1" gives "abc_V1"; with no selected vehicle
        // it gives "abc_".
        String deviceId = null;

        final int read_phone_state = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE);
        if (read_phone_state == PackageManager.PERMISSION_GRANTED) {
            final TelephonyManager tManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            deviceId = tManager.getDeviceId();

            // With oldStyle and the permission granted, the raw device id is returned at once,
            // with no fallback and no VIN suffix, so it can be null. Without the permission,
            // oldStyle has no effect.
            if (oldStyle) {

                return deviceId;
            }
        }

        // If we do not have IMEI, we use android ID
        if (deviceId == null || deviceId.equals(EMULATOR_ANDROID_ID)) {
            deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }

        // If we have no possibility to use self implemented device ID generation.
        if (deviceId == null || deviceId.equalsIgnoreCase("9774d56d682e549c")) {

            // The random id is not saved here, so each call that reaches this line produces a
            // different uuid.
            deviceId = generateAndroidId();
        }

        VehicleList.Vehicle selVehicle = CommunicationFactory.createDataManager(context.getApplicationContext())
                .getSelectedVehicle();

        String vehicleId = "";
        if (selVehicle != null) {
            vehicleId = selVehicle.getVin();
        }

        /*
         * Add suffix so that in the backend every user-vehicle-combination is unique.
         */
        deviceId = deviceId + "_" + vehicleId;


        return deviceId;
    }

    @SuppressLint("TrulyRandom")
    private static String generateAndroidId() {
        String deviceId = null;

        SecureRandom random;
        try {
            random = SecureRandom.getInstance("SHA1PRNG");
            random.setSeed((System.nanoTime() + "" + new SecureRandom().nextLong()).getBytes());
            // Long.toHexString yields 1 to 16 lowercase hex digits without leading zeros; any
            // negative long yields all 16.
            deviceId = Long.toHexString(random.nextLong());
        } catch (final NoSuchAlgorithmException e) {
            L.e(e.getMessage());

        }

        // Null when SHA1PRNG is unavailable. getUuid then concatenates it, producing a uuid that
        // starts with "null_".
        return deviceId;
    }

    @Override
    public void registerOnBmwServer(final String registrationId) {
        if (!isGcmAvailableOnDevice()) {
            L.i(TAG, "GCM not available. Returning.");
            return;
        }

        // The network call runs on this thread, which is passed to
        // startPushPutThreadAndRegisterNetworkStatusReceiver instead of being started here.
        final Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                // Get token
                final String regToken = GCMRegistrar
                        .getRegistrationId(PushNotificationHttpCommunication.this.getContext().getApplicationContext());

                // Without a selected VIN, nothing is built or sent and no flag changes.
                String vin = getDataManager().getSelectedVin();

                if (vin != null) {
                    final Bundle b = new Bundle();

                    final PushInformationContainer pic = new PushInformationContainer();
                    final PushInformationContainer.PushInformation pi = new PushInformationContainer.PushInformation();
                    pi.setDeviceType("ANDROID");
                    pi.setPushToken(regToken);
                    pi.setPushType("ALWAYS");
                    // The uuid is built with oldStyle false, so it always ends with "_" plus the
                    // selected VIN.
                    pi.setUuid(getUuid(PushNotificationHttpCommunication.this.getContext().getApplicationContext(), false));
                    pic.setPusInfo(pi);

                    final Gson gson = new Gson();

                    final String asJSONString = gson.toJson(pic);
                    b.putString("data", asJSONString);

                    // An empty token ends the run before any request, so neither the preference
                    // nor GCM's server flag changes.
                    if (TextUtils.isEmpty(regToken)) {
                        L.i("MCV Push pre", "Skipping push registeredId is not set");
                        return;
                    }
                    L.i("MCV Push pre", "Registering on server: for ID: " + regToken + " vin:"+vin);
                    final RemoteHttpResponse response = callWebApi(HttpVerb.POST, getBuildEnvironment().getBaseResourcePathUser()
                            + "vehicles/" + vin + "/updatePush", b);

                    // The uuid is stored only on HTTP 200. GCM's registered-on-server flag below
                    // is set whenever the response carries data, whatever its code, so the two can
                    // disagree.
                    if (response.getCode() == HttpURLConnection.HTTP_OK) {
                        //Save uuid in preferences
                        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());

                        prefs.edit().putString(GCM_UUID, pi.getUuid()).commit();

                    }

                    if (response.getData() != null) {
                        L.i("MCV Push post", "Registered on Server:" + response.getCode() + " : " + response.getData() + " for ID:" + regToken+ " vin:"+vin);
                        GCMRegistrar.setRegisteredOnServer(getContext(), true);
                    }
                }

            }
        }, "Get Push Token Thread");

        startPushPutThreadAndRegisterNetworkStatusReceiver(thread);

    }



    @Override
    public void unRegisterOnBmwServer(final String vin, final boolean oldStyle) {
        // Unlike registerOnBmwServer, this method also stops when USE_NOTIFICATION is false.
        if (!isGcmAvailableOnDevice() || !USE_NOTIFICATION) {
            L.i(TAG, "GCM not available or disabled");

            return;
        }

        final Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                if (vin != null) {
                    final String registeredID = GCMRegistrar.getRegistrationId(PushNotificationHttpCommunication.this.getContext()
                            .getApplicationContext());
                    L.i(CommonUtilities.TAG, "unRegistration from BMW Server..." + registeredID);
                    String url = getBuildEnvironment().getBaseResourcePathUser() + "vehicles/" + vin + "/updatePush";

                    final Bundle b = new Bundle();
                    final PushInformationContainer pic = new PushInformationContainer();
                    final PushInformationContainer.PushInformation pi = new PushInformationContainer.PushInformation();
                    pi.setDeviceType("ANDROID");
                    pi.setPushToken(registeredID);
                    pi.setPushType("OFF");
                    // Push type OFF. The VIN in the URL is the argument, while the uuid's suffix
                    // comes from the currently selected vehicle, so the two can differ.
                    pi.setUuid(getUuid(PushNotificationHttpCommunication.this.getContext().getApplicationContext(), oldStyle));
                    pic.setPusInfo(pi);

                    final Gson gson = new Gson();

                    String asJSONString = gson.toJson(pic);
                    b.putString("data", asJSONString);


                    final RemoteHttpResponse response = callWebApi(HttpVerb.POST, url, b);


                    if (response != null) {
                        // The stored uuid is cleared only on HTTP 200, without oldStyle, and on an
                        // exact match. Example: stored "abc_V1" and sent "abc_V2" leaves the
                        // stored value in place.
                        if (response.getCode() == HttpURLConnection.HTTP_OK && !oldStyle) {
                            //Save uuid in preferences
                            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());

                            String oldUuID = prefs.getString(GCM_UUID, "");
                            if (oldUuID.equals(pi.getUuid())) {
                                prefs.edit().putString(GCM_UUID, "").commit();
                            }
                        }
                        L.i(CommonUtilities.TAG, "unRegistration from BMW Server: " + response.getCode() + " : " + response.getData() + " for vin: " + vin);

                    } else {
                        L.i(CommonUtilities.TAG, "unRegistration from BMW Server: response = null");
                    }
                }

            }
        }, "Get Push Token Thread");

        startPushPutThreadAndRegisterNetworkStatusReceiver(thread);

    }

    /**
     * These three hooks are empty, so network changes, exceptions and errors reported through them
     * cause no action in this class.
     */
    @Override
    protected void onNetworkStatusChanged(final boolean currentNetworkStatus) {

    }

    @Override
    protected void handleException(final String message, final Exception e) {

    }

    @Override
    protected void postError(final CommunicationError communicationError) {

    }

    /**
     * Removes only the GCM registration. It sends nothing to the server and leaves GCM_UUID as it
     * is.
     */
    public void unRegister() {

        if (!isGcmAvailableOnDevice()) {
            L.i(TAG, "GCM not available. Returning.");
            return;
        }
        L.i("MCV Push", "unregister");

        GCMRegistrar.unregister(getContext());
    }

}
