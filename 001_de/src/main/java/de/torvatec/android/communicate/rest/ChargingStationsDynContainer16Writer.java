/*
 * Writes a ChargingStationsDynContainer16, delegating the list elements to the provider's
 * ChargingStationDynV16 writer, and writes lists of containers as one bracketed sequence of write
 * calls.
 */
package de.torvatec.android.communicate.rest;

import java.io.IOException;
import java.util.List;

public class ChargingStationsDynContainer16Writer extends com.robotoworks.mechanoid.net.e<ChargingStationsDynContainer16> {

    public ChargingStationsDynContainer16Writer(com.robotoworks.mechanoid.net.f provider) {
        super(provider);
    }

    @Override
    public void write(com.robotoworks.mechanoid.internal.util.d writer, ChargingStationsDynContainer16 object) throws IOException {
        writer.c();

        // Chargingstations
        if(object.getChargingstations() != null) {
            // The literal key equals KEY_CHARGINGSTATIONS, which the reader matches; a null list
            // skips both the key and the nested writeList call.
            writer.a("chargingstations");
            getProvider().get(ChargingStationDynV16.class).writeList(writer, object.getChargingstations());
        }

        writer.d();
    }

    @Override
    public void writeList(com.robotoworks.mechanoid.internal.util.d writer, List<ChargingStationsDynContainer16> objectList)  throws IOException {
        writer.a();
        for(ChargingStationsDynContainer16 object : objectList) {
            write(writer, object);
        }
        writer.b();
    }

}
