/*
 * Writes a ChargingstationFilterContainer as one keyed entry whose value comes from the provider's
 * ChargingstationFilterNet writer; writeList brackets one write per container between a() and b().
 */
package de.torvatec.android.communicate.rest;

import java.io.IOException;
import java.util.List;

public class ChargingstationFilterContainerWriter extends com.robotoworks.mechanoid.net.e<ChargingstationFilterContainer> {

    public ChargingstationFilterContainerWriter(com.robotoworks.mechanoid.net.f provider) {
        super(provider);
    }

    @Override
    public void write(com.robotoworks.mechanoid.internal.util.d writer, ChargingstationFilterContainer object) throws IOException {
        writer.c();

        // Chargingstationfilter
        if(object.getChargingstationFilter() != null) {
            // Skipped when the filter is null, so a container without a filter yields c() and d()
            // with nothing between them.
            writer.a("chargingstationFilter");
            getProvider().get(ChargingstationFilterNet.class).write(writer, object.getChargingstationFilter());
        }

        writer.d();
    }

    @Override
    public void writeList(com.robotoworks.mechanoid.internal.util.d writer, List<ChargingstationFilterContainer> objectList)  throws IOException {
        writer.a();
        for(ChargingstationFilterContainer object : objectList) {
            write(writer, object);
        }
        writer.b();
    }

}
