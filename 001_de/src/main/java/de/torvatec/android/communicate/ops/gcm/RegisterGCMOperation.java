/*
 * Checks that the device and the manifest support GCM, and starts a GCM registration only when
 * GCMRegistrar holds no id yet. The result carries, under EXTRA_REGISTRATION_ID, whatever id
 * GCMRegistrar reports afterwards. newIntent addresses CDCommService with an empty extras bundle,
 * and Factory maps incoming intents back to ACTION_REGISTER_GCM.
 */
package de.torvatec.android.communicate.ops.gcm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gcm.GCMRegistrar;
import com.robotoworks.mechanoid.Mechanoid;
import com.robotoworks.mechanoid.ops.OperationResult;
import com.robotoworks.mechanoid.ops.b;
import com.robotoworks.mechanoid.ops.c;
import com.robotoworks.mechanoid.ops.e;
import com.robotoworks.mechanoid.ops.o;

import de.torvatec.android.communicate.ops.CDCommService;

/**
 * Registers the device with GCM unless it holds a registration id already; the result carries the id.
 */
public class RegisterGCMOperation extends b {
    public static final String ACTION_REGISTER_GCM = "de.torvatec.android.communicate.ops.CDCommService.actions.REGISTER_GCM";
    public static final String EXTRA_REGISTRATION_ID = "de.torvatec.android.communicate.ops.CDCommService.extras.REGISTRATION_ID";
    private static final String SENDER_ID = "YOUR_GCM_SENDER_ID";

    /**
     * The intent carries no data; it only names the action and targets CDCommService.
     */
    public static final Intent newIntent() {
        final Intent intent = new Intent(ACTION_REGISTER_GCM);
        intent.setClass(Mechanoid.a(), CDCommService.class);
        intent.putExtras(new Bundle());
        return intent;
    }

    @Override
    public OperationResult execute(final e context) {
        final Context ctx = context.d();
        try {
            GCMRegistrar.checkDevice(ctx);
            GCMRegistrar.checkManifest(ctx);
        } catch (UnsupportedOperationException x) {
            return OperationResult.b(x);
        }
        // An id that is already held is kept, so running this operation again does not register
        // anew.
        if (GCMRegistrar.getRegistrationId(ctx).length() == 0) {
            GCMRegistrar.register(ctx, SENDER_ID);
        }
        final Bundle data = new Bundle();
        // GCMRegistrar.register returns before the registration completes, so after a first
        // registration the id read here can still be empty.
        data.putString(EXTRA_REGISTRATION_ID, GCMRegistrar.getRegistrationId(ctx));
        return OperationResult.b(data);
    }

    public static class Factory extends c {

        @Override
        public b a() {
            return new RegisterGCMOperation();
        }

        @Override
        public Intent a(final o dispatcher, final Intent intent) {
            return dispatcher.a(ACTION_REGISTER_GCM, intent.getExtras());
        }
    }
}
