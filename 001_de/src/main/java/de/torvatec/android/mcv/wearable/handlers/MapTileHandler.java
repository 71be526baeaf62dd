/*
 * Answers map tile requests from a wearable transport by asking a TileLoader for the tile and
 * sending the image back, Base64-encoded, in a response message. A tile already held in memory is
 * answered at once from loadTile. Otherwise the loader queues it, and its render threads call
 * onTileLoaded later, because this handler is registered as a listener. start2 must run before any
 * request arrives, since it creates the loader that loadTile uses. stop detaches the handler from
 * the loader and shuts the loader down.
 */
package de.torvatec.android.mcv.wearable.handlers;

import android.util.Base64;

import com.torvatec.wearable.common.AbstractMessage;
import com.torvatec.wearable.common.AbstractTransport;

import de.torvatec.android.mcv.wearable.McvWearableService;
import de.torvatec.android.mcv.wearable.handlers.TileLoader.TileListener;
import de.torvatec.mcv.wear.common.messages.map.GetMapTileRequestMessage;
import de.torvatec.mcv.wear.common.messages.map.GetMapTileRequestMessage.Tile;
import de.torvatec.mcv.wear.common.messages.map.GetMapTileResponseMessage;

public class MapTileHandler extends BaseHandler implements TileListener {

	private TileLoader tileLoader;

	public MapTileHandler(final McvWearableService cms) {
		super(cms);
	}

	@Override
	public void onMessageReceived(final AbstractTransport transport, final String nodeId, final AbstractMessage msg) {
		if (msg instanceof GetMapTileRequestMessage) {
			final GetMapTileRequestMessage request = (GetMapTileRequestMessage) msg;
			final Tile tile = request.getTile();
			loadTile(tile);
		}
	}

	private void loadTile(final Tile tile) {
		final byte[] image = tileLoader.requestTile(tile);
		if (image != null) {
			onTileLoaded(tile, image);
		}

	}

	@Override
	public void start2() {
		super.start2();
		tileLoader = new TileLoader(getService(), this);
		tileLoader.addListener(this);
	}

	@Override
	public void stop() {
		super.stop();
		if (tileLoader != null) {
			tileLoader.removeListener(this);
			tileLoader.shutdown();
			tileLoader = null;
		}
	}

	/**
	 * Runs on whichever thread produced the image: the requesting thread for memory hits, a loader
	 * render thread otherwise.
	 */
	@Override
	public void onTileLoaded(final Tile tile, final byte[] image) {

		// NO_WRAP keeps the encoded image free of line breaks.
		final String imageString = Base64.encodeToString(image, Base64.NO_WRAP);
		tile.setImage(imageString);
		final GetMapTileResponseMessage msg = new GetMapTileResponseMessage(tile);
		getService().sendMessage(msg);
	}
}
