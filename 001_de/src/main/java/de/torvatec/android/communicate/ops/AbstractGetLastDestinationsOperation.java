/*
 * Builds the Intent that asks CDCommLocalSearchService for the last destinations, carrying a
 * single boolean force extra, and reads that flag back into Params before calling the subclass's
 * onExecute. The nested Factory supplies GetLastDestinationsOperation and forwards the action with
 * the whole extras bundle to the dispatcher.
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

public abstract class AbstractGetLastDestinationsOperation extends b {
    public static final String ACTION_GET_LAST_DESTINATIONS = "de.torvatec.android.communicate.ops.CDCommLocalSearchService.actions.GET_LAST_DESTINATIONS";
    public static final String EXTRA_FORCE = "de.torvatec.android.communicate.ops.CDCommLocalSearchService.extras.FORCE";

    /**
     * Baut den Intent fuer die letzten Ziele.
     *
     * @param v
     *            Wert fuer das Force-Extra
     */
    public static final Intent newIntent(final boolean v) {

        final Intent intent = new Intent(ACTION_GET_LAST_DESTINATIONS);
        intent.setClass(Mechanoid.a(), CDCommLocalSearchService.class);
        final Bundle extras = new Bundle();
        // The flag is stored only under EXTRA_FORCE; newIntent(true) yields params.force true in
        // execute.
        extras.putBoolean(EXTRA_FORCE, v);
        intent.putExtras(extras);
        return intent;
    }

    @Override
    public OperationResult execute(final e c) {
        final Params params = new Params();
        final Intent intent = c.e();
        // If the Intent carries no extras this is null and the next read throws; a bundle without
        // the force key yields false.
        final Bundle extras = intent.getExtras();
        params.force = extras.getBoolean(EXTRA_FORCE);
        return this.onExecute(c, params);
    }

    protected abstract OperationResult onExecute(e c, Params params);

    static class Params {

        public boolean force;
    }

    static class Factory extends c {

        @Override
        public b a() {
            return new GetLastDestinationsOperation();
        }

        @Override
        public Intent a(final o dispatcher, final Intent intent) {
           return dispatcher.a(AbstractGetLastDestinationsOperation.ACTION_GET_LAST_DESTINATIONS, intent.getExtras());
        }
    }
}
