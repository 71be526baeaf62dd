/*
 * Handles a REFRESH_TOKEN request that carries no parameters: execute ignores any incoming extras
 * and passes an empty Extras holder to the subclass's onExecute. Factory creates a new
 * RefreshTokenOperation per call.
 */
package de.torvatec.android.communicate.ops;

import android.content.Intent;

import com.robotoworks.mechanoid.ops.OperationResult;
import com.robotoworks.mechanoid.ops.b;
import com.robotoworks.mechanoid.ops.c;
import com.robotoworks.mechanoid.ops.e;
import com.robotoworks.mechanoid.ops.o;

public abstract class AbstractRefreshTokenOperation extends b {
    public static final String ACTION_REFRESH_TOKEN = "de.torvatec.android.communicate.ops.CDCommService.actions.REFRESH_TOKEN";

    @Override
    public OperationResult execute(final e c) {
        final Extras params = new Extras();
        return this.onExecute(c, params);
    }

    protected abstract OperationResult onExecute(e c, Extras params);

    /**
     * Empty holder; onExecute still receives it as its second argument.
     */
    static class Extras {
    }

    static class Factory extends c {

        @Override
        public b a() {
            return new RefreshTokenOperation();
        }

        /**
         * intent.getExtras() is null for an intent without extras, and that null is forwarded to
         * dispatcher.a as is.
         */
        @Override
        public Intent a(final o dispatcher, final Intent intent) {
            return dispatcher.a(ACTION_REFRESH_TOKEN, intent.getExtras());
        }
    }
}
