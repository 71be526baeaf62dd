// Stand-in for Google Play services' Wearable PutDataRequest (not served here): a path and a copy of its data map.
package com.google.android.gms.wearable;

public class PutDataRequest {
    final String path;
    final DataMap dataMap = new DataMap();

    PutDataRequest(String path, DataMap dataMap) {
        this.path = path;
        this.dataMap.values.putAll(dataMap.values);
    }
}
