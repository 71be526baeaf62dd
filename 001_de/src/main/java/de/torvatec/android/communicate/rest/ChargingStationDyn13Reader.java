/*
 * Parses a ChargingStationDyn13 from JSON by dispatching on each member name to the matching
 * setter. Strings, numbers and flags are read inline. connectors and authenticationMethods are
 * filled into new lists by the readers the provider holds for ConnectorNet and AuthMethod, and
 * paymentMethods comes from a Mechanoid list utility. Each name matches at most one branch, so the
 * order of the else-if chain does not change the result. readList applies read to every array
 * element, creating one bean each.
 */
package de.torvatec.android.communicate.rest;

import com.robotoworks.mechanoid.internal.util.JsonToken;

import java.io.IOException;
import java.util.List;

public class ChargingStationDyn13Reader extends com.robotoworks.mechanoid.net.c<ChargingStationDyn13> {

    public ChargingStationDyn13Reader (com.robotoworks.mechanoid.net.d provider) {
        super(provider);
    }

    @Override
    public void read(com.robotoworks.mechanoid.internal.util.a reader, ChargingStationDyn13 bean) throws IOException {
        reader.c();
        while(reader.e()) {
            String name = reader.g();
            // The NULL check runs before any name is tested. A null member such as "phone": null
            // leaves that property as it was, and a null number or flag never reaches the typed
            // reader calls below.
            if (reader.f() == JsonToken.NULL) {
                reader.m();
                continue;
            }
            if (name.equals("id")) {
                // id uses reader.k(), lat and lon use reader.j(), and the two connector counts use
                // reader.l(). Each call's return type has to fit the parameter type of the setter
                // it feeds, so changing a field's type means changing the call as well.
                bean.setId(reader.k());
            }
            else if (name.equals("name")) {
                bean.setName(reader.h());
            }
            else if (name.equals("street")) {
                bean.setStreet(reader.h());
            }
            else if (name.equals("city")) {
                bean.setCity(reader.h());
            }
            else if (name.equals("postalCode")) {
                bean.setPostalCode(reader.h());
            }
            else if (name.equals("county")) {
                bean.setCounty(reader.h());
            }
            else if (name.equals("country")) {
                bean.setCountry(reader.h());
            }
            else if (name.equals("phone")) {
                bean.setPhone(reader.h());
            }
            else if (name.equals("email")) {
                bean.setEmail(reader.h());
            }
            else if (name.equals("website")) {
                bean.setWebsite(reader.h());
            }
            else if (name.equals("lat")) {
                bean.setLat(reader.j());
            }
            else if (name.equals("lon")) {
                bean.setLon(reader.j());
            }
            else if (name.equals("connectors")) {
                // A new list is filled by the provider's ConnectorNet reader and then stored. A
                // second connectors member later in the same object therefore replaces the first
                // list rather than adding to it.
                List<ConnectorNet> value = new java.util.ArrayList<ConnectorNet>();
                getProvider().get(ConnectorNet.class).readList(reader, value);
                bean.setConnectors(value);
            }
            else if (name.equals("availability")) {
                bean.setAvailability(reader.h());
            }
            else if (name.equals("operator")) {
                bean.setOperator(reader.h());
            }
            else if (name.equals("provider")) {
                bean.setProvider(reader.h());
            }
            else if (name.equals("openingHours")) {
                bean.setOpeningHours(reader.h());
            }
            else if (name.equals("totalConnectors")) {
                bean.setTotalConnectors(reader.l());
            }
            else if (name.equals("availableConnectors")) {
                bean.setAvailableConnectors(reader.l());
            }
            else if (name.equals("access")) {
                bean.setAccess(reader.h());
            }
            else if (name.equals("additionalInfo")) {
                bean.setAdditionalInfo(reader.h());
            }
            else if (name.equals("preferredPartner")) {
                // preferredPartner, freeCharge, open24h and greenEnergy all go through
                // com.robotoworks.mechanoid.net.g.a(reader) rather than a method on reader itself.
                bean.setPreferredPartner(com.robotoworks.mechanoid.net.g.a(reader));
            }
            else if (name.equals("preferredPartnerUrl")) {
                bean.setPreferredPartnerUrl(reader.h());
            }
            else if (name.equals("location")) {
                bean.setLocation(reader.h());
            }
            else if (name.equals("freeCharge")) {
                bean.setFreeCharge(com.robotoworks.mechanoid.net.g.a(reader));
            }
            else if (name.equals("open24h")) {
                bean.setOpen24h(com.robotoworks.mechanoid.net.g.a(reader));
            }
            else if (name.equals("paymentMethods")) {
                // Unlike connectors and authenticationMethods, this list is returned by the
                // utility call instead of being created here and filled in place.
                List<String> value = com.robotoworks.mechanoid.internal.util.c.a(reader);
                bean.setPaymentMethods(value);
            }
            else if (name.equals("authenticationMethods")) {
                // This follows the same pattern as connectors: a fresh list filled through the
                // provider's AuthMethod reader, so a repeated key replaces the earlier list.
                List<AuthMethod> value = new java.util.ArrayList<AuthMethod>();
                getProvider().get(AuthMethod.class).readList(reader, value);
                bean.setAuthenticationMethods(value);
            }
            else if (name.equals("greenEnergy")) {
                bean.setGreenEnergy(com.robotoworks.mechanoid.net.g.a(reader));
            }
            else if (name.equals("serviceType")) {
                bean.setServiceType(reader.h());
            }
            else {
                // Members the chain does not name go to reader.m(), and the bean keeps its current
                // values.
                reader.m();
            }
        }
        reader.d();
    }

    @Override
    public void readList(com.robotoworks.mechanoid.internal.util.a reader, List<ChargingStationDyn13> list) throws IOException {
        // Every element becomes its own ChargingStationDyn13 filled by read.
        reader.a();
        while (reader.e()) {
            ChargingStationDyn13 value = new ChargingStationDyn13();
            read(reader, value);
            list.add(value);
        }
        reader.b();
    }
}
