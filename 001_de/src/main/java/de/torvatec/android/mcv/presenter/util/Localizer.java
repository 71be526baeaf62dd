/*
 * Formats a resource name from a pattern and its arguments, logs it, then returns the app string
 * resource with that name.
 */
package de.torvatec.android.mcv.presenter.util;

import android.content.Context;

import de.torvatec.android.common.util.L;

public class Localizer {

    public static String localize(Context c, String s, Object... args) {

        String str = String.format(s, args);

        L.b("localize_s", str);

        int identifier = c.getResources().getIdentifier(str, "string", c.getPackageName());

        return c.getResources().getString(identifier);
    }
}
