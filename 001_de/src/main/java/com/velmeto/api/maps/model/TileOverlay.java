/*
 * Wraps a tile overlay of the selected map API; remove is forwarded by name.
 */
package com.velmeto.api.maps.model;

import com.velmeto.api.AbstractMapAPIReflect;

public class TileOverlay extends AbstractMapAPIReflect {

    public TileOverlay(Object tileOverlay) {
        super("TileOverlay", tileOverlay);
    }

    public void remove() {
        invokeNoParamsMethodByName("remove");
    }
}
