/*
 * Background job that tells the backend to stop push messages for one vehicle. It sends the same
 * updatePush request as PushRegistrationTask, but with push type OFF and the uuid saved at
 * registration rather than a newly built one, so the backend receives the value it was given
 * before. After a 200 reply the saved uuid is cleared unless keepUUID is set.
 */
package de.torvatec.android.remote.communication.gcm;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.google.android.gcm.GCMRegistrar;
import com.google.gson.Gson;

import de.torvatec.android.common.util.L;
import de.torvatec.android.remote.communication.common.SslBaseHttpCommunication;
import de.torvatec.android.remote.model.dto.PushInformationContainer;

class PushUnregistrationTask implements Runnable {
    
    final PushNotificationCommunication2 owner;
    
    final String vin;
    
    final boolean keepUUID;
    
    PushUnregistrationTask(PushNotificationCommunication2 pushNotificationCommunication2, String vin, boolean keepUUID) {
        this.owner = pushNotificationCommunication2;
        this.vin = vin;
        this.keepUUID = keepUUID;
    }

    @Override
    public void run() {
        
        // A null vin skips everything; unlike registration, an empty registration id is still
        // sent.
        if (vin != null) {
            final String registrationId = GCMRegistrar.getRegistrationId(owner.getContext2().getApplicationContext());
            
            L.c("MCV Push", "unRegistration from Acme Server..." + registrationId);
            
            Bundle bundle = new Bundle();
            Gson gson = new Gson();
            PushInformationContainer pic = new PushInformationContainer();
            PushInformationContainer.PushInformation push = new PushInformationContainer.PushInformation();
            push.setDeviceType("ANDROID");
            push.setPushToken(registrationId);
            push.setPushType("OFF");
            // Reads the saved uuid, or an empty string when none was saved.
            push.setUuid(PreferenceManager.getDefaultSharedPreferences(owner.getContext2()).getString("GCM_uuID", ""));
            pic.setPusInfo(push);
            String jsonPush = gson.toJson(pic);
            
            bundle.putString("data", jsonPush);

            
            final SslBaseHttpCommunication.RemoteHttpResponse response = owner.send(SslBaseHttpCommunication.HttpVerb.POST, owner.getEndpoints().getBaseResourcePathUser() + "vehicles/" + vin + "/updatePush", bundle);
            if (response != null) {
                if (response.getCode2() == 200 && !keepUUID) {
                    SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(owner.getContext2());
                    String uuid = pref.getString("GCM_uuID", "");
                    // Clears only if the saved value still equals the one just sent, so a uuid
                    // saved by a newer registration in the meantime survives.
                    if (uuid.equals(push.getUuid())) {
                        pref.edit().putString("GCM_uuID", "").commit();
                    }

                }
                L.c("MCV Push", "unRegistration from Acme Server: " + response.getCode2() + " : " + response.getData2() + " for vin: " + vin);
            } else {
                L.c("MCV Push", "unRegistration from Acme Server: response = null");
            }
        }
    }

}
