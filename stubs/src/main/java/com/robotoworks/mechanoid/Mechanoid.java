// Replacement for Mechanoid (com.robotoworks.mechanoid), the code-generation runtime the app was built on; not served.
// Holds the application context that the runtime's records, providers and operations use.
// The product's build also left it as `a_2`: a() is the context, b() the content resolver.
package com.robotoworks.mechanoid;

import android.content.ContentResolver;
import android.content.Context;

public final class Mechanoid {

    private static Context context;

    private Mechanoid() {
    }

    public static void init(Context appContext) {
        context = appContext.getApplicationContext() != null ? appContext.getApplicationContext() : appContext;
    }

    public static Context getApplicationContext() {
        if (context == null) {
            throw new MechanoidNotInitializedException();
        }
        return context;
    }

    public static ContentResolver getContentResolver() {
        return getApplicationContext().getContentResolver();
    }

    public static Context a() {
        return getApplicationContext();
    }

    public static ContentResolver b() {
        return getContentResolver();
    }
}
