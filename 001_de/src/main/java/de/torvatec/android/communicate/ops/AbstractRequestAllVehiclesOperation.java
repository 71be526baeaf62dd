/*
 * Builds and handles a REQUEST_ALL_VEHICLES intent for CDCommService with no parameters: newIntent
 * attaches an empty Bundle, and execute reads nothing from it, passing an empty Extras holder to
 * onExecute. Factory creates a new RequestAllVehiclesOperation.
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

public abstract class AbstractRequestAllVehiclesOperation extends b {
    public static final String ACTION_REQUEST_ALL_VEHICLES = "de.torvatec.android.communicate.ops.CDCommService.actions.REQUEST_ALL_VEHICLES";

    public static final Intent newIntent() {
        final Intent intent = new Intent(ACTION_REQUEST_ALL_VEHICLES);
        intent.setClass(Mechanoid.a(), CDCommService.class);
        // No values are put into this Bundle, so an intent from newIntent carries empty extras
        // into the Factory's forwarding step.
        final Bundle extras = new Bundle();
        intent.putExtras(extras);
        return intent;
    }

    @Override
    public OperationResult execute(final e c) {
        final Extras params = new Extras();
        return this.onExecute(c, params);
    }

    protected abstract OperationResult onExecute(e c, Extras params);

    static class Extras {
    }

    static class Factory extends c {

        @Override
        public b a() {
            return new RequestAllVehiclesOperation();
        }

        @Override
        public Intent a(final o dispatcher, final Intent intent) {
            // Returns dispatcher.a's result for the action constant and the incoming extras.
            return dispatcher.a(ACTION_REQUEST_ALL_VEHICLES, intent.getExtras());
        }
    }
}
