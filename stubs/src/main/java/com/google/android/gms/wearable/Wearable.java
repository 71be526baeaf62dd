// Stand-in for Google Play services' Wearable API (not served here): one in-process data layer, in which every
// connected client is a node, so what the phone's client sends or puts reaches the listeners of the watch's.
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.Api;

public class Wearable {
    private static final DataLayer LAYER = new DataLayer();
    public static final Api API = new Api(LAYER);
    public static final DataApi DataApi = LAYER;
    public static final MessageApi MessageApi = LAYER;
    public static final NodeApi NodeApi = LAYER;
}
