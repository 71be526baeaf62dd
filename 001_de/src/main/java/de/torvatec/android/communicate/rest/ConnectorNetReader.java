/*
 * Fills a ConnectorNet from jsonReader by looping over property names, keeping type and label and
 * skipping every other name. readList creates a new ConnectorNet for each element and appends it
 * to the caller's list.
 */
package de.torvatec.android.communicate.rest;

import com.robotoworks.mechanoid.internal.util.JsonToken;
import com.robotoworks.mechanoid.internal.util.a;
import com.robotoworks.mechanoid.net.c;
import com.robotoworks.mechanoid.net.d;

import java.io.IOException;
import java.util.List;

public class ConnectorNetReader extends c<ConnectorNet> {

    public ConnectorNetReader(d provider) {
        super(provider);
    }

    /**
     * Name matching is exact and case-sensitive. A property whose value token is JsonToken.NULL is
     * skipped before matching, so its setter is not called and the field keeps whatever it held. A
     * repeated key overwrites the earlier value.
     */
    @Override
    public void read(a jsonReader, ConnectorNet connectorNet) throws IOException {
        jsonReader.c();

        while (jsonReader.e()) {
            String name = jsonReader.g();
            if (jsonReader.f() == JsonToken.NULL) {
                jsonReader.m();
                continue;
            }

            if (name.equals("type")) {
                connectorNet.setType(jsonReader.h());
            }
            else if (name.equals("label")) {
                connectorNet.setLabel(jsonReader.h());
            }
            else {
                jsonReader.m();
            }
        }

        jsonReader.d();
    }

    /**
     * Appends to the caller's list without clearing it, so entries already in the list stay ahead
     * of the new ones.
     */
    @Override
    public void readList(a jsonReader, List<ConnectorNet> list) throws IOException {
        jsonReader.a();
        while (jsonReader.e()) {
            ConnectorNet connectorNet = new ConnectorNet();
            read(jsonReader, connectorNet);
            list.add(connectorNet);
        }
        jsonReader.b();
    }
    
}
