/*
 * Reads a ChargingStationsStaticContainer entry by entry: only the "chargingstations" name is
 * used, and its items are read by the reader the provider returns for ChargingStationStaticNetV16;
 * readList turns each element of an enclosing sequence into its own container.
 */
package de.torvatec.android.communicate.rest;

import com.robotoworks.mechanoid.internal.util.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ChargingStationsStaticContainerReader extends com.robotoworks.mechanoid.net.c<ChargingStationsStaticContainer> {

    public ChargingStationsStaticContainerReader(com.robotoworks.mechanoid.net.d provider) {
        super(provider);
    }

    @Override
    public void read(com.robotoworks.mechanoid.internal.util.a reader, ChargingStationsStaticContainer dest) throws IOException {
        reader.c();

        while (reader.e()) {
            String name = reader.g();

            // Nulls are filtered before any name is compared, so no setter ever receives a list
            // for a null value.
            if(reader.f() == JsonToken.NULL) {
                reader.m();
                continue;
            }

            if(name.equals(ChargingStationsStaticContainer.KEY_CHARGINGSTATIONS)) {
                ArrayList<ChargingStationStaticNetV16> prop = new ArrayList<ChargingStationStaticNetV16>();
                getProvider().get(ChargingStationStaticNetV16.class).readList(reader, prop);
                dest.setChargingstations(prop);
            } else {
                // Any other name takes the same m() call as a null value, and the loop goes on to
                // the next entry.
                reader.m();
            }
        }

        reader.d();
    }

    @Override
    public void readList(com.robotoworks.mechanoid.internal.util.a reader, List<ChargingStationsStaticContainer> destList) throws IOException {
        reader.a();

        while (reader.e()) {
            ChargingStationsStaticContainer tmp = new ChargingStationsStaticContainer();
            read(reader, tmp);
            destList.add(tmp);
        }

        reader.b();
    }

}
