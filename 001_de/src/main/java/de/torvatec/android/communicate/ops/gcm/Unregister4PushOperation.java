/*
 * Switches push delivery off for one vehicle by calling Register4PushOperation.doRegisterPush with
 * PushType.OFF. On success, that call also clears GCMRegistrar's registered-on-server flag and
 * keeps the stored UUID. newIntent builds the intent for CDCommService carrying the VIN, and
 * execute stores the returned value under Register4PushOperation.RETURN_CODE or hands any
 * exception to OperationResult.b.
 */
package de.torvatec.android.communicate.ops.gcm;

import android.content.Intent;
import android.os.Bundle;

import com.robotoworks.mechanoid.Mechanoid;
import com.robotoworks.mechanoid.ops.OperationResult;
import com.robotoworks.mechanoid.ops.b;
import com.robotoworks.mechanoid.ops.c;
import com.robotoworks.mechanoid.ops.e;
import com.robotoworks.mechanoid.ops.o;

import de.torvatec.android.communicate.ops.CDCommService;

/**
 * Tells the backend to stop pushing the vehicle's messages to this device.
 */
public class Unregister4PushOperation extends b {
    public static final String ACTION_UNREGISTER4_PUSH = "de.torvatec.android.communicate.ops.CDCommService.actions.UNREGISTER4_PUSH";

    public static final Intent newIntent(final String vin) {
        final Intent intent = new Intent(ACTION_UNREGISTER4_PUSH);
        intent.setClass(Mechanoid.a(), CDCommService.class);
        final Bundle extras = new Bundle();
        // The key is shared with Register4PushOperation because execute reads the VIN back under
        // that same key.
        extras.putString(Register4PushOperation.EXTRA_VIN, vin);
        intent.putExtras(extras);
        return intent;
    }

    @Override
    public OperationResult execute(final e context) {
        final Bundle data = new Bundle();
        try {
            // A null VIN, from an intent built without one, is passed on unchanged.
            data.putInt(Register4PushOperation.RETURN_CODE, Register4PushOperation.doRegisterPush(context,
                    context.e().getStringExtra(Register4PushOperation.EXTRA_VIN), Register4PushOperation.PushType.OFF));
        } catch (Exception x) {
            return OperationResult.b(x);
        }
        return OperationResult.b(data);
    }

    public static class Factory extends c {

        @Override
        public b a() {
            return new Unregister4PushOperation();
        }

        @Override
        public Intent a(final o dispatcher, final Intent intent) {
            return dispatcher.a(ACTION_UNREGISTER4_PUSH, intent.getExtras());
        }
    }
}
