/*
 * Builds a PushInformation record from the GCM registration id, a UUID kept per install and the
 * chosen push type. It wraps the record with the VIN in a RegisterPushRequest and sends that
 * through the build environment's REST client. execute does this with ALWAYS for the VIN in its
 * extras and stores what doRegisterPush returns under RETURN_CODE; Unregister4PushOperation reuses
 * doRegisterPush with OFF. The UUID and GCMRegistrar's registered-on-server flag are written only
 * after the response's b() call returns without an exception.
 */
package de.torvatec.android.communicate.ops.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.google.android.gcm.GCMRegistrar;
import com.robotoworks.mechanoid.net.j;
import com.robotoworks.mechanoid.ops.OperationResult;
import com.robotoworks.mechanoid.ops.b;
import com.robotoworks.mechanoid.ops.c;
import com.robotoworks.mechanoid.ops.e;
import com.robotoworks.mechanoid.ops.o;

import de.torvatec.android.communicate.common.BuildEnvironmentUtils;
import de.torvatec.android.communicate.rest.PushInformation;
import de.torvatec.android.communicate.rest.PushInformationContainer;
import de.torvatec.android.communicate.rest.RegisterPushRequest;
import de.torvatec.android.communicate.rest.RegisterPushResult;
import de.torvatec.android.communicate.rest.RequestHelper;

import java.util.UUID;

/**
 * Tells the backend to push the vehicle's messages to this device's GCM registration (or to stop).
 */
public class Register4PushOperation extends b {
    public static final String ACTION_REGISTER4_PUSH = "de.torvatec.android.communicate.ops.CDCommService.actions.REGISTER4_PUSH";
    public static final String EXTRA_VIN = "de.torvatec.android.communicate.ops.CDCommService.extras.VIN";
    /**
     * Package-private so that Unregister4PushOperation in the same package stores its result under
     * the same key.
     */
    static final String RETURN_CODE = "return_code";
    /**
     * Key of the UUID in the default shared preferences; once stored, every later registration
     * from this install sends the same UUID.
     */
    private static final String GCM_UUID = "GCM_uuID";

    /**
     * The constant's name() is sent as the push type, so renaming a constant changes the text the
     * backend receives.
     */
    public enum PushType {
        ALWAYS, OFF
    }

    @Override
    public OperationResult execute(final e context) {
        final Bundle data = new Bundle();
        try {
            // A missing VIN extra is passed on as a null vin.
            data.putInt(RETURN_CODE, doRegisterPush(context, context.e().getStringExtra(EXTRA_VIN), PushType.ALWAYS));
        } catch (Exception x) {
            return OperationResult.b(x);
        }
        return OperationResult.b(data);
    }

    /**
     * Sends the push registration of the vehicle to the backend; returns the HTTP status.
     */
    public static int doRegisterPush(final e context, final String vin, final PushType type) throws Exception {
        final Context ctx = context.d();
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        final PushInformation info = new PushInformation();
        info.setDeviceType("ANDROID");
        info.setPushToken(GCMRegistrar.getRegistrationId(ctx));
        info.setPushType(type.name());
        // With no stored UUID a fresh random one is used; it is only saved further down, so if the
        // request throws first, the next call generates a different one.
        info.setUuid(prefs.getString(GCM_UUID, UUID.randomUUID().toString()));
        final PushInformationContainer container = new PushInformationContainer();
        container.setPushInformation(info);
        final RegisterPushRequest request = new RegisterPushRequest(vin, container);
        RequestHelper.prepareRequest(ctx, request);
        final j<RegisterPushResult> response = BuildEnvironmentUtils.getBuildEnvironment(ctx).getRestClient().registerPush(request);
        response.b();
        // commit writes synchronously, and this line is reached only when nothing above threw.
        prefs.edit().putString(GCM_UUID, info.getUuid()).commit();
        // ALWAYS marks the device as registered on the server, and OFF marks it as not registered.
        GCMRegistrar.setRegisteredOnServer(ctx, type != PushType.OFF);
        return response.a();
    }

    public static class Factory extends c {

        @Override
        public b a() {
            return new Register4PushOperation();
        }

        @Override
        public Intent a(final o dispatcher, final Intent intent) {
            return dispatcher.a(ACTION_REGISTER4_PUSH, intent.getExtras());
        }
    }
}
