// Replacement for Mechanoid's ContentValuesUtil (not served): a(key, map, values, value) puts the value
// under its key, or, when a key map is given, under the column the map names for it (unmapped keys are left out);
// nested objects and lists go in as their text.
package com.robotoworks.mechanoid.db;

import android.content.ContentValues;

import java.util.Map;

public final class f {

    private f() {
    }

    private static String column(String key, Map<String, String> map) {
        return map == null ? key : map.get(key);
    }

    public static void a(String key, Map<String, String> map, ContentValues values, String value) {
        String column = column(key, map);
        if (column != null) {
            values.put(column, value);
        }
    }

    public static void a(String key, Map<String, String> map, ContentValues values, boolean value) {
        String column = column(key, map);
        if (column != null) {
            values.put(column, value);
        }
    }

    public static void a(String key, Map<String, String> map, ContentValues values, long value) {
        String column = column(key, map);
        if (column != null) {
            values.put(column, value);
        }
    }

    public static void a(String key, Map<String, String> map, ContentValues values, double value) {
        String column = column(key, map);
        if (column != null) {
            values.put(column, value);
        }
    }

    public static void a(String key, Map<String, String> map, ContentValues values, Object value) {
        String column = column(key, map);
        if (column != null) {
            values.put(column, value == null ? null : value.toString());
        }
    }
}
