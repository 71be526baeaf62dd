/*
 * Writes a DestinationNetContainer whose single property, destinations, is handed to the writer
 * the provider returns for DestinationNet. writeList repeats this for each container.
 */
package de.torvatec.android.communicate.rest;

import com.robotoworks.mechanoid.internal.util.d;
import com.robotoworks.mechanoid.net.e;
import com.robotoworks.mechanoid.net.f;

import java.io.IOException;
import java.util.List;

public class DestinationNetContainerWriter extends e<DestinationNetContainer> {


    public DestinationNetContainerWriter(f provider) {
        super(provider);
    }

    @Override
    public void write(d jsonWriter, DestinationNetContainer destinationNetContainer) throws IOException {
        jsonWriter.c();

        // The key is left out when the list is null, so such a container produces only the c() and
        // d() calls. The reader then leaves destinations null, which keeps a round trip
        // consistent. An empty list is still written.
        if (destinationNetContainer.getDestinations() != null) {
            jsonWriter.a("destinations");
            this.getProvider().get(DestinationNet.class).writeList(jsonWriter, destinationNetContainer.getDestinations());
        }

        jsonWriter.d();
    }

    @Override
    public void writeList(d jsonWriter, List<DestinationNetContainer> list) throws IOException {
        jsonWriter.a();
        for (DestinationNetContainer destinationNetContainer : list) {
            write(jsonWriter, destinationNetContainer);
        }
        jsonWriter.b();
    }
    
}
