/*
 * Mirrors the reader provider for output, mapping each model class to the writer that serializes
 * it. Writers that contain nested models, such as DestinationNetContainerWriter, fetch the nested
 * writer by class through this map. Entries are created once in the constructor via
 * registerWriters, and each writer receives this provider so its own lookups resolve here.
 */
package de.torvatec.android.communicate.rest;

import com.robotoworks.mechanoid.net.e;
import com.robotoworks.mechanoid.net.f;

import java.util.HashMap;

public class DefaultCDCommWriterProvider implements f {

	/**
	 * Lookup is by exact Class identity, so a subclass of a registered model needs its own entry.
	 */
	private HashMap<Class<?>, e<?>> mMap = new HashMap<Class<?>, e<?>>();
	
	/**
	 * registerWriters is called from the constructor, so an override in a subclass runs before
	 * that subclass's own field initializers.
	 */
	public DefaultCDCommWriterProvider() {
		registerWriters(mMap);
	}
	/**
	 * Gives null for any class not in the map. The unchecked cast means a mismatched writer type
	 * is only detected as a ClassCastException where the caller uses the result.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public <T,R extends e<T>> R get(Class<T> type) {
		return (R) mMap.get(type);
	}
	
	/**
	 * Override this to add or swap writers. Because put replaces an existing key, calling super
	 * and then putting a new writer for one class keeps all the other defaults.
	 */
	protected void registerWriters(HashMap<Class<?>, e<?>> map) {
		map.put(Vehicles.class, new VehiclesWriter(this));
		map.put(OAuth.class, new OAuthWriter(this));
		map.put(VehicleNet.class, new VehicleNetWriter(this));
		map.put(PositionNet.class, new PositionNetWriter(this));
		map.put(CbsDataNet.class, new CbsDataNetWriter(this));
		map.put(CheckControlMessageNet.class, new CheckControlMessageNetWriter(this));
		map.put(PreferredChargingWindow.class, new PreferredChargingWindowWriter(this));
		map.put(TimerNet.class, new TimerNetWriter(this));
		map.put(ChargingProfileTop.class, new ChargingProfileTopWriter(this));
		map.put(ChargingProfile.class, new ChargingProfileWriter(this));
		map.put(VehicleStatusNet.class, new VehicleStatusNetWriter(this));
		map.put(VehicleStatusTop.class, new VehicleStatusTopWriter(this));
		map.put(PhoneNumber.class, new PhoneNumberWriter(this));
		map.put(LastDestinations.class, new LastDestinationsWriter(this));
		map.put(RangeSpider.class, new RangeSpiderWriter(this));
		map.put(ConnectorNet.class, new ConnectorNetWriter(this));
		map.put(AuthMethod.class, new AuthMethodWriter(this));
		map.put(ChargingStationDynV16.class, new ChargingStationDynV16Writer(this));
		map.put(ChargingStationNet.class, new ChargingStationNetWriter(this));
		map.put(ChargingStationStaticNetV16.class, new ChargingStationStaticNetV16Writer(this));
		map.put(ChargingStationDyn13.class, new ChargingStationDyn13Writer(this));
		map.put(ChargingStationStaticV13.class, new ChargingStationStaticV13Writer(this));
		map.put(ChargingStationsStaticContainer.class, new ChargingStationsStaticContainerWriter(this));
		map.put(ChargingStationsContainer.class, new ChargingStationsContainerWriter(this));
		map.put(ChargingStationsDynContainer16.class, new ChargingStationsDynContainer16Writer(this));
		map.put(ChargingStationContainer.class, new ChargingStationContainerWriter(this));
		map.put(ChargingstationFilterContainer.class, new ChargingstationFilterContainerWriter(this));
		map.put(FilterItemNet.class, new FilterItemNetWriter(this));
		map.put(ChargingstationFilterNet.class, new ChargingstationFilterNetWriter(this));
		map.put(LocalSearchPhoneNet.class, new LocalSearchPhoneNetWriter(this));
		map.put(BikeNet.class, new BikeNetWriter(this));
		map.put(BikeContainer.class, new BikeContainerWriter(this));
		map.put(LocalSearchPoiNet.class, new LocalSearchPoiNetWriter(this));
		map.put(LocalSearchContainer.class, new LocalSearchContainerWriter(this));
		map.put(DealerNet.class, new DealerNetWriter(this));
		map.put(DestinationNet.class, new DestinationNetWriter(this));
		map.put(DestinationNetContainer.class, new DestinationNetContainerWriter(this));
		map.put(PushInformationContainer.class, new PushInformationContainerWriter(this));
		map.put(PushInformation.class, new PushInformationWriter(this));
	}

}
