/*
 * Cluster item for one bike group, carrying its fixed position, display name, number and pin icon
 * resource. It also holds the creation time the controller uses for expiry, a rentability flag and
 * the marker anchor fractions supplied by the controller.
 */
package de.torvatec.android.mcv.presenter.hero.mobility.subhero.map;

import com.velmeto.api.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

public class BikegroupClusterItem implements ClusterItem {
	private final LatLng position;
	private final String name;
	private long number;
	private final int iconRes;
	/**
	 * Creation time in milliseconds, compared with System.currentTimeMillis by the controller to
	 * expire the item after five minutes.
	 */
	private long created;
	private final float anchorU;
	private final float anchorV;

	private boolean canBeRented;
	/**
	 * findItemById matches on this id, and removeStaleItems uses it to drop the cached record.
	 */
	private long bikegroupId;

	public BikegroupClusterItem(LatLng position, String name, long number, int iconRes, long created, boolean canBeRented, float anchorU, float anchorV, long bikegroupId) {
		this.name = name;
		this.setNumber(number);
		this.iconRes = iconRes;
		this.created = created;
		this.anchorU = anchorU;
		this.anchorV = anchorV;
		this.setCanBeRented(canBeRented);
		this.setBikegroupId(bikegroupId);
		this.position = position;
	}

	public String getName() {
		return name;
	}

	public long getCreated() {
		return created;
	}

	public int getIconRes() {
		return iconRes;
	}

	@Override
	public LatLng getPosition() {
		return this.position;
	}

	
	/**
	 * Equality looks only at getName(), compared with ==, so both items must return the same
	 * String reference; position, id and the other fields are ignored.
	 */
	@Override	
	public boolean equals(Object other) {
		return other instanceof BikegroupClusterItem &&
			this.getName() == ((BikegroupClusterItem)other).getName();
	}

	@Override
	public float anchorU() {
		return this.anchorU;
	}

	@Override
	public float anchorV() {
		return this.anchorV;
	}

	public boolean getCanBeRented() {
		return canBeRented;
	}

	public void setCanBeRented(boolean canBeRented) {
		this.canBeRented = canBeRented;
	}

	public long getNumber() {
		return number;
	}

	public void setNumber(long number) {
		this.number = number;
	}

	public long getBikegroupId() {
		return bikegroupId;
	}

	public void setBikegroupId(long bikegroupId) {
		this.bikegroupId = bikegroupId;
	}
}
