/*
 * Writes a DestinationNet as eight key strings, each followed by its getter value, inside c() and
 * d() calls on jsonWriter. writeList emits each element in list order.
 * DestinationNetContainerWriter reaches writeList through the provider.
 */
package de.torvatec.android.communicate.rest;

import com.robotoworks.mechanoid.internal.util.d;
import com.robotoworks.mechanoid.net.e;
import com.robotoworks.mechanoid.net.f;

import java.io.IOException;
import java.util.List;

public class DestinationNetWriter extends e<DestinationNet> {


    public DestinationNetWriter(f provider) {
        super(provider);
    }

    /**
     * Keys go out in the same order the reader tests them, with lat and lon through a(...) and the
     * six string fields through b(...). No field is checked for null, so all eight keys are always
     * written.
     */
    @Override
    public void write(d jsonWriter, DestinationNet destinationNet) throws IOException {
        jsonWriter.c();
        
            jsonWriter.a("lat");
            jsonWriter.a(destinationNet.getLat());
        
            jsonWriter.a("lon");
            jsonWriter.a(destinationNet.getLon());
        
            jsonWriter.a("street");
            jsonWriter.b(destinationNet.getStreet());
        
            jsonWriter.a("streetNumber");
            jsonWriter.b(destinationNet.getStreetNumber());
        
            jsonWriter.a("city");
            jsonWriter.b(destinationNet.getCity());
        
            jsonWriter.a("country");
            jsonWriter.b(destinationNet.getCountry());
        
            jsonWriter.a("type");
            jsonWriter.b(destinationNet.getType());
        
            jsonWriter.a("createdAt");
            jsonWriter.b(destinationNet.getCreatedAt());
        
        jsonWriter.d();
    }

    /**
     * An empty list gives just the a() and b() calls, and a null list throws NullPointerException
     * at the for-each.
     */
    @Override
    public void writeList(d jsonWriter, List<DestinationNet> list) throws IOException {
        jsonWriter.a();
        for(DestinationNet destinationNet : list) {
            write(jsonWriter, destinationNet);
        }
        jsonWriter.b();
    }
    
}
