/*
 * Writes a ChargingStationsContainer whose only entry is the station list, using the provider's
 * ChargingStationNet writer for the items; writeList brackets one write call per container between
 * a() and b().
 */
package de.torvatec.android.communicate.rest;

import java.io.IOException;
import java.util.List;

public class ChargingStationsContainerWriter extends com.robotoworks.mechanoid.net.e<ChargingStationsContainer> {

    public ChargingStationsContainerWriter(com.robotoworks.mechanoid.net.f provider) {
        super(provider);
    }

    @Override
    public void write(com.robotoworks.mechanoid.internal.util.d writer, ChargingStationsContainer object) throws IOException {
        writer.c();

        // Chargingstations
        if(object.getChargingstations() != null) {
            // Reached only for a non-null list: a null list omits the key entirely, while an empty
            // list still writes the key.
            writer.a("chargingstations");
            getProvider().get(ChargingStationNet.class).writeList(writer, object.getChargingstations());
        }

        writer.d();
    }

    @Override
    public void writeList(com.robotoworks.mechanoid.internal.util.d writer, List<ChargingStationsContainer> objectList)  throws IOException {
        writer.a();
        for(ChargingStationsContainer object : objectList) {
            write(writer, object);
        }
        writer.b();
    }

}
