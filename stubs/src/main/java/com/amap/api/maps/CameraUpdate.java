// Stand-in for the AutoNavi (AMap) Android map SDK (not served): a camera move, worked out against the map it is applied to.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

import java.util.function.Function;

public final class CameraUpdate {
    final Function<AMap, CameraPosition> move;

    CameraUpdate(Function<AMap, CameraPosition> move) {
        this.move = move;
    }
}
