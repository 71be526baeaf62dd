// Replacement for Mechanoid's ContentValuesUtil (not served): a(key, map, values, value) puts the value
// under its key, or, when a key map is given, under the column the map names for it (unmapped keys are left out);
// nested models and lists have no column of their own and are left out.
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
            if (value == null || value instanceof String) {
                values.put(column, (String) value);
            } else if (value instanceof Number || value instanceof Boolean) {
                values.put(column, value.toString());
            }
        }
    }
}
