/*
 * Lets a map-specific class turn an app TileProvider into its own library's provider object.
 */
package com.velmeto.api.maps.util;

import com.velmeto.api.maps.model.TileProvider;

public interface ITileProviderConverter {
    public Object convertTileProvider(TileProvider tileProvider);
}
