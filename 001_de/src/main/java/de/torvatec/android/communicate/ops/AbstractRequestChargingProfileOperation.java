/*
 * Passes a vehicle identifier from caller to operation in an explicit REQUEST_CHARGING_PROFILE
 * intent for CDCommService: newIntent stores it under EXTRA_VIN, execute reads it into Extras.vin,
 * and onExecute receives that holder. Factory creates a fresh RequestChargingProfileOperation per
 * call.
 */
package de.torvatec.android.communicate.ops;

import android.content.Intent;
import android.os.Bundle;

import com.robotoworks.mechanoid.Mechanoid;
import com.robotoworks.mechanoid.ops.OperationResult;
import com.robotoworks.mechanoid.ops.b;
import com.robotoworks.mechanoid.ops.c;
import com.robotoworks.mechanoid.ops.e;
import com.robotoworks.mechanoid.ops.o;

public abstract class AbstractRequestChargingProfileOperation extends b {
    public static final String ACTION_REQUEST_CHARGING_PROFILE = "de.torvatec.android.communicate.ops.CDCommService.actions.REQUEST_CHARGING_PROFILE";
    public static final String EXTRA_VIN = "de.torvatec.android.communicate.ops.CDCommService.extras.VIN";

    /**
     * The vin is the only extra, so execute restores exactly the string passed here, null
     * included.
     */
    public static final Intent newIntent(final String vin) {
        final Intent intent = new Intent(ACTION_REQUEST_CHARGING_PROFILE);
        intent.setClass(Mechanoid.a(), CDCommService.class);
        final Bundle extras = new Bundle();
        extras.putString(EXTRA_VIN, vin);
        intent.putExtras(extras);
        return intent;
    }

    @Override
    public OperationResult execute(final e c) {
        final Extras params = new Extras();
        final Bundle extras = c.e().getExtras();
        // An absent key gives a null vin.
        params.vin = extras.getString(EXTRA_VIN);
        return this.onExecute(c, params);
    }

    protected abstract OperationResult onExecute(e c, Extras params);

    static class Extras {
        public String vin;
    }

    static class Factory extends c {

        @Override
        public b a() {
            return new RequestChargingProfileOperation();
        }

        @Override
        public Intent a(final o dispatcher, final Intent intent) {
            // Forwards the action constant and the incoming extras to dispatcher.a.
            return dispatcher.a(ACTION_REQUEST_CHARGING_PROFILE, intent.getExtras());
        }
    }
}
