/*
 * Loads 256-pixel map tiles from a tile server over HTTP, one blocking request per tile, with
 * zoom, x and y placed in the URL path.
 */
package de.torvatec.android.commons.tile;

import android.content.Context;

import com.velmeto.api.maps.model.Tile;
import com.velmeto.api.maps.model.TileProvider;

import de.torvatec.android.common.util.L;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * map tiles of the base map server, for cars whose market has no map of the selected map API
 */
public class MapTileProvider implements TileProvider {
	private static final int TILE_SIZE = 256;
	public MapTileProvider(Context context) {
	}

	@Override
	public Tile getTile(int x, int y, int zoom) {
		String url = "http://1.base.maps.api.here.com/maptile/2.1/maptile/newest/normal.day/" + zoom + "/" + x + "/" + y
				+ "/256/png8?app_id=YOUR_APP_ID&app_code=YOUR_APP_CODE&lg=eng&ppi=320";
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// Reads until the stream reports the end of the data, so the whole PNG is collected in
			// memory before the tile is built.
			for (int n; (n = in.read(buffer)) > 0; )
				out.write(buffer, 0, n);
			in.close();
			return new Tile(TILE_SIZE, TILE_SIZE, out.toByteArray());
		} catch (IOException e) {
			L.error("tile " + zoom + "/" + x + "/" + y + " not loaded: " + e.getMessage());
			// Any network or HTTP error is logged with its tile coordinates and answered with
			// NO_TILE, so the caller gets a value instead of an exception.
			return NO_TILE;
		} finally {
			// Disconnecting in finally releases the connection on both the success path and the
			// error path.
			if (connection != null)
				connection.disconnect();
		}
	}

	@Override
	public int getTileWidth() {
		return TILE_SIZE;
	}

	@Override
	public int getTileHeight() {
		return TILE_SIZE;
	}
}
