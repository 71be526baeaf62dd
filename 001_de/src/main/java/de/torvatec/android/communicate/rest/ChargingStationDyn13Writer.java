/*
 * Serializes a ChargingStationDyn13 using the same member names the reader recognises, in a fixed
 * order. Scalar and string fields are written every time. connectors, paymentMethods and
 * authenticationMethods are written only when their lists are non-null: the object lists go
 * through the provider's ConnectorNet and AuthMethod writers, and the string list goes through a
 * Mechanoid utility. writeList calls write for each element between writer.a() and writer.b().
 */
package de.torvatec.android.communicate.rest;

import java.io.IOException;
import java.util.List;

public class ChargingStationDyn13Writer extends com.robotoworks.mechanoid.net.e<ChargingStationDyn13> {

    public ChargingStationDyn13Writer (com.robotoworks.mechanoid.net.f provider) {
        super(provider);
    }

    @Override
    public void write(com.robotoworks.mechanoid.internal.util.d writer, ChargingStationDyn13 bean) throws IOException {
        writer.c();
        writer.a("id");
        // writer.a is overloaded. The overload used for id, lat, lon, the connector counts and the
        // flags is chosen at compile time from each getter's return type, while string fields use
        // writer.b.
        writer.a(bean.getId());
        writer.a("name");
        // Unlike the lists, strings have no null check, so their names are emitted every time and
        // the value goes to writer.b as it is.
        writer.b(bean.getName());
        writer.a("street");
        writer.b(bean.getStreet());
        writer.a("city");
        writer.b(bean.getCity());
        writer.a("postalCode");
        writer.b(bean.getPostalCode());
        writer.a("county");
        writer.b(bean.getCounty());
        writer.a("country");
        writer.b(bean.getCountry());
        writer.a("phone");
        writer.b(bean.getPhone());
        writer.a("email");
        writer.b(bean.getEmail());
        writer.a("website");
        writer.b(bean.getWebsite());
        writer.a("lat");
        writer.a(bean.getLat());
        writer.a("lon");
        writer.a(bean.getLon());
        // Only a null list drops the key. An empty list passes the check and is handed to the
        // ConnectorNet writer's writeList.
        if (bean.getConnectors() != null) {
            writer.a("connectors");
            getProvider().get(ConnectorNet.class).writeList(writer, bean.getConnectors());
        }
        writer.a("availability");
        writer.b(bean.getAvailability());
        writer.a("operator");
        writer.b(bean.getOperator());
        writer.a("provider");
        writer.b(bean.getProvider());
        writer.a("openingHours");
        writer.b(bean.getOpeningHours());
        writer.a("totalConnectors");
        writer.a(bean.getTotalConnectors());
        writer.a("availableConnectors");
        writer.a(bean.getAvailableConnectors());
        writer.a("access");
        writer.b(bean.getAccess());
        writer.a("additionalInfo");
        writer.b(bean.getAdditionalInfo());
        writer.a("preferredPartner");
        writer.a(bean.isPreferredPartner());
        writer.a("preferredPartnerUrl");
        writer.b(bean.getPreferredPartnerUrl());
        writer.a("location");
        writer.b(bean.getLocation());
        writer.a("freeCharge");
        writer.a(bean.isFreeCharge());
        writer.a("open24h");
        writer.a(bean.isOpen24h());
        // The string list skips the provider and goes straight to the utility, mirroring how the
        // reader obtains it.
        if (bean.getPaymentMethods() != null) {
            writer.a("paymentMethods");
            com.robotoworks.mechanoid.internal.util.c.a(writer, bean.getPaymentMethods());
        }
        if (bean.getAuthenticationMethods() != null) {
            writer.a("authenticationMethods");
            getProvider().get(AuthMethod.class).writeList(writer, bean.getAuthenticationMethods());
        }
        writer.a("greenEnergy");
        writer.a(bean.isGreenEnergy());
        writer.a("serviceType");
        writer.b(bean.getServiceType());
        writer.d();
    }

    @Override
    public void writeList(com.robotoworks.mechanoid.internal.util.d writer, List<ChargingStationDyn13> list) throws IOException {
        // The list must be non-null for the for-each loop, and elements are written in list order.
        writer.a();
        for (ChargingStationDyn13 value : list) {
            write(writer, value);
        }
        writer.b();
    }
}
