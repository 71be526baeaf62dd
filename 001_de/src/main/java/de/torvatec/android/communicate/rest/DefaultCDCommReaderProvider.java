/*
 * Maps each model class of this package to the reader that parses it, so one reader can look up
 * another by class, as DestinationNetContainerReader does for DestinationNet. The map is filled
 * once, in the constructor, by registerReaders. Every reader is built with this provider, so
 * nested lookups return to the same map. get is a plain lookup keyed by Class.
 */
package de.torvatec.android.communicate.rest;

import com.robotoworks.mechanoid.net.c;
import com.robotoworks.mechanoid.net.d;

import java.util.HashMap;

public class DefaultCDCommReaderProvider implements d {

	/**
	 * Keyed by the exact Class object, so a subclass of a registered model is not found through
	 * its parent's entry.
	 */
	private HashMap<Class<?>, c<?>> mMap = new HashMap<Class<?>, c<?>>();
	
	/**
	 * Registration runs inside this constructor, so an overriding registerReaders executes before
	 * any field initializers of a subclass have run.
	 */
	public DefaultCDCommReaderProvider() {
		registerReaders(mMap);
	}
	
	/**
	 * Returns null for an unregistered class, as HashMap.get does. The cast to R is unchecked, so
	 * a caller that asks for the wrong reader type gets a ClassCastException only where the result
	 * is used.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public <T,R extends c<T>> R get(Class<T> type) {
		return (R) mMap.get(type);
	}
	
	/**
	 * Subclasses can override this to add or replace entries. put replaces any earlier reader for
	 * the same class, so calling super first and then putting keeps the remaining defaults.
	 */
	protected void registerReaders(HashMap<Class<?>, c<?>> map) {
		map.put(Vehicles.class, new VehiclesReader(this));
		map.put(OAuth.class, new OAuthReader(this));
		map.put(VehicleNet.class, new VehicleNetReader(this));
		map.put(PositionNet.class, new PositionNetReader(this));
		map.put(CbsDataNet.class, new CbsDataNetReader(this));
		map.put(CheckControlMessageNet.class, new CheckControlMessageNetReader(this));
		map.put(PreferredChargingWindow.class, new PreferredChargingWindowReader(this));
		map.put(TimerNet.class, new TimerNetReader(this));
		map.put(ChargingProfileTop.class, new ChargingProfileTopReader(this));
		map.put(ChargingProfile.class, new ChargingProfileReader(this));
		map.put(VehicleStatusNet.class, new VehicleStatusNetReader(this));
		map.put(VehicleStatusTop.class, new VehicleStatusTopReader(this));
		map.put(PhoneNumber.class, new PhoneNumberReader(this));
		map.put(LastDestinations.class, new LastDestinationsReader(this));
		map.put(RangeSpider.class, new RangeSpiderReader(this));
		map.put(ConnectorNet.class, new ConnectorNetReader(this));
		map.put(AuthMethod.class, new AuthMethodReader(this));
		map.put(ChargingStationDynV16.class, new ChargingStationDynV16Reader(this));
		map.put(ChargingStationNet.class, new ChargingStationNetReader(this));
		map.put(ChargingStationStaticNetV16.class, new ChargingStationStaticNetV16Reader(this));
		map.put(ChargingStationDyn13.class, new ChargingStationDyn13Reader(this));
		map.put(ChargingStationStaticV13.class, new ChargingStationStaticV13Reader(this));
		map.put(ChargingStationsStaticContainer.class, new ChargingStationsStaticContainerReader(this));
		map.put(ChargingStationsContainer.class, new ChargingStationsContainerReader(this));
		map.put(ChargingStationsDynContainer16.class, new ChargingStationsDynContainer16Reader(this));
		map.put(ChargingStationContainer.class, new ChargingStationContainerReader(this));
		map.put(ChargingstationFilterContainer.class, new ChargingstationFilterContainerReader(this));
		map.put(FilterItemNet.class, new FilterItemNetReader(this));
		map.put(ChargingstationFilterNet.class, new ChargingstationFilterNetReader(this));
		map.put(LocalSearchPhoneNet.class, new LocalSearchPhoneNetReader(this));
		map.put(BikeNet.class, new BikeNetReader(this));
		map.put(BikeContainer.class, new BikeContainerReader(this));
		map.put(LocalSearchPoiNet.class, new LocalSearchPoiNetReader(this));
		map.put(LocalSearchContainer.class, new LocalSearchContainerReader(this));
		map.put(DealerNet.class, new DealerNetReader(this));
		map.put(DestinationNet.class, new DestinationNetReader(this));
		map.put(DestinationNetContainer.class, new DestinationNetContainerReader(this));
		map.put(PushInformationContainer.class, new PushInformationContainerReader(this));
		map.put(PushInformation.class, new PushInformationReader(this));
	}

}
