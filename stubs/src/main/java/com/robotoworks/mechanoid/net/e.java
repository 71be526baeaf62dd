// Replacement for Mechanoid's JSON entity writer, left by the product's build as `net.e` (not served).
package com.robotoworks.mechanoid.net;

import java.io.IOException;
import java.util.List;

public abstract class e<T> {

    private final f provider;

    public e(f provider) {
        this.provider = provider;
    }

    public f getProvider() {
        return provider;
    }

    public abstract void write(com.robotoworks.mechanoid.internal.util.d out, T value) throws IOException;

    public abstract void writeList(com.robotoworks.mechanoid.internal.util.d out, List<T> values) throws IOException;
}
