/*
 * Serializes a ChargingStationsStaticContainer, passing its list to the provider's
 * ChargingStationStaticNetV16 writer; writeList repeats write for each container between a() and
 * b(), so an empty input list yields only those two calls.
 */
package de.torvatec.android.communicate.rest;

import java.io.IOException;
import java.util.List;

public class ChargingStationsStaticContainerWriter extends com.robotoworks.mechanoid.net.e<ChargingStationsStaticContainer> {

    public ChargingStationsStaticContainerWriter(com.robotoworks.mechanoid.net.f provider) {
        super(provider);
    }

    @Override
    public void write(com.robotoworks.mechanoid.internal.util.d writer, ChargingStationsStaticContainer object) throws IOException {
        writer.c();

        // Chargingstations
        if(object.getChargingstations() != null) {
            // Only written when the list is non-null; an empty list still produces the key.
            writer.a("chargingstations");
            getProvider().get(ChargingStationStaticNetV16.class).writeList(writer, object.getChargingstations());
        }

        writer.d();
    }

    @Override
    public void writeList(com.robotoworks.mechanoid.internal.util.d writer, List<ChargingStationsStaticContainer> objectList)  throws IOException {
        writer.a();
        for(ChargingStationsStaticContainer object : objectList) {
            write(writer, object);
        }
        writer.b();
    }

}
