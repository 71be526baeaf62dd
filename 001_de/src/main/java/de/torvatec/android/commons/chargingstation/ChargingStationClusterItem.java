package de.torvatec.android.commons.chargingstation;

import com.velmeto.api.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

import de.torvatec.android.communicate.sqlite.ChargingSmallRecord;

/**
 * a charging station on the map, made from a row of the chargingSmall view
 */
public class ChargingStationClusterItem implements ClusterItem {
	/**
	 * Record id, used to match items across reloads. The charging station id is kept separately.
	 */
	private final long itemId;
	private final long chargingStationId;
	private final LatLng position;
	private final String reachability;
	private final long chademo;
	private final boolean preferredPartner;
	private final String availability;
	private final long updatedDynamic;
	private final float anchorU;
	private final float anchorV;
	/**
	 * The only mutable field. Everything else is copied from the record at construction, so later
	 * record changes are not seen.
	 */
	private boolean selected;

	public ChargingStationClusterItem(ChargingSmallRecord record, float anchorU, float anchorV) {
		this.itemId = record.getId();
		this.chargingStationId = record.getCharginstationId();
		this.position = new LatLng(record.getLat(), record.getLon());
		this.reachability = record.getReachability();
		this.chademo = record.getIsChademo();
		this.preferredPartner = record.getPreferredPartner();
		this.availability = record.getAvailability();
		this.updatedDynamic = record.getUpdatedDynamic();
		this.anchorU = anchorU;
		this.anchorV = anchorV;
	}

	/** @return id of the charging station record */
	public long getItemId() {
		return itemId;
	}

	public long getChargingStationId() {
		return chargingStationId;
	}

	@Override
	public LatLng getPosition() {
		return position;
	}

	@Override
	public float anchorU() {
		return anchorU;
	}

	@Override
	public float anchorV() {
		return anchorV;
	}

	/** @return reachability the pin shows */
	public String getDisplayId() {
		return reachability;
	}

	public long getChademo() {
		return chademo;
	}

	public boolean isPreferredPartner() {
		return preferredPartner;
	}

	/** @return availability the pin shows */
	public String getIconState() {
		return availability;
	}

	/** @return time of the availability, old data is shown differently */
	public long getIconVariant() {
		return updatedDynamic;
	}

	public boolean isSelected() {
		return selected;
	}

	/**
	 * Setting this alone does not redraw the pin. The renderer renews the icon after setting it.
	 */
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
