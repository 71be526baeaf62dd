// Replacement for Mechanoid's internal JSON list helper, left by the product's build as `c` (not served):
// reads and writes a JSON array of strings.
package com.robotoworks.mechanoid.internal.util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class c {

    private c() {
    }

    public static List<String> a(a in) throws IOException {
        List<String> list = new ArrayList<String>();
        in.a();
        while (in.e()) {
            if (in.f() == JsonToken.NULL) {
                in.m();
                list.add(null);
            } else {
                list.add(in.h());
            }
        }
        in.b();
        return list;
    }

    public static void a(d out, List<String> values) throws IOException {
        out.a();
        for (String value : values) {
            out.b(value);
        }
        out.b();
    }
}
