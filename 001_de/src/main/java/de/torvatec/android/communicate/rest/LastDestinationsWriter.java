/*
 * Turns LastDestinations objects back into JSON: one per write call, and an array per writeList
 * call. write goes through every field in the order the class declares them, passing the KEY_
 * constant and then the getter's value. The nested connectors and phoneNumbers lists are delegated
 * to the handlers that getProvider() returns for ConnectorNet and PhoneNumber.
 */
package de.torvatec.android.communicate.rest;

import java.io.IOException;
import java.util.List;

public class LastDestinationsWriter extends com.robotoworks.mechanoid.net.e<LastDestinations> {

    public LastDestinationsWriter(com.robotoworks.mechanoid.net.f jsonTypeSerializerFactory) {
        super(jsonTypeSerializerFactory);
    }

	/**
	 * Strings are passed on even when null, but the four list fields are guarded. A null list
	 * drops its key entirely, while a null string still has its key passed to out.
	 */
	@Override
	public void write(com.robotoworks.mechanoid.internal.util.d out, LastDestinations object) throws IOException {
		
		out.c();

		out.a(LastDestinations.KEY_EMAIL);
		out.b(object.getEmail());

		out.a(LastDestinations.KEY_WEBSITE);
		out.b(object.getWebsite());

		out.a(LastDestinations.KEY_KEY);
		// The int and long values use the same method name as the keys, and Java picks the variant
		// by argument type. key and id must keep numeric types for these calls to resolve as they
		// do now.
		out.a(object.getKey());

		out.a(LastDestinations.KEY_ID);
		out.a(object.getId());

		out.a(LastDestinations.KEY_PREFERREDPARTNER);
		out.a(object.isPreferredPartner());

		out.a(LastDestinations.KEY_PREFERREDPARTNERURL);
		out.b(object.getPreferredPartnerUrl());

		out.a(LastDestinations.KEY_DESCRIPTION);
		out.b(object.getDescription());

		out.a(LastDestinations.KEY_PROVIDER);
		out.b(object.getProvider());

		out.a(LastDestinations.KEY_SUBJECT);
		out.b(object.getSubject());

		out.a(LastDestinations.KEY_FREECHARGE);
		out.a(object.isFreeCharge());

		out.a(LastDestinations.KEY_GREENENERGY);
		out.a(object.isGreenEnergy());

		// Null-checked so the list helper is only called with a real list; an empty list still
		// gets its key.
		if(object.getAuthenticationMethods() != null) {
			out.a(LastDestinations.KEY_AUTHENTICATIONMETHODS);
			com.robotoworks.mechanoid.internal.util.c.a(out, object.getAuthenticationMethods());
		}

		out.a(LastDestinations.KEY_SERVICETYPE);
		out.b(object.getServiceType());

		out.a(LastDestinations.KEY_OPEN24H);
		out.a(object.isOpen24h());

		out.a(LastDestinations.KEY_LOCATION);
		out.b(object.getLocation());

		out.a(LastDestinations.KEY_OPENINGHOURS);
		out.b(object.getOpeningHours());

		out.a(LastDestinations.KEY_OPERATOR);
		out.b(object.getOperator());

		if(object.getPaymentMethods() != null) {
			out.a(LastDestinations.KEY_PAYMENTMETHODS);
			com.robotoworks.mechanoid.internal.util.c.a(out, object.getPaymentMethods());
		}

		out.a(LastDestinations.KEY_AVAILABILITY);
		out.b(object.getAvailability());

		out.a(LastDestinations.KEY_TOTALCONNECTORS);
		out.a(object.getTotalConnectors());

		out.a(LastDestinations.KEY_AVAILABLECONNECTORS);
		out.a(object.getAvailableConnectors());

		out.a(LastDestinations.KEY_OVERALLAVAILABILITY);
		out.a(object.getOverAllAvailability());

		if(object.getConnectors() != null) {
			out.a(LastDestinations.KEY_CONNECTORS);
			getProvider().get(ConnectorNet.class).writeList(out, object.getConnectors());
		}

		out.a(LastDestinations.KEY_ACCESS);
		out.b(object.getAccess());

		out.a(LastDestinations.KEY_ADDITIONALINFO);
		out.b(object.getAdditionalInfo());

		out.a(LastDestinations.KEY_ORGANIZATION);
		out.b(object.getOrganization());

		out.a(LastDestinations.KEY_REGION);
		out.b(object.getRegion());

		out.a(LastDestinations.KEY_USEASDESTINATION);
		out.a(object.isUseAsDestination());

		if(object.getPhoneNumbers() != null) {
			out.a(LastDestinations.KEY_PHONENUMBERS);
			getProvider().get(PhoneNumber.class).writeList(out, object.getPhoneNumbers());
		}

		out.a(LastDestinations.KEY_CATEGORY);
		out.b(object.getCategory());

		out.a(LastDestinations.KEY_TYPE);
		out.b(object.getType());
		out.d();
	}   

	@Override
	public void writeList(com.robotoworks.mechanoid.internal.util.d out, List<LastDestinations> objects) throws IOException {
		
		out.a();
		// Each element goes through write. A null objects list throws NullPointerException at the
		// loop, and a null element throws inside write on its first getter call.
		for (LastDestinations instance : objects) {
			write(out, instance);
		}

		out.b();
	}
}
