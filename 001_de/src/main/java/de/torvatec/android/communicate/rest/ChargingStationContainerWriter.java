/*
 * Writes a ChargingStationContainer as JSON. chargingstation is included only when set, and its
 * body is delegated to the writer the provider returns for ChargingStationNet. writeList calls
 * write once per list element.
 */
package de.torvatec.android.communicate.rest;

import java.io.IOException;
import java.util.List;

public class ChargingStationContainerWriter extends com.robotoworks.mechanoid.net.e<ChargingStationContainer> {

    public ChargingStationContainerWriter (com.robotoworks.mechanoid.net.f provider) {
        super(provider);
    }

    @Override
    public void write(com.robotoworks.mechanoid.internal.util.d writer, ChargingStationContainer bean) throws IOException {
        writer.c();
        // Without a station, nothing is written between writer.c() and writer.d(). The reader then
        // leaves chargingstation null.
        if (bean.getChargingstation() != null) {
            writer.a("chargingstation");
            getProvider().get(ChargingStationNet.class).write(writer, bean.getChargingstation());
        }
        writer.d();
    }

    @Override
    public void writeList(com.robotoworks.mechanoid.internal.util.d writer, List<ChargingStationContainer> list) throws IOException {
        writer.a();
        for (ChargingStationContainer value : list) {
            write(writer, value);
        }
        writer.b();
    }
}
