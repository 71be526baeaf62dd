// Stand-in for Google Play services' Wearable DataItem (not served here): uri wear://<node><path> and its data map.
package com.google.android.gms.wearable;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public final class DataItem {
    private final Uri uri;
    final DataMap dataMap;

    DataItem(Uri uri, DataMap dataMap) {
        this.uri = uri;
        this.dataMap = dataMap;
    }

    public Uri getUri() {
        return uri;
    }

    public Map<String, Asset> getAssets() {
        Map<String, Asset> assets = new HashMap<String, Asset>();
        for (Map.Entry<String, Object> e : dataMap.values.entrySet()) {
            if (e.getValue() instanceof Asset) {
                assets.put(e.getKey(), (Asset) e.getValue());
            }
        }
        return assets;
    }

    @Override
    public String toString() {
        return "DataItem{uri=" + uri + ", dataMap=" + dataMap + "}";
    }
}
