/*
 * Fills a DestinationNet from jsonReader by routing eight known property names to setters. lat and
 * lon are read through j(), and street, streetNumber, city, country, type and createdAt through
 * h(). Null-valued and unknown properties are skipped. With DefaultCDCommReaderProvider,
 * DestinationNetContainerReader reaches readList here to parse its destinations array.
 */
package de.torvatec.android.communicate.rest;

import com.robotoworks.mechanoid.internal.util.JsonToken;
import com.robotoworks.mechanoid.internal.util.a;
import com.robotoworks.mechanoid.net.c;
import com.robotoworks.mechanoid.net.d;

import java.io.IOException;
import java.util.List;

public class DestinationNetReader extends c<DestinationNet> {

    public DestinationNetReader(d provider) {
        super(provider);
    }

    @Override
    public void read(a jsonReader, DestinationNet destinationNet) throws IOException {
        jsonReader.c();

        while (jsonReader.e()) {
            // Reading the name first and then testing for JsonToken.NULL means a null value for
            // any key is skipped; a null createdAt, for example, leaves the field as it was
            // instead of setting it to null.
            String name = jsonReader.g();
            if (jsonReader.f() == JsonToken.NULL) {
                jsonReader.m();
                continue;
            }

            if (name.equals("lat")) {
                destinationNet.setLat(jsonReader.j());
            }
            else if (name.equals("lon")) {
                destinationNet.setLon(jsonReader.j());
            }
            else if (name.equals("street")) {
                destinationNet.setStreet(jsonReader.h());
            }
            else if (name.equals("streetNumber")) {
                destinationNet.setStreetNumber(jsonReader.h());
            }
            else if (name.equals("city")) {
                destinationNet.setCity(jsonReader.h());
            }
            else if (name.equals("country")) {
                destinationNet.setCountry(jsonReader.h());
            }
            else if (name.equals("type")) {
                destinationNet.setType(jsonReader.h());
            }
            else if (name.equals("createdAt")) {
                destinationNet.setCreatedAt(jsonReader.h());
            }
            else {
                jsonReader.m();
            }
        }

        jsonReader.d();
    }

    /**
     * Each element gets a new DestinationNet appended to the given list, which is not cleared
     * first.
     */
    @Override
    public void readList(a jsonReader, List<DestinationNet> list) throws IOException {
        jsonReader.a();
        while (jsonReader.e()) {
            DestinationNet destinationNet = new DestinationNet();
            read(jsonReader, destinationNet);
            list.add(destinationNet);
        }
        jsonReader.b();
    }
    
}
