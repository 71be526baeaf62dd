/*
 * Parses an object whose only recognised property is destinations. That array is delegated to the
 * reader the provider returns for DestinationNet, and the filled list is stored on the container.
 * readList builds one new container per element.
 */
package de.torvatec.android.communicate.rest;

import com.robotoworks.mechanoid.internal.util.JsonToken;
import com.robotoworks.mechanoid.internal.util.a;
import com.robotoworks.mechanoid.net.c;
import com.robotoworks.mechanoid.net.d;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DestinationNetContainerReader extends c<DestinationNetContainer> {

    public DestinationNetContainerReader(d provider) {
        super(provider);
    }

    @Override
    public void read(a jsonReader, DestinationNetContainer destinationNetContainer) throws IOException {
        jsonReader.c();

        while (jsonReader.e()) {
            String name = jsonReader.g();
            if (jsonReader.f() == JsonToken.NULL) {
                jsonReader.m();
                continue;
            }

            // A new ArrayList is built for each occurrence and set only after readList returns, so
            // a repeated key replaces the list instead of merging, and a null destinations value
            // leaves the field null. With DefaultCDCommReaderProvider, the entry for
            // DestinationNet.class is a DestinationNetReader.
            if (name.equals("destinations")) {
                ArrayList<DestinationNet> destinations = new ArrayList<DestinationNet>();
                this.getProvider().get(DestinationNet.class).readList(jsonReader, destinations);
                destinationNetContainer.setDestinations(destinations);
            }
            else {
                jsonReader.m();
            }
        }

        jsonReader.d();
    }

    @Override
    public void readList(a jsonReader, List<DestinationNetContainer> list) throws IOException {
        jsonReader.a();
        while (jsonReader.e()) {
            DestinationNetContainer destinationNetContainer = new DestinationNetContainer();
            read(jsonReader, destinationNetContainer);
            list.add(destinationNetContainer);
        }
        jsonReader.b();
    }
    
}
