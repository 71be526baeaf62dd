/*
 * Reads the VIN from the extras reached through c.e() into an Args holder and passes it with c to
 * the subclass's onExecute, whose result execute returns unchanged. The nested Factory creates
 * SetVehicleSelectedOperation instances and rebuilds incoming intents under
 * ACTION_SET_VEHICLE_SELECTED, keeping their extras.
 */
package de.torvatec.android.communicate.ops;

import android.content.Intent;
import android.os.Bundle;

import com.robotoworks.mechanoid.ops.OperationResult;
import com.robotoworks.mechanoid.ops.b;
import com.robotoworks.mechanoid.ops.c;
import com.robotoworks.mechanoid.ops.e;
import com.robotoworks.mechanoid.ops.o;

public abstract class AbstractSetVehicleSelectedOperation extends b {
    public static final String ACTION_SET_VEHICLE_SELECTED = "de.torvatec.android.communicate.ops.CDCommService.actions.SET_VEHICLE_SELECTED";
    public static final String EXTRA_VIN = "de.torvatec.android.communicate.ops.CDCommService.extras.VIN";

    @Override
    public OperationResult execute(final e c) {
        final Args params = new Args();
        final Bundle extras = c.e().getExtras();
        // A missing VIN extra leaves params.vin null, while extras that are null themselves throw
        // a NullPointerException here.
        params.vin = extras.getString(EXTRA_VIN);
        return this.onExecute(c, params);
    }

    protected abstract OperationResult onExecute(e c, Args params);

    static class Args {
        public String vin;
    }

    static class Factory extends c {

        @Override
        public b a() {
            return new SetVehicleSelectedOperation();
        }

        @Override
        public Intent a(final o dispatcher, final Intent intent) {
            return dispatcher.a(ACTION_SET_VEHICLE_SELECTED, intent.getExtras());
        }
    }
}
