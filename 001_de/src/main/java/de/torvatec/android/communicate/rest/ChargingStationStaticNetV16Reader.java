/*
 * Fills a ChargingStationStaticNetV16 from JSON by matching each of twenty-nine key names to a
 * setter. It accepts the same keys as the DynV16 reader except availableConnectors, which has no
 * branch here and is skipped like any unknown key. Nested lists go to readers obtained from
 * getProvider(): the ConnectorNet reader for connectors and the AuthMethod reader for
 * authenticationMethods. paymentMethods uses com.robotoworks.mechanoid.internal.util.c.a. Null
 * values skip their setter. readList creates one new station per element and appends it to the
 * caller's list.
 */
package de.torvatec.android.communicate.rest;

import com.robotoworks.mechanoid.internal.util.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ChargingStationStaticNetV16Reader extends
        com.robotoworks.mechanoid.net.c<ChargingStationStaticNetV16> {

    public ChargingStationStaticNetV16Reader(com.robotoworks.mechanoid.net.d provider) {
        super(provider);
    }

    /**
     * The target is filled in place. Only keys present with non-null values call a setter, so any
     * field not mentioned in the input keeps the value the object already had. Keys are compared
     * with exact, case-sensitive String.equals, and the order of the branches affects nothing but
     * how many comparisons run.
     */
    @Override
    public void read(com.robotoworks.mechanoid.internal.util.a reader,
                     ChargingStationStaticNetV16 target) throws IOException {

        reader.c();

        while (reader.e()) {
            String field = reader.g();

            // This check runs before the key is looked at, so a null value is skipped for every
            // key. For the list keys, their readers are then never invoked.
            if (reader.f() == JsonToken.NULL) {
                reader.m();
                continue;
            }

            if (field.equals("id")) {

                target.setId(reader.k());

            } else if (field.equals("name")) {

                target.setName(reader.h());

            } else if (field.equals("street")) {

                target.setStreet(reader.h());

            } else if (field.equals("city")) {

                target.setCity(reader.h());

            } else if (field.equals("postalCode")) {

                target.setPostalCode(reader.h());

            } else if (field.equals("county")) {

                target.setCounty(reader.h());

            } else if (field.equals("country")) {

                target.setCountry(reader.h());

            } else if (field.equals("phone")) {

                target.setPhone(reader.h());

            } else if (field.equals("email")) {

                target.setEmail(reader.h());

            } else if (field.equals("website")) {

                target.setWebsite(reader.h());

            } else if (field.equals("lat")) {

                target.setLat(reader.j());

            } else if (field.equals("lon")) {

                target.setLon(reader.j());

            } else if (field.equals("operator")) {

                target.setOperator(reader.h());

            } else if (field.equals("totalConnectors")) {

                target.setTotalConnectors(reader.l());

            } else if (field.equals("access")) {

                target.setAccess(reader.h());

            } else if (field.equals("additionalInfo")) {

                target.setAdditionalInfo(reader.h());

            } else if (field.equals("availability")) {

                target.setAvailability(reader.h());

            } else if (field.equals("provider")) {

                target.setProvider(reader.h());

            } else if (field.equals("open24h")) {

                target.setOpen24h(com.robotoworks.mechanoid.net.g.a(reader));

            } else if (field.equals("paymentMethods")) {

                target.setPaymentMethods(com.robotoworks.mechanoid.internal.util.c.a(reader));

            } else if (field.equals("authenticationMethods")) {

                // Here authentication methods are AuthMethod objects, read by the provider's
                // AuthMethod reader; ChargingStationNetReader reads them as strings instead. The
                // list is built fresh for each occurrence, so a repeated key replaces the earlier
                // list.
                List<AuthMethod> listResult = new ArrayList<AuthMethod>();
                getProvider().get(AuthMethod.class).readList(reader, listResult);
                target.setAuthenticationMethods(listResult);

            } else if (field.equals("connectors")) {

                // Connectors are read into a new ArrayList and only then set. If the nested read
                // throws, the target's connectors field is left as it was.
                List<ConnectorNet> listResult = new ArrayList<ConnectorNet>();
                getProvider().get(ConnectorNet.class).readList(reader,
                        listResult);
                target.setConnectors(listResult);

            } else if (field.equals("openingHours")) {

                target.setOpeningHours(reader.h());

            } else if (field.equals("location")) {

                target.setLocation(reader.h());

            } else if (field.equals("serviceType")) {

                target.setServiceType(reader.h());

            } else if (field.equals("freeCharge")) {

                target.setFreeCharge(com.robotoworks.mechanoid.net.g.a(reader));

            } else if (field.equals("preferredPartner")) {

                target.setPreferredPartner(com.robotoworks.mechanoid.net.g.a(reader));

            } else if (field.equals("preferredPartnerUrl")) {

                target.setPreferredPartnerUrl(reader.h());

            } else if (field.equals("greenEnergy")) {

                target.setGreenEnergy(com.robotoworks.mechanoid.net.g.a(reader));

            } else {
                // Example: a payload carrying "availableConnectors": 3 falls through to this
                // branch, because this model has no branch for that key. The value is passed to
                // reader.m() instead of a setter.
                reader.m();
            }
        }

        reader.d();
    }

    /**
     * Each element gets a newly constructed ChargingStationStaticNetV16, so entries never share
     * state. Results are appended to target in input order, and target is not cleared first.
     */
    @Override
    public void readList(com.robotoworks.mechanoid.internal.util.a reader,
                         List<ChargingStationStaticNetV16> target) throws IOException {
        reader.a();
        while (reader.e()) {
            ChargingStationStaticNetV16 tmp = new ChargingStationStaticNetV16();
            read(reader, tmp);
            target.add(tmp);
        }
        reader.b();
    }

}
