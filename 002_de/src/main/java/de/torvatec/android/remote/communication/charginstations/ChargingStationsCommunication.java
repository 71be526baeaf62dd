package de.torvatec.android.remote.communication.charginstations;

import de.torvatec.android.remote.model.dto.GeoAddress;
import de.torvatec.android.remote.model.dto.Poi;
import de.torvatec.android.remote.model.dto.VehicleList;

import java.util.List;

/**
 * Results and errors reach registered ChargingStationListener instances instead of being returned.
 */
@Deprecated
public interface ChargingStationsCommunication {

    /**
     * retrieves the charging stations.
     *
     * @param geoAddress
     * @param radius
     * @param freeCharge
     * @param open24h
     * @param location
     * @param access
     * @param isPreferredPartner
     * @param operator
     * @param plugType
     * @param authenticationMethod
     * @param paymentMethod
     * @param forceUpdate
     * @param advanceSearch
     */
    public void requestChargingStations(GeoAddress geoAddress, float radius, boolean freeCharge, boolean open24h,
            Poi.LocationType[] location, Poi.Access[] access, boolean isPreferredPartner, String[] operator,
            Poi.ConnectorTypes[] plugType, String[] authenticationMethod, String[] paymentMethod, boolean forceUpdate,
            boolean advanceSearch);

    /**
     * Short form with no filters. The mock implementation treats it as a forced update.
     */
    public void requestChargingStations(GeoAddress geoAddress, float radius);

    /**
     * Like requestChargingStations, with an extra supportedChargingMode filter.
     */
    public void requestChargingStationsStatic(GeoAddress geoAddress, float radius, boolean freeCharge, boolean open24h, Poi.LocationType[] location, Poi.Access[] access, boolean isPreferredPartner, String[] operator,
            VehicleList.Vehicle.SupportedChargingMode[] supportedChargingMode,
            Poi.ConnectorTypes[] plugType, String[] authenticationMethod, String[] paymentMethod, boolean forceUpdate, boolean advanceSearch);


    public void requestChargingStationsStatic(GeoAddress geoAddress, float radius);


    /**
     * In the mock, drops all listeners and stops running request threads, while the instance
     * itself remains.
     */
    void reset();

    void unregisterListener(ChargingStationListener chargingStationListener);

    /**
     * Registering a listener that is already present does not add a second entry in the mock.
     */
    void registerListener(ChargingStationListener chargingStationListener);

    /**
     * Should trigger {@link ChargingStationListener#onReceivedChargingStation(Poi)}
     *
     * @param chargingStationId
     */
    void requestChargingStationDetailData(String chargingStationId);


    /**
     * Requests the dynamic data for statically loaded charging station data.
     *
     * @param ids id list
     */
    void requestChargingStationsDynamic(final String ids, boolean forceUpdate);

    /**
     * Requests the dynamic data for statically loaded charging station data.
     *
     * @param pois
     */
    void requestChargingStationsDynamic(final List<Poi> pois, boolean forceUpdate);

}
