// Stand-in for Google Play services' FreezableUtils (not served here): copies a buffer's entries into a list.
package com.google.android.gms.common.data;

import java.util.ArrayList;

public final class FreezableUtils {
    public static <T> ArrayList<T> freezeIterable(Iterable<T> iterable) {
        ArrayList<T> list = new ArrayList<T>();
        for (T item : iterable) {
            // Adds items unfrozen, unlike Play services.
            list.add(item);
        }
        return list;
    }
}
