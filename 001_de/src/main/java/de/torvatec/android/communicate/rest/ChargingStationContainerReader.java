/*
 * Reads a ChargingStationContainer from JSON and recognises only the chargingstation member. That
 * member fills a new ChargingStationNet through the reader the provider holds for
 * ChargingStationNet. readList creates one container per array element and reuses read to fill
 * each.
 */
package de.torvatec.android.communicate.rest;

import com.robotoworks.mechanoid.internal.util.JsonToken;

import java.io.IOException;
import java.util.List;

public class ChargingStationContainerReader extends com.robotoworks.mechanoid.net.c<ChargingStationContainer> {

    public ChargingStationContainerReader (com.robotoworks.mechanoid.net.d provider) {
        super(provider);
    }

    @Override
    public void read(com.robotoworks.mechanoid.internal.util.a reader, ChargingStationContainer bean) throws IOException {
        reader.c();
        while(reader.e()) {
            String name = reader.g();
            // A NULL value is checked before the name and skipped, so chargingstation stays null
            // instead of holding an empty station object.
            if (reader.f() == JsonToken.NULL) {
                reader.m();
                continue;
            }
            if (name.equals("chargingstation")) {
                ChargingStationNet value = new ChargingStationNet();
                getProvider().get(ChargingStationNet.class).read(reader, value);
                bean.setChargingstation(value);
            }
            else {
                // Unrecognised names go to reader.m() without touching the bean.
                reader.m();
            }
        }
        reader.d();
    }

    @Override
    public void readList(com.robotoworks.mechanoid.internal.util.a reader, List<ChargingStationContainer> list) throws IOException {
        reader.a();
        while (reader.e()) {
            ChargingStationContainer value = new ChargingStationContainer();
            read(reader, value);
            list.add(value);
        }
        reader.b();
    }
}
