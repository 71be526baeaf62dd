/*
 * Serializes a ChargingStationStaticV13 through the writer object: write emits seven named values
 * in a fixed order, and writeList wraps one write call per station between a() and b() on the same
 * writer.
 */
package de.torvatec.android.communicate.rest;

import java.io.IOException;
import java.util.List;

public class ChargingStationStaticV13Writer extends com.robotoworks.mechanoid.net.e<ChargingStationStaticV13> {

    public ChargingStationStaticV13Writer(com.robotoworks.mechanoid.net.f provider) {
        super(provider);
    }

    /**
     * Keys and order are id, name, street, postalCode, city, lat, lon; the four text getters go to
     * b while id, lat and lon go to a, and unlike the container writers no getter is null-checked
     * here.
     */
    @Override
    public void write(com.robotoworks.mechanoid.internal.util.d writer, ChargingStationStaticV13 object) throws IOException {
        writer.c();

        // Id
        writer.a("id");
        writer.a(object.getId());
        // Name
        writer.a("name");
        writer.b(object.getName());
        // Street
        writer.a("street");
        writer.b(object.getStreet());
        // PostalCode
        writer.a("postalCode");
        writer.b(object.getPostalCode());
        // City
        writer.a("city");
        writer.b(object.getCity());
        // Lat
        writer.a("lat");
        writer.a(object.getLat());
        // Lon
        writer.a("lon");
        writer.a(object.getLon());

        writer.d();
    }

    @Override
    public void writeList(com.robotoworks.mechanoid.internal.util.d writer, List<ChargingStationStaticV13> objectList)  throws IOException {
        writer.a();
        for(ChargingStationStaticV13 object : objectList) {
            write(writer, object);
        }
        writer.b();
    }

}
