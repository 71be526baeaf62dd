/*
 * Reads one string, loginActivity, from the extras of a LOGOUT request under the CDCommService key
 * namespace, wraps it in Extras and hands it to the subclass's onExecute. Factory yields a new
 * LogoutOperation each time it is asked.
 */
package de.torvatec.android.communicate.ops;

import android.content.Intent;
import android.os.Bundle;

import com.robotoworks.mechanoid.ops.OperationResult;
import com.robotoworks.mechanoid.ops.b;
import com.robotoworks.mechanoid.ops.c;
import com.robotoworks.mechanoid.ops.e;
import com.robotoworks.mechanoid.ops.o;

public abstract class AbstractLogoutOperation extends b {
    public static final String ACTION_LOGOUT = "de.torvatec.android.communicate.ops.CDCommService.actions.LOGOUT";
    public static final String EXTRA_LOGIN_ACTIVITY = "de.torvatec.android.communicate.ops.CDCommService.extras.LOGIN_ACTIVITY";

    @Override
    public OperationResult execute(final e c) {
        final Extras params = new Extras();
        final Bundle extras = c.e().getExtras();
        // Null when the key is absent; onExecute receives that null unchanged.
        params.loginActivity = extras.getString(EXTRA_LOGIN_ACTIVITY);
        return this.onExecute(c, params);
    }

    protected abstract OperationResult onExecute(e c, Extras params);

    static class Extras {
        public String loginActivity;
    }

    static class Factory extends c {

        @Override
        public b a() {
            return new LogoutOperation();
        }

        @Override
        public Intent a(final o dispatcher, final Intent intent) {
            // Passes the action constant and the incoming extras to dispatcher.a.
            return dispatcher.a(ACTION_LOGOUT, intent.getExtras());
        }
    }
}
