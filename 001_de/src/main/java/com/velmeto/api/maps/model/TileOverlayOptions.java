/*
 * Builds the selected map API's tile overlay options through reflection. The constructor creates
 * the wrapped instance, and each setter forwards to the same-named method and returns this for
 * chaining.
 */
package com.velmeto.api.maps.model;

import com.velmeto.api.AbstractMapAPIReflect;
import com.velmeto.api.VelmeToAPIManager;
import com.velmeto.api.maps.model.autonavimap.TileProviderAutoNavi;
import com.velmeto.api.maps.model.googlemap.TileProviderGoogle;
import com.velmeto.api.maps.util.ITileProviderConverter;
import com.velmeto.api.maps.util.VelmeToAPIUtil;

public class TileOverlayOptions extends AbstractMapAPIReflect {

    public TileOverlayOptions() {
        super("TileOverlayOptions");
        try {
            mInstance = mClass.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public TileOverlayOptions tileProvider(TileProvider tileProvider) {
        // the selected map API gets a provider of its own type that asks this one
        ITileProviderConverter converter = VelmeToAPIManager.INSTANCE.getVelmeToAPIType() == 1
                ? new TileProviderAutoNavi() : new TileProviderGoogle();
        // The parameter type is looked up by the name "TileProvider" in the selected API, so the
        // method lookup matches that API's own interface. A new converter is made on every call.
        invokeMethodByName("tileProvider", VelmeToAPIUtil.getClassByName("TileProvider"),
                converter.convertTileProvider(tileProvider));
        return this;
    }

    public TileOverlayOptions zIndex(float zIndex) {
        invokeMethodByName("zIndex", float.class, zIndex);
        return this;
    }
}
