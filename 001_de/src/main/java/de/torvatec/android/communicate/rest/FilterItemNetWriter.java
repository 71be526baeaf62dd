/*
 * Writes a FilterItemNet as the keys id and label, each followed by its getter value. writeList
 * writes each element in list order.
 */
package de.torvatec.android.communicate.rest;

import com.robotoworks.mechanoid.internal.util.d;
import com.robotoworks.mechanoid.net.e;
import com.robotoworks.mechanoid.net.f;

import java.io.IOException;
import java.util.List;

public class FilterItemNetWriter extends e<FilterItemNet> {


    public FilterItemNetWriter(f provider) {
        super(provider);
    }

    /**
     * Both keys are passed with no null check, so they appear for every item. The reader, in
     * contrast, skips null values.
     */
    @Override
    public void write(d jsonWriter, FilterItemNet filterItemNet) throws IOException {
        jsonWriter.c();
        
            jsonWriter.a("id");
            jsonWriter.b(filterItemNet.getId());
        
            jsonWriter.a("label");
            jsonWriter.b(filterItemNet.getLabel());
        
        jsonWriter.d();
    }

    @Override
    public void writeList(d jsonWriter, List<FilterItemNet> list) throws IOException {
        jsonWriter.a();
        for(FilterItemNet filterItemNet : list) {
            write(jsonWriter, filterItemNet);
        }
        jsonWriter.b();
    }
    
}
