/*
 * Fills a FilterItemNet from jsonReader, keeping only the id and label properties and skipping
 * every other name. readList turns each element into a new FilterItemNet appended to the caller's
 * list.
 */
package de.torvatec.android.communicate.rest;

import com.robotoworks.mechanoid.internal.util.JsonToken;
import com.robotoworks.mechanoid.internal.util.a;
import com.robotoworks.mechanoid.net.c;
import com.robotoworks.mechanoid.net.d;

import java.io.IOException;
import java.util.List;

public class FilterItemNetReader extends c<FilterItemNet> {

    public FilterItemNetReader(d provider) {
        super(provider);
    }

    /**
     * Names are compared exactly and case-sensitively. A JsonToken.NULL value is skipped before
     * comparison, so its field keeps its previous value, and a repeated key overwrites the earlier
     * one.
     */
    @Override
    public void read(a jsonReader, FilterItemNet filterItemNet) throws IOException {
        jsonReader.c();

        while (jsonReader.e()) {
            String name = jsonReader.g();
            if (jsonReader.f() == JsonToken.NULL) {
                jsonReader.m();
                continue;
            }

            if (name.equals("id")) {
                filterItemNet.setId(jsonReader.h());
            }
            else if (name.equals("label")) {
                filterItemNet.setLabel(jsonReader.h());
            }
            else {
                jsonReader.m();
            }
        }

        jsonReader.d();
    }

    /**
     * The caller's list is appended to, not cleared, so prior entries remain in front.
     */
    @Override
    public void readList(a jsonReader, List<FilterItemNet> list) throws IOException {
        jsonReader.a();
        while (jsonReader.e()) {
            FilterItemNet filterItemNet = new FilterItemNet();
            read(jsonReader, filterItemNet);
            list.add(filterItemNet);
        }
        jsonReader.b();
    }
    
}
