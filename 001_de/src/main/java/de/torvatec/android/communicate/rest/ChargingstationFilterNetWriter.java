/*
 * Writes a ChargingstationFilterNet as up to four keyed lists, each serialized by the provider's
 * FilterItemNet writer; writeList emits one write per filter between a() and b().
 */
package de.torvatec.android.communicate.rest;

import java.io.IOException;
import java.util.List;

public class ChargingstationFilterNetWriter extends com.robotoworks.mechanoid.net.e<ChargingstationFilterNet> {

    public ChargingstationFilterNetWriter(com.robotoworks.mechanoid.net.f provider) {
        super(provider);
    }

    @Override
    public void write(com.robotoworks.mechanoid.internal.util.d writer, ChargingstationFilterNet object) throws IOException {
        writer.c();

        // Operators
        if(object.getOperators() != null) {
            // Each list is checked on its own, so a filter with only plugTypes set writes one key,
            // and one with none set writes just c() followed by d().
            writer.a("operators");
            getProvider().get(FilterItemNet.class).writeList(writer, object.getOperators());
        }
        // Plugtypes
        if(object.getPlugTypes() != null) {
            writer.a("plugTypes");
            getProvider().get(FilterItemNet.class).writeList(writer, object.getPlugTypes());
        }
        // Authenticationmethods
        if(object.getAuthenticationMethods() != null) {
            writer.a("authenticationMethods");
            getProvider().get(FilterItemNet.class).writeList(writer, object.getAuthenticationMethods());
        }
        // Paymentmethods
        if(object.getPaymentMethods() != null) {
            writer.a("paymentMethods");
            getProvider().get(FilterItemNet.class).writeList(writer, object.getPaymentMethods());
        }

        writer.d();
    }

    @Override
    public void writeList(com.robotoworks.mechanoid.internal.util.d writer, List<ChargingstationFilterNet> objectList)  throws IOException {
        // An empty objectList gives a() then b() with no write calls; the list itself must be
        // non-null or the for-each loop throws.
        writer.a();
        for(ChargingstationFilterNet object : objectList) {
            write(writer, object);
        }
        writer.b();
    }

}
