/*
 * Writes a ConnectorNet as the keys type and label, each followed by its getter value. writeList
 * writes each element in list order.
 */
package de.torvatec.android.communicate.rest;

import com.robotoworks.mechanoid.internal.util.d;
import com.robotoworks.mechanoid.net.e;
import com.robotoworks.mechanoid.net.f;

import java.io.IOException;
import java.util.List;

public class ConnectorNetWriter extends e<ConnectorNet> {


    public ConnectorNetWriter(f provider) {
        super(provider);
    }

    /**
     * Both keys are passed unconditionally. The reader skips JsonToken.NULL values, but nothing
     * here checks for null.
     */
    @Override
    public void write(d jsonWriter, ConnectorNet connectorNet) throws IOException {
        jsonWriter.c();
        
            jsonWriter.a("type");
            jsonWriter.b(connectorNet.getType());
        
            jsonWriter.a("label");
            jsonWriter.b(connectorNet.getLabel());
        
        jsonWriter.d();
    }

    @Override
    public void writeList(d jsonWriter, List<ConnectorNet> list) throws IOException {
        jsonWriter.a();
        for(ConnectorNet connectorNet : list) {
            write(jsonWriter, connectorNet);
        }
        jsonWriter.b();
    }
    
}
