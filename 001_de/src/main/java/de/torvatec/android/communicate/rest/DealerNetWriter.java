/*
 * Writes a DealerNet as nine key strings, each followed by its getter value, between c() and d()
 * on jsonWriter. writeList repeats this for each element in list order between a() and b().
 */
package de.torvatec.android.communicate.rest;

import com.robotoworks.mechanoid.internal.util.d;
import com.robotoworks.mechanoid.net.e;
import com.robotoworks.mechanoid.net.f;

import java.io.IOException;
import java.util.List;

public class DealerNetWriter extends e<DealerNet> {


    public DealerNetWriter(f provider) {
        super(provider);
    }

    /**
     * Keys go out in the same nine names the reader recognises, with lat and lon passed through
     * a(...) and the seven string fields through b(...). There is no null check, so every key is
     * written for any DealerNet.
     */
    @Override
    public void write(d jsonWriter, DealerNet dealerNet) throws IOException {
        jsonWriter.c();
        
            jsonWriter.a("name");
            jsonWriter.b(dealerNet.getName());
        
            jsonWriter.a("street");
            jsonWriter.b(dealerNet.getStreet());
        
            jsonWriter.a("streetNumber");
            jsonWriter.b(dealerNet.getStreetNumber());
        
            jsonWriter.a("postalCode");
            jsonWriter.b(dealerNet.getPostalCode());
        
            jsonWriter.a("city");
            jsonWriter.b(dealerNet.getCity());
        
            jsonWriter.a("country");
            jsonWriter.b(dealerNet.getCountry());
        
            jsonWriter.a("lat");
            jsonWriter.a(dealerNet.getLat());
        
            jsonWriter.a("lon");
            jsonWriter.a(dealerNet.getLon());
        
            jsonWriter.a("phone");
            jsonWriter.b(dealerNet.getPhone());
        
        jsonWriter.d();
    }

    /**
     * An empty list yields only the a() and b() calls around nothing. A null list throws
     * NullPointerException at the for-each.
     */
    @Override
    public void writeList(d jsonWriter, List<DealerNet> list) throws IOException {
        jsonWriter.a();
        for(DealerNet dealerNet : list) {
            write(jsonWriter, dealerNet);
        }
        jsonWriter.b();
    }
    
}
