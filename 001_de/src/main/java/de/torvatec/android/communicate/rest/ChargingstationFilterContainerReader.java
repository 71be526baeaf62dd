/*
 * Reads a ChargingstationFilterContainer whose one known entry, "chargingstationFilter", is a
 * single object parsed by the provider's ChargingstationFilterNet reader through read, not
 * readList; readList builds one container per element.
 */
package de.torvatec.android.communicate.rest;

import com.robotoworks.mechanoid.internal.util.JsonToken;

import java.io.IOException;
import java.util.List;

public class ChargingstationFilterContainerReader extends com.robotoworks.mechanoid.net.c<ChargingstationFilterContainer> {

    public ChargingstationFilterContainerReader(com.robotoworks.mechanoid.net.d provider) {
        super(provider);
    }

    @Override
    public void read(com.robotoworks.mechanoid.internal.util.a reader, ChargingstationFilterContainer dest) throws IOException {
        reader.c();

        while (reader.e()) {
            String name = reader.g();

            if(reader.f() == JsonToken.NULL) {
                reader.m();
                continue;
            }

            if(name.equals(ChargingstationFilterContainer.KEY_CHARGINGSTATIONFILTER)) {
                // A new filter object is made for every occurrence, so a repeated key leaves only
                // the last one set, and a null value leaves the field null.
                ChargingstationFilterNet prop = new ChargingstationFilterNet();
                getProvider().get(ChargingstationFilterNet.class).read(reader, prop);
                dest.setChargingstationFilter(prop);
            } else {
                // Names other than the filter key, including ones that differ only in case, go to
                // m() because equals is case-sensitive.
                reader.m();
            }
        }

        reader.d();
    }

    @Override
    public void readList(com.robotoworks.mechanoid.internal.util.a reader, List<ChargingstationFilterContainer> destList) throws IOException {
        reader.a();

        while (reader.e()) {
            ChargingstationFilterContainer tmp = new ChargingstationFilterContainer();
            read(reader, tmp);
            destList.add(tmp);
        }

        reader.b();
    }

}
