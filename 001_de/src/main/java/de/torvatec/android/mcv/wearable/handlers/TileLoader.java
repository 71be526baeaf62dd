/*
 * Fetches map tile images through a memory cache and PNG files under the service's cache
 * directory, falling back to an HTTP download. requestTile returns memory hits directly; any other
 * tile is queued on a disk or network queue, and requestTile returns null. The constructor starts
 * three daemon render threads that take tiles from those queues, store each loaded image in memory
 * and hand it to every registered listener. The queues, memory cache and pending set are shared
 * across threads, and each is guarded by synchronizing on itself.
 */
package de.torvatec.android.mcv.wearable.handlers;

import de.torvatec.android.mcv.wearable.McvWearableService;
import de.torvatec.mcv.wear.common.messages.map.GetMapTileRequestMessage.Tile;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.logging.Level;
import java.util.logging.Logger;

public class TileLoader {

	public interface TileListener {

		void onTileLoaded(Tile tile, byte[] image);
	}

	/**
	 * Loops until interrupted, blocking on its queue while the queue is empty; an interrupt during
	 * wait ends the thread at once.
	 */
	private class RenderThread extends Thread {

		public RenderThread(final int index, final boolean fromDiskCacheOnly) {
			this.fromDiskCacheOnly = fromDiskCacheOnly;
			setDaemon(true);
			setName("renderer #" + index);
		}

		private boolean fromDiskCacheOnly;

		@Override
		public void run() {
			LOGGER.info(getName() + " started, fromDiskCacheOnly=" + fromDiskCacheOnly);
			try {
				while (!isInterrupted()) {
					byte[] image = null;
					Tile tile;
					if (fromDiskCacheOnly) {
						synchronized (diskQueue) {
							while (diskQueue.isEmpty()) {
								try {
									diskQueue.wait();
								} catch (final InterruptedException e) {
									LOGGER.info(getName() + " interrupted");
									return;
								}
							}
							// Takes from the front, where the enqueue methods put the newest
							// request, so the latest request is served first.
							tile = diskQueue.remove(0);
						}
						synchronized (memoryCache) {
							// Skips tiles that reached memory after they were queued.
							if (memoryCache.containsKey(tile)) {
								continue;
							}
						}
						final long start = System.currentTimeMillis();
						final File f = getTileFile(tile);
						if (f.exists()) {
							image = readFile(f);
						}
						final long diff = System.currentTimeMillis() - start;
					} else {
						synchronized (networkQueue) {
							while (networkQueue.isEmpty()) {
								try {
									networkQueue.wait();
								} catch (final InterruptedException e) {
									return;
								}
							}
							tile = networkQueue.remove(0);
						}
						synchronized (pendingTiles) {
							synchronized (memoryCache) {
								// pendingTiles holds tiles another download thread is fetching
								// right now, so the same tile is not downloaded twice at once; the
								// locks are taken pendingTiles first, then memoryCache.
								if (memoryCache.containsKey(tile) || pendingTiles.contains(tile)) {
									continue;
								}
							}
						}
						image = downloadTile(tile);
					}
					// Null means the file read or download failed; the tile is dropped and is
					// retried only if it is requested again.
					if (image != null) {
						putInMemory(tile, image);
						for (final TileListener listener : listeners) {
							listener.onTileLoaded(tile, image);
						}
					}
				}
			} finally {
				LOGGER.info(getName() + " stopped");
			}
		}

		/**
		 * A thread blocked in wait returns immediately; a thread busy loading finishes its current
		 * tile and exits at the loop check.
		 */
		public void stopRendering() {
			interrupt();
		}

	}

	/** The system property that points the tile server elsewhere, e.g. at a server on this machine. */
	public static final String TILE_URL_SETTING = "remote.tiles.url";
	private final static Logger LOGGER = Logger.getLogger(TileLoader.class.getName());
	private final McvWearableService service;
	private final List<Tile> diskQueue = new ArrayList<Tile>();
	private final List<Tile> networkQueue = new ArrayList<Tile>();
	private final List<RenderThread> renderers = new ArrayList<RenderThread>();
	/**
	 * Copy-on-write lets render threads iterate while listeners are added or removed from other
	 * threads.
	 */
	private final Set<TileListener> listeners = new CopyOnWriteArraySet<TileListener>();

	/**
	 * Bounded by the eviction in putInMemory.
	 */
	private final Map<Tile, byte[]> memoryCache = new HashMap<Tile, byte[]>();
	private final Set<Tile> pendingTiles = new HashSet<Tile>();

	private final MapTileHandler handler;

	public TileLoader(final McvWearableService service, final MapTileHandler handler) {
		this.service = service;
		this.handler = handler;

		// the first renderer serves the disk cache only, the others download
		for (int i = 0; i < 3; i++) {
			final RenderThread renderer = new RenderThread(i, i == 0);
			renderers.add(renderer);
			renderer.start();
		}
	}

	/**
	 * Signals each thread and returns without waiting for them to finish.
	 */
	public void shutdown() {
		for (final RenderThread thread : renderers) {
			thread.stopRendering();
		}
		memoryCache.clear();
	}

	public void addListener(final TileListener listener) {

		listeners.add(listener);
	}

	public void removeListener(final TileListener listener) {
		listeners.remove(listener);
	}

	private String buildTileUrl(final Tile tile) {
		final int x = tile.getX();
		final int y = tile.getY();
		// The base URL comes from the remote.tiles.url system property when set; the path holds
		// zoom, x and y in that order, e.g. z=12, x=2200, y=1343 gives
		// .../normal.day/12/2200/1343/256/png8.
		String result = System.getProperty(TILE_URL_SETTING, "http://1.base.maps.api.here.com") + "/maptile/2.1/maptile/newest/normal.day/"
				+ tile.getZ() + "/" + x + "/" + y + "/256/png8"
				+ "?app_id=YOUR_APP_ID&app_code=YOUR_APP_CODE&lg=eng&ppi=320";
		return result;
	}

	/**
	 * Returns null on a memory miss; the image then arrives later through the listeners. A
	 * non-empty, readable cache file sends the tile to the disk queue, anything else to the
	 * network queue.
	 */
	public byte[] requestTile(final Tile tile) {
		byte[] image = getFromMemory(tile);
		if (image == null) {
			final File f = getTileFile(tile);
			if (f.exists() && f.length() > 0 && f.canRead()) {
				enqueueDisk(tile);
				return null;
			}
		}

		if (image == null) {
			enqueueNetwork(tile);
		}
		return image;

	}

	/**
	 * An empty .nomedia file tells the Android media scanner to skip the cached images in this
	 * directory.
	 */
	private synchronized void createNoMediaFile(final File dir) {
		final File f = new File(dir, ".nomedia");
		if (!f.exists()) {
			if (!f.getParentFile().exists()) {
				f.getParentFile().mkdirs();
			}
			try {
				final FileOutputStream out = new FileOutputStream(f);
				out.close();
			} catch (final IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Copies the stream in 1 KB chunks until read stops returning data; an empty stream yields an
	 * empty array.
	 */
	private byte[] readAll(final InputStream is) throws IOException {
		final ByteArrayOutputStream baos = new ByteArrayOutputStream();
		final byte[] buffer = new byte[1024];

		int nRead = 0;
		while ((nRead = is.read(buffer)) > 0) {
			baos.write(buffer, 0, nRead);
		}
		return baos.toByteArray();
	}

	/**
	 * Returns null when the file is missing or reading fails, because IOExceptions are swallowed
	 * here.
	 */
	private byte[] readFile(final File f) {
		byte[] buffer = null;
		if (f.exists()) {
			FileInputStream is = null;
			try {
				is = new FileInputStream(f);
				buffer = readAll(is);
			} catch (final IOException e) {
			} finally {
				if (is != null) {
					try {
						is.close();
					} catch (final IOException e) {
					}
				}
			}
		}
		return buffer;
	}

	/**
	 * The tile stays in pendingTiles for the whole call and is removed in finally even on failure.
	 * It returns null if opening or reading the URL fails. If only writing the cache file fails,
	 * the error is logged and the downloaded bytes are still returned.
	 */
	private byte[] downloadTile(final Tile tile) {
		byte[] buffer = null;

		InputStream is = null;

		synchronized (pendingTiles) {
			pendingTiles.add(tile);
		}

		try {
			final String url = buildTileUrl(tile);

			if (url != null) {
				final long start = System.currentTimeMillis();
				try {
					final URL u = new URL(url);
					is = u.openStream();
					buffer = readAll(is);

					if (buffer != null) {
						if (buffer.length > 0) {
							final File f = getTileFile(tile);
							if (!f.getParentFile().exists()) {
								f.getParentFile().mkdirs();
								createNoMediaFile(f.getParentFile());
							}
							final FileOutputStream fos = new FileOutputStream(f);
							fos.write(buffer);
							fos.close();
						}
					}
					is.close();
				} catch (final IOException e) {
					LOGGER.log(Level.SEVERE, "Unable to load image", e);
				} finally {
					if (is != null) {
						try {
							is.close();
						} catch (final IOException e) {
						}
					}
				}
				final long diff = System.currentTimeMillis() - start;
			}
		} finally {
			synchronized (pendingTiles) {
				pendingTiles.remove(tile);
			}
		}
		return buffer;
	}

	private File getTileFile(final Tile tile) {
		// For example, z=12, x=2200, y=1343 maps to cacheDir/OSM/12/2200/1343.png, one directory
		// per zoom and column.
		final File f = new File(service.getCacheDir(), "OSM/" + tile.getZ() + "/" + tile.getX() + "/" + tile.getY() + ".png");
		return f;
	}

	private void enqueueDisk(final Tile tile) {
		synchronized (diskQueue) {
			// Removing every earlier copy keeps each tile in the queue once; notifyAll wakes the
			// waiting disk thread.
			while (diskQueue.remove(tile)) {
			}
			diskQueue.add(0, tile);
			diskQueue.notifyAll();
		}
	}

	private void enqueueNetwork(final Tile tile) {
		synchronized (networkQueue) {
			// Queues only when there are renderers besides the disk-only one.
			if (renderers.size() > 1) {
				while (networkQueue.remove(tile)) {
				}
				networkQueue.add(0, tile);
				networkQueue.notifyAll();
			}
		}
	}

	private byte[] getFromMemory(final Tile tile) {
		byte[] result = null;
		synchronized (memoryCache) {
			result = memoryCache.get(tile);
		}
		return result;
	}

	private void putInMemory(final Tile tile, final byte[] image) {
		synchronized (memoryCache) {
			// The touch time is stored on the tile key itself and sets the eviction order.
			tile.setTouched(System.currentTimeMillis());
			memoryCache.put(tile, image);
			// evict the least recently touched tiles
			if (memoryCache.size() > 60) {
				// Past 60 entries, keys are sorted oldest-touched first and removed from the front
				// until 40 remain; for example, 61 entries lose their 21 oldest.
				final List<Tile> order = new ArrayList<Tile>(memoryCache.keySet());
				Collections.sort(order, new TouchedComparator(this));
				while (memoryCache.size() > 40) {
					memoryCache.remove(order.get(0));
					order.remove(0);
				}
			}

		}
	}
}
