// Replacement for Mechanoid's close helper, left by the product's build as `a.a` (not served): a(x) closes x silently.
package com.robotoworks.mechanoid.a;

import com.robotoworks.mechanoid.util.Closeables;

import java.io.Closeable;

public final class a {

    private a() {
    }

    public static void a(Closeable closeable) {
        Closeables.closeSilently(closeable);
    }
}
