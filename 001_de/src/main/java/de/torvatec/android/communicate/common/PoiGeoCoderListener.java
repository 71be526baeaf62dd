/*
 * Fills a POI record from a geocoder result and saves it. When an address arrives,
 * storeAddress2Poi copies the city, country, postal code and street into the record, fills in the
 * coordinates if they are unset, and lets MobilityAlgorithm compute the distance to the selected
 * vehicle before saving. The optional finished listener is then told of success, or of failure if
 * the lookup fails.
 */
package de.torvatec.android.communicate.common;

import android.content.Context;
import android.location.Address;

import com.velmeto.api.services.OnGeoCoderListener;

import de.torvatec.android.common.util.L;
import de.torvatec.android.communicate.sqlite.PoiRecord;
import de.torvatec.android.communicate.utils.CarTools;
import de.torvatec.android.remote.communication.CommunicationFactory2;
import de.torvatec.android.remote.model.dto.RangeSpiderData;
import de.torvatec.android.remote.model.dto.VehicleList;

public class PoiGeoCoderListener implements OnGeoCoderListener {

	public interface PoiGeoCoderFinishedListener {

		void onFinished(PoiRecord pr);

		void onFailure(PoiRecord pr, Exception exeption);
	}


	private final PoiRecord					poiRecord;
	private final boolean					updateGui;
	private final Context					c;
	/**
	 * Stays null when the three-argument constructor is used, so every callback checks it before
	 * use.
	 */
	private PoiGeoCoderFinishedListener	listener	= null;


	public PoiGeoCoderListener(Context context, PoiRecord pr, boolean updateGUI) {
		this.poiRecord = pr;
		this.updateGui = updateGUI;
		this.c = context;
	}


	public PoiGeoCoderListener(Context context, PoiRecord pr, boolean updateGUI,
			PoiGeoCoderFinishedListener listener) {
		this.poiRecord = pr;
		this.updateGui = updateGUI;
		this.c = context;
		this.listener = listener;
	}


	@Override
	public void onAddressEncoded(Address address) {
		if (address != null) {
			storeAddress2Poi(address);
			if (listener != null) {
				listener.onFinished(this.poiRecord);
			}
		} else {
			// Unlike onGeocodeSearched, a null address here is only logged, so a registered
			// listener gets no call at all.
			L.d(poiRecord.getLat() + "/" + poiRecord.getLon() + " has no address");
		}
	}


	@Override
	public void onGeocodeSearched(Address address) {
		if (address != null) {
			storeAddress2Poi(address);
			if (listener != null) {
				listener.onFinished(this.poiRecord);
			}
		} else {
			L.d(poiRecord.getLat() + "/" + poiRecord.getLon() + " has no address");
			if (listener != null) {
				listener.onFailure(this.poiRecord, new Exception(poiRecord.getName() + " no address"));
			}
		}
	}


	private void storeAddress2Poi(Address address) {
		// A latitude of exactly 0.0 counts as unset, so both geocoded coordinates are copied in,
		// even if the longitude was already set.
		if ((this.poiRecord.getLat() == 0.0)) {
			this.poiRecord.setLat(address.getLatitude());
			this.poiRecord.setLon(address.getLongitude());
		}
		VehicleList.Vehicle selectedVehicle = CommunicationFactory2.getDataManager(this.c.getApplicationContext()).getSelectedVehicle();
		if (selectedVehicle != null) {
			boolean isI12 = CarTools.isBodyTypeI12(selectedVehicle.getBodyType());
			final MobilityAlgorithm.ReachabilityCalculation calculationKind = MobilityAlgorithm.getCalculationKind(selectedVehicle);
			final RangeSpiderData.RangeSpider rangeSpider = selectedVehicle.getRangeSpider();
			// These zero defaults reach the distance calculation when the vehicle has no status or
			// position, so the car is then taken to be at 0/0 with no range.
			int remainingRangeElectric = 0, maxRangeElectric = 0;
			double lat = 0, lon = 0;

			if (selectedVehicle.getVehicleStatus() != null && selectedVehicle.getVehicleStatus().getPosition() != null) {
				remainingRangeElectric = selectedVehicle.getVehicleStatus().getRemainingRangeElectric();
				maxRangeElectric = selectedVehicle.getVehicleStatus().getMaxRangeElectric();
				lat = selectedVehicle.getVehicleStatus().getPosition().getLatitude();
				lon = selectedVehicle.getVehicleStatus().getPosition().getLongitude();
			}
			// Runs before save, so the stored record carries the distance result.
			MobilityAlgorithm.calculatePoiDistance2car(poiRecord, lat, lon, remainingRangeElectric, maxRangeElectric,
					calculationKind, isI12, rangeSpider);
		}
		this.poiRecord.setCity(address.getLocality());
		this.poiRecord.setCountry(address.getCountryName());
		this.poiRecord.setPostalCode(address.getPostalCode());
		final String s = AddressUtils.getConcatenatedAddressWithoutComma(address.getThoroughfare(),
				address.getSubThoroughfare());
		this.poiRecord.setStreet(s);
		// updateGui from the constructor decides what save does with the GUI.
		this.poiRecord.save(this.updateGui);
	}


	@Override
	public void onFailure(Exception e) {
		L.e(e.getMessage());
		if (listener != null) {
			listener.onFailure(this.poiRecord, e);
		}
	}
}
