/*
 * Writes a ChargingStationDynV16 as JSON using the same thirty keys the DynV16 reader recognises,
 * always in one fixed order. String fields go through writer.b and numeric or boolean fields
 * through overloads of writer.a. Each value is preceded by writer.a with its key name. The nested
 * ConnectorNet and AuthMethod lists are written by the writers getProvider() returns for those
 * classes.
 */
package de.torvatec.android.communicate.rest;

import java.io.IOException;
import java.util.List;

public class ChargingStationDynV16Writer extends
		com.robotoworks.mechanoid.net.e<ChargingStationDynV16> {

	public ChargingStationDynV16Writer(com.robotoworks.mechanoid.net.f provider) {
		super(provider);
	}

	/**
	 * source must be non-null, because every getter is called on it unconditionally. The 27 scalar
	 * keys are always emitted whatever their values, while the three list keys depend on the null
	 * checks below.
	 */
	@Override
	public void write(com.robotoworks.mechanoid.internal.util.d writer,
			ChargingStationDynV16 source) throws IOException {
		writer.c();

		writer.a("id");
		writer.a(source.getId());

		writer.a("availableConnectors");
		writer.a(source.getAvailableConnectors());

		writer.a("lat");
		writer.a(source.getLat());

		writer.a("lon");
		writer.a(source.getLon());

		writer.a("name");
		writer.b(source.getName());

		writer.a("street");
		writer.b(source.getStreet());

		writer.a("city");
		writer.b(source.getCity());

		writer.a("postalCode");
		writer.b(source.getPostalCode());

		writer.a("county");
		writer.b(source.getCounty());

		writer.a("country");
		writer.b(source.getCountry());

		writer.a("phone");
		writer.b(source.getPhone());

		writer.a("email");
		writer.b(source.getEmail());

		writer.a("website");
		writer.b(source.getWebsite());

		// A null connectors list leaves the key out entirely. When reading back, an absent key
		// leaves the target's list unset, the same effect the reader gives an explicit null.
		if (source.getConnectors() != null) {
			writer.a("connectors");
			List<ConnectorNet> listsource = source.getConnectors();
			getProvider().get(ConnectorNet.class).writeList(writer,
					listsource);
		}

		writer.a("availability");
		writer.b(source.getAvailability());

		writer.a("operator");
		writer.b(source.getOperator());

		writer.a("provider");
		writer.b(source.getProvider());

		writer.a("openingHours");
		writer.b(source.getOpeningHours());

		writer.a("totalConnectors");
		writer.a(source.getTotalConnectors());

		writer.a("access");
		writer.b(source.getAccess());

		writer.a("additionalInfo");
		writer.b(source.getAdditionalInfo());

		writer.a("preferredPartner");
		writer.a(source.isPreferredPartner());

		writer.a("preferredPartnerUrl");
		writer.b(source.getPreferredPartnerUrl());

		writer.a("location");
		writer.b(source.getLocation());

		writer.a("freeCharge");
		writer.a(source.isFreeCharge());

		writer.a("open24h");
		writer.a(source.isOpen24h());

		// paymentMethods holds plain strings, so it goes through
		// com.robotoworks.mechanoid.internal.util.c.a instead of a writer from getProvider(). The
		// DynV16 reader uses the same class for this key.
		if (source.getPaymentMethods() != null) {
			writer.a("paymentMethods");
			List<String> listsource = source.getPaymentMethods();
			com.robotoworks.mechanoid.internal.util.c.a(writer, listsource);
		}

		if (source.getAuthenticationMethods() != null) {
			writer.a("authenticationMethods");
			List<AuthMethod> listsource = source.getAuthenticationMethods();
			getProvider().get(AuthMethod.class).writeList(writer, listsource);
		}

		writer.a("greenEnergy");
		writer.a(source.isGreenEnergy());

		writer.a("serviceType");
		writer.b(source.getServiceType());

		writer.d();
	}

	/**
	 * Elements are written in list order. Each element must be non-null, because write calls its
	 * getters directly. An empty list still produces the writer.a() and writer.b() calls with
	 * nothing between them.
	 */
	@Override
	public void writeList(com.robotoworks.mechanoid.internal.util.d writer,
			List<ChargingStationDynV16> source) throws IOException {
		writer.a();
		for (ChargingStationDynV16 tmp : source) {
			write(writer, tmp);
		}
		writer.b();
	}

}
