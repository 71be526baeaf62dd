/*
 * Parses a ChargingStationsDynContainer16: read scans the entries for "chargingstations" and hands
 * the value to the provider's ChargingStationDynV16 reader, and readList builds a new container
 * for each element and reads into it.
 */
package de.torvatec.android.communicate.rest;

import com.robotoworks.mechanoid.internal.util.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ChargingStationsDynContainer16Reader extends com.robotoworks.mechanoid.net.c<ChargingStationsDynContainer16> {

    public ChargingStationsDynContainer16Reader(com.robotoworks.mechanoid.net.d provider) {
        super(provider);
    }

    @Override
    public void read(com.robotoworks.mechanoid.internal.util.a reader, ChargingStationsDynContainer16 dest) throws IOException {
        reader.c();

        while (reader.e()) {
            String name = reader.g();

            // Checked before the name match, so "chargingstations": null leaves the list untouched
            // and any other null takes the same m() call as an unknown key.
            if(reader.f() == JsonToken.NULL) {
                reader.m();
                continue;
            }

            if(name.equals(ChargingStationsDynContainer16.KEY_CHARGINGSTATIONS)) {
                // The list is always new and set only after readList returns, so if that call
                // throws, dest keeps its previous list.
                ArrayList<ChargingStationDynV16> prop = new ArrayList<ChargingStationDynV16>();
                getProvider().get(ChargingStationDynV16.class).readList(reader, prop);
                dest.setChargingstations(prop);
            } else {
                reader.m();
            }
        }

        reader.d();
    }

    @Override
    public void readList(com.robotoworks.mechanoid.internal.util.a reader, List<ChargingStationsDynContainer16> destList) throws IOException {
        reader.a();

        while (reader.e()) {
            ChargingStationsDynContainer16 tmp = new ChargingStationsDynContainer16();
            read(reader, tmp);
            destList.add(tmp);
        }

        reader.b();
    }

}
