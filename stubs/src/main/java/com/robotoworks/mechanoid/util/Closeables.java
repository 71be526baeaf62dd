// Replacement for Mechanoid's util.Closeables (not served): closes streams and cursors, ignoring failures.
package com.robotoworks.mechanoid.util;

import java.io.Closeable;

public final class Closeables {

    private Closeables() {
    }

    public static void closeSilently(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception ignored) {
            // nothing to do: the stream is given up
        }
    }
}
