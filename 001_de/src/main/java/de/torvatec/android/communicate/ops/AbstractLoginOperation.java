/*
 * Reads a username, a password and a vehicle-request flag from the extras of a LOGIN request under
 * the CDCommService key namespace, places them in an Extras holder and passes it to the subclass's
 * onExecute, whose result execute returns. Factory creates a new LoginOperation for each call.
 */
package de.torvatec.android.communicate.ops;

import android.content.Intent;
import android.os.Bundle;

import com.robotoworks.mechanoid.ops.OperationResult;
import com.robotoworks.mechanoid.ops.b;
import com.robotoworks.mechanoid.ops.c;
import com.robotoworks.mechanoid.ops.e;
import com.robotoworks.mechanoid.ops.o;

public abstract class AbstractLoginOperation extends b {
    public static final String ACTION_LOGIN = "de.torvatec.android.communicate.ops.CDCommService.actions.LOGIN";
    public static final String EXTRA_USERNAME = "de.torvatec.android.communicate.ops.CDCommService.extras.USERNAME";
    public static final String EXTRA_PASSWORD = "de.torvatec.android.communicate.ops.CDCommService.extras.PASSWORD";
    public static final String EXTRA_REQUEST_ALL_VEHICLES = "de.torvatec.android.communicate.ops.CDCommService.extras.REQUEST_ALL_VEHICLES";

    @Override
    public OperationResult execute(final e c) {
        final Extras params = new Extras();
        final Bundle extras = c.e().getExtras();
        // Absent string keys give null and an absent flag gives false, so onExecute can receive
        // null credentials with requestAllVehicles false.
        params.username = extras.getString(EXTRA_USERNAME);
        params.password = extras.getString(EXTRA_PASSWORD);
        params.requestAllVehicles = extras.getBoolean(EXTRA_REQUEST_ALL_VEHICLES);
        return this.onExecute(c, params);
    }

    protected abstract OperationResult onExecute(e c, Extras params);

    static class Extras {
        public String username;
        public String password;
        public boolean requestAllVehicles;
    }

    static class Factory extends c {

        @Override
        public b a() {
            return new LoginOperation();
        }

        @Override
        public Intent a(final o dispatcher, final Intent intent) {
            // Forwards the action constant and the incoming extras to dispatcher.a.
            return dispatcher.a(ACTION_LOGIN, intent.getExtras());
        }
    }
}
