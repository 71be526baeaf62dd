/*
 * Fills a ChargingStationsContainer from the reader: read walks named entries and keeps only
 * "chargingstations", whose items go to the reader the provider returns for ChargingStationNet,
 * and readList creates one container per element and runs read on it.
 */
package de.torvatec.android.communicate.rest;

import com.robotoworks.mechanoid.internal.util.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ChargingStationsContainerReader extends com.robotoworks.mechanoid.net.c<ChargingStationsContainer> {

    public ChargingStationsContainerReader(com.robotoworks.mechanoid.net.d provider) {
        super(provider);
    }

    @Override
    public void read(com.robotoworks.mechanoid.internal.util.a reader, ChargingStationsContainer dest) throws IOException {
        reader.c();

        while (reader.e()) {
            String name = reader.g();

            // A NULL value never reaches a setter, so a fresh container keeps a null list rather
            // than an empty one, and m() is called as for unknown names.
            if(reader.f() == JsonToken.NULL) {
                reader.m();
                continue;
            }

            if(name.equals(ChargingStationsContainer.KEY_CHARGINGSTATIONS)) {
                // A new list is built each time the key appears, so a repeated key replaces the
                // earlier list instead of appending to it.
                ArrayList<ChargingStationNet> prop = new ArrayList<ChargingStationNet>();
                getProvider().get(ChargingStationNet.class).readList(reader, prop);
                dest.setChargingstations(prop);
            } else {
                reader.m();
            }
        }

        reader.d();
    }

    @Override
    public void readList(com.robotoworks.mechanoid.internal.util.a reader, List<ChargingStationsContainer> destList) throws IOException {
        reader.a();

        while (reader.e()) {
            ChargingStationsContainer tmp = new ChargingStationsContainer();
            read(reader, tmp);
            destList.add(tmp);
        }

        reader.b();
    }

}
