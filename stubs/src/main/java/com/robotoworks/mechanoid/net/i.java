// Replacement for Mechanoid's result parser, left by the product's build as `net.i` (not served):
// a(body) makes the result from the response body.
package com.robotoworks.mechanoid.net;

import java.io.IOException;
import java.io.InputStream;

public interface i<T> {

    T a(InputStream source) throws IOException;
}
