// Stand-in for Google Play services' Wearable Node (not served here).
package com.google.android.gms.wearable;

public interface Node {
    String getId();

    String getDisplayName();

    boolean isNearby();
}
