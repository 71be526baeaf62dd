// Replacement for Mechanoid's ContentValues helper, left by the product's build as `db.f` (not served):
// a(key, projection map, values, value) puts a model value under its key, or under the map's column for it.
package com.robotoworks.mechanoid.db;

import android.content.ContentValues;

import java.util.Map;

public final class f {

    private f() {
    }

    public static void a(String key, Map<String, String> map, ContentValues values, Object value) {
        String column = map == null ? key : map.get(key);
        // lists and nested models have no column of their own
        if (column != null && (value == null || value instanceof String || value instanceof Number
                || value instanceof Boolean)) {
            values.putObject(column, value);
        }
    }
}
