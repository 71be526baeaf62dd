/*
 * Fills LastDestinations objects from JSON: one object per read call, and a whole array per
 * readList call. read takes each entry's name, skips entries whose value is JSON null, and
 * dispatches on the name to the matching setter. Nested connectors and phoneNumbers are handed to
 * the handlers that getProvider() returns for ConnectorNet and PhoneNumber. Field order in the
 * input does not matter, because matching is by name.
 */
package de.torvatec.android.communicate.rest;

import com.robotoworks.mechanoid.internal.util.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LastDestinationsReader extends com.robotoworks.mechanoid.net.c<LastDestinations> {

    public LastDestinationsReader(com.robotoworks.mechanoid.net.d jsonTypeSerializerFactory) {
        super(jsonTypeSerializerFactory);
    }

	/**
	 * Writes into the object passed in rather than creating one. Fields not present in the JSON
	 * keep whatever value the object already had, so passing a reused object merges old and new
	 * data.
	 */
	@Override
	public void read(com.robotoworks.mechanoid.internal.util.a in, LastDestinations object) throws IOException {
		
		in.c();
		while (in.e()) {
			
			String name = in.g();
			
			// A null value is stepped over before the name is checked, so a null never reaches a
			// setter. For example, id stays 0 when the input has id set to null.
			if(in.f() == JsonToken.NULL) {
				in.m();
				continue;
			}
			
			// Names are compared case-sensitively against the KEY_ constants. String fields all
			// share one reader call, int fields another, and id uses a third.
			if(name.equals(LastDestinations.KEY_EMAIL)) {
				object.setEmail(in.h());
			} else if(name.equals(LastDestinations.KEY_WEBSITE)) {
				object.setWebsite(in.h());
			} else if(name.equals(LastDestinations.KEY_KEY)) {
				object.setKey(in.l());
			} else if(name.equals(LastDestinations.KEY_ID)) {
				object.setId(in.k());
			} else if(name.equals(LastDestinations.KEY_PREFERREDPARTNER)) {
				
					object.setPreferredPartner(com.robotoworks.mechanoid.net.g.a(in));
			} else if(name.equals(LastDestinations.KEY_PREFERREDPARTNERURL)) {
				object.setPreferredPartnerUrl(in.h());
			} else if(name.equals(LastDestinations.KEY_DESCRIPTION)) {
				object.setDescription(in.h());
			} else if(name.equals(LastDestinations.KEY_PROVIDER)) {
				object.setProvider(in.h());
			} else if(name.equals(LastDestinations.KEY_SUBJECT)) {
				object.setSubject(in.h());
			} else if(name.equals(LastDestinations.KEY_FREECHARGE)) {
				
					object.setFreeCharge(com.robotoworks.mechanoid.net.g.a(in));
			} else if(name.equals(LastDestinations.KEY_GREENENERGY)) {
				
					object.setGreenEnergy(com.robotoworks.mechanoid.net.g.a(in));
			} else if(name.equals(LastDestinations.KEY_AUTHENTICATIONMETHODS)) {
				
					object.setAuthenticationMethods(com.robotoworks.mechanoid.internal.util.c.a(in));
			} else if(name.equals(LastDestinations.KEY_SERVICETYPE)) {
				object.setServiceType(in.h());
			} else if(name.equals(LastDestinations.KEY_OPEN24H)) {
				
					object.setOpen24h(com.robotoworks.mechanoid.net.g.a(in));
			} else if(name.equals(LastDestinations.KEY_LOCATION)) {
				object.setLocation(in.h());
			} else if(name.equals(LastDestinations.KEY_OPENINGHOURS)) {
				object.setOpeningHours(in.h());
			} else if(name.equals(LastDestinations.KEY_OPERATOR)) {
				object.setOperator(in.h());
			} else if(name.equals(LastDestinations.KEY_PAYMENTMETHODS)) {
				
					object.setPaymentMethods(com.robotoworks.mechanoid.internal.util.c.a(in));
			} else if(name.equals(LastDestinations.KEY_AVAILABILITY)) {
				object.setAvailability(in.h());
			} else if(name.equals(LastDestinations.KEY_TOTALCONNECTORS)) {
				object.setTotalConnectors(in.l());
			} else if(name.equals(LastDestinations.KEY_AVAILABLECONNECTORS)) {
				object.setAvailableConnectors(in.l());
			} else if(name.equals(LastDestinations.KEY_OVERALLAVAILABILITY)) {
				object.setOverAllAvailability(in.l());
			} else if(name.equals(LastDestinations.KEY_CONNECTORS)) {
				
					// A new list is built for each occurrence, so a second connectors entry in the
					// same object replaces the first rather than adding to it.
					List<ConnectorNet> connectors = new ArrayList<ConnectorNet>();
					getProvider().get(ConnectorNet.class).readList(in, connectors);
					object.setConnectors(connectors);
			} else if(name.equals(LastDestinations.KEY_ACCESS)) {
				object.setAccess(in.h());
			} else if(name.equals(LastDestinations.KEY_ADDITIONALINFO)) {
				object.setAdditionalInfo(in.h());
			} else if(name.equals(LastDestinations.KEY_ORGANIZATION)) {
				object.setOrganization(in.h());
			} else if(name.equals(LastDestinations.KEY_REGION)) {
				object.setRegion(in.h());
			} else if(name.equals(LastDestinations.KEY_USEASDESTINATION)) {
				
					object.setUseAsDestination(com.robotoworks.mechanoid.net.g.a(in));
			} else if(name.equals(LastDestinations.KEY_PHONENUMBERS)) {
				
					List<PhoneNumber> phoneNumbers = new ArrayList<PhoneNumber>();
					getProvider().get(PhoneNumber.class).readList(in, phoneNumbers);
					object.setPhoneNumbers(phoneNumbers);
			} else if(name.equals(LastDestinations.KEY_CATEGORY)) {
				object.setCategory(in.h());
			} else if(name.equals(LastDestinations.KEY_TYPE)) {
				object.setType(in.h());
			} else {
				// Any name not matched above, such as a key added on the server side, takes the
				// same call as a null value.
				in.m();
			}
		}
		in.d();
	}   

	@Override
	public void readList(com.robotoworks.mechanoid.internal.util.a in, List<LastDestinations> resultList) throws IOException {
		
		in.a();
		while (in.e()) {
			// Each element gets a new instance appended to resultList. Existing entries are kept,
			// so calling readList twice on the same list accumulates.
			LastDestinations instance = new LastDestinations();
			read(in, instance);
			resultList.add(instance);
		}
		
		in.b();
	}
}
