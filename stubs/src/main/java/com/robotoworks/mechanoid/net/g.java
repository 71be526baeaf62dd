// Replacement for Mechanoid's JSON value helper, left by the product's build as `net.g` (not served):
// a(in) reads a boolean given as JSON true/false or as the string "true"/"false".
package com.robotoworks.mechanoid.net;

import com.robotoworks.mechanoid.internal.util.JsonToken;

import java.io.IOException;

public final class g {

    private g() {
    }

    public static boolean a(com.robotoworks.mechanoid.internal.util.a in) throws IOException {
        return in.f() == JsonToken.BOOLEAN ? in.i() : Boolean.parseBoolean(in.h());
    }
}
