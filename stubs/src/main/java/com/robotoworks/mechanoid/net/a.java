// Replacement for Mechanoid's request with a body, left by the product's build as `net.a` (not served).
package com.robotoworks.mechanoid.net;

import java.io.IOException;
import java.io.OutputStream;

public abstract class a extends l {

    public abstract void writeBody(f provider, OutputStream os) throws IOException;
}
