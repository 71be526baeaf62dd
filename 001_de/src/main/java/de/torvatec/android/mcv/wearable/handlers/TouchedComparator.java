/*
 * Orders tiles by their touched timestamp, oldest first, so that TileLoader eviction removes the
 * tiles stored longest ago.
 */
package de.torvatec.android.mcv.wearable.handlers;

import de.torvatec.mcv.wear.common.messages.map.GetMapTileRequestMessage.Tile;

import java.util.Comparator;

class TouchedComparator implements Comparator {

	final TileLoader	owner;

	TouchedComparator(final TileLoader owner) {
		this.owner = owner;
	}

	@Override
	public int compare(final Object o1, final Object o2) {
		return compareTouched((Tile) o1, (Tile) o2);
	}

	public int compareTouched(final Tile m1, final Tile m2) {
		// Negative when m1 was touched earlier than m2, positive when later.
		return (int) (m1.getTouched() - m2.getTouched());
	}
}
