// Replacement for Mechanoid's JSON entity reader, left by the product's build as `net.c` (not served).
package com.robotoworks.mechanoid.net;

import java.io.IOException;
import java.util.List;

public abstract class c<T> {

    private final d provider;

    public c(d provider) {
        this.provider = provider;
    }

    public d getProvider() {
        return provider;
    }

    public abstract void read(com.robotoworks.mechanoid.internal.util.a in, T target) throws IOException;

    public abstract void readList(com.robotoworks.mechanoid.internal.util.a in, List<T> target) throws IOException;
}
