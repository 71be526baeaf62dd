/*
 * Background job that reports this device's GCM registration id for the selected vehicle to the
 * backend. It reads the id and the selected VIN, builds a JSON payload with push type ALWAYS and a
 * uuid from getPushUuid, and POSTs it to that vehicle's updatePush resource. The uuid is saved
 * under GCM_uuID only on a 200 reply, and PushUnregistrationTask later sends that saved value.
 */
package de.torvatec.android.remote.communication.gcm;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.google.android.gcm.GCMRegistrar;
import com.google.gson.Gson;

import de.torvatec.android.common.util.L;
import de.torvatec.android.remote.communication.common.SslBaseHttpCommunication;
import de.torvatec.android.remote.model.dto.PushInformationContainer;

class PushRegistrationTask implements Runnable {
    
    final PushNotificationCommunication2 owner;
    
    PushRegistrationTask(PushNotificationCommunication2 pushNotificationCommunication2) {
        this.owner = pushNotificationCommunication2;
    }

    @Override
    public void run() {
        
        final String regId = GCMRegistrar.getRegistrationId(owner.getContext2().getApplicationContext());
        String vin = owner.getDataManager2().getSelectedVin();
        // With no selected VIN nothing is built or sent.
        if (vin != null) {
            Bundle bundle = new Bundle();
            Gson gson = new Gson();
            PushInformationContainer pic = new PushInformationContainer();
            PushInformationContainer.PushInformation push = new PushInformationContainer.PushInformation();
            push.setDeviceType("ANDROID");
            push.setPushToken(regId);
            push.setPushType("ALWAYS");
            push.setUuid(PushNotificationCommunication2.getPushUuid(owner.getContext2().getApplicationContext(), false));
            pic.setPusInfo(push);
            
            String jsonPush = gson.toJson(pic);
            bundle.putString("data", jsonPush);
            
            // The payload is built before this check, but no request goes out without a
            // registration id.
            if (TextUtils.isEmpty(regId)) {
                L.c("MCV Push pre", "Skipping push registeredId is not set");
                return;
            }
            
            L.c("MCV Push pre", "Registering on server: for ID: " + regId + " vin:" + vin);

            // Example: VIN V1 posts to the user base path plus vehicles/V1/updatePush, with the
            // JSON under the bundle key data.
            final SslBaseHttpCommunication.RemoteHttpResponse response = owner.send(SslBaseHttpCommunication.HttpVerb.POST, owner.getEndpoints().getBaseResourcePathUser() + "vehicles/" + vin + "/updatePush", bundle);
            if (response.getCode2() == 200) {
                PreferenceManager.getDefaultSharedPreferences(owner.getContext2()).edit().putString("GCM_uuID", push.getUuid()).commit();
            }
            // Any reply body marks the device as registered on the server, whatever the status
            // code, so a non-200 reply with data still sets the flag.
            if (response.getData2() != null) {
                L.c("MCV Push post", "Registered on Server:" + response.getCode2() + " : " + response.getData2() + " for ID:" + regId + " vin:" + vin);
                GCMRegistrar.setRegisteredOnServer(owner.getContext2(), true);
            }
        }
    }
}
