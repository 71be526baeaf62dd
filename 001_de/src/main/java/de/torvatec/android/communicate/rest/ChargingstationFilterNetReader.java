/*
 * Fills a ChargingstationFilterNet from named entries: each of the four list keys gets a new list
 * filled by the provider's FilterItemNet reader and stored through the matching setter, and
 * readList creates one filter per element of an enclosing sequence.
 */
package de.torvatec.android.communicate.rest;

import com.robotoworks.mechanoid.internal.util.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ChargingstationFilterNetReader extends com.robotoworks.mechanoid.net.c<ChargingstationFilterNet> {

    public ChargingstationFilterNetReader(com.robotoworks.mechanoid.net.d provider) {
        super(provider);
    }

    @Override
    public void read(com.robotoworks.mechanoid.internal.util.a reader, ChargingstationFilterNet dest) throws IOException {
        reader.c();

        while (reader.e()) {
            String name = reader.g();

            // Example: for operators holding items, plugTypes null and one unknown key, only
            // setOperators runs; plugTypes is left as it was and the unknown key goes to m() just
            // as the null does.
            if(reader.f() == JsonToken.NULL) {
                reader.m();
                continue;
            }

            if(name.equals(ChargingstationFilterNet.KEY_OPERATORS)) {
                // The same FilterItemNet reader serves all four branches and only the setter
                // differs, so a new list needs a KEY_ constant, a branch here and a matching block
                // in the writer.
                ArrayList<FilterItemNet> prop = new ArrayList<FilterItemNet>();
                getProvider().get(FilterItemNet.class).readList(reader, prop);
                dest.setOperators(prop);
            } else if(name.equals(ChargingstationFilterNet.KEY_PLUGTYPES)) {
                ArrayList<FilterItemNet> prop = new ArrayList<FilterItemNet>();
                getProvider().get(FilterItemNet.class).readList(reader, prop);
                dest.setPlugTypes(prop);
            } else if(name.equals(ChargingstationFilterNet.KEY_AUTHENTICATIONMETHODS)) {
                ArrayList<FilterItemNet> prop = new ArrayList<FilterItemNet>();
                getProvider().get(FilterItemNet.class).readList(reader, prop);
                dest.setAuthenticationMethods(prop);
            } else if(name.equals(ChargingstationFilterNet.KEY_PAYMENTMETHODS)) {
                ArrayList<FilterItemNet> prop = new ArrayList<FilterItemNet>();
                getProvider().get(FilterItemNet.class).readList(reader, prop);
                dest.setPaymentMethods(prop);
            } else {
                reader.m();
            }
        }

        reader.d();
    }

    @Override
    public void readList(com.robotoworks.mechanoid.internal.util.a reader, List<ChargingstationFilterNet> destList) throws IOException {
        reader.a();

        while (reader.e()) {
            // Each element gets its own filter object, so lists set for one element are never
            // shared with the next.
            ChargingstationFilterNet tmp = new ChargingstationFilterNet();
            read(reader, tmp);
            destList.add(tmp);
        }

        reader.b();
    }

}
