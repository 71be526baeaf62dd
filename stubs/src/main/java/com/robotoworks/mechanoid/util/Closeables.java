// Replacement for Mechanoid's Closeables (not served): closes cursors and streams, ignoring failures.
// The product's build also left it as `a.a`; a() is closeSilently.
package com.robotoworks.mechanoid.util;

import java.io.Closeable;

public final class Closeables {

    private Closeables() {
    }

    public static void closeSilently(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
                // nothing to do
            }
        }
    }

    public static void a(Closeable closeable) {
        closeSilently(closeable);
    }
}
