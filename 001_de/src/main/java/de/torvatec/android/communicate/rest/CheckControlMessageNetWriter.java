/*
 * Serializes a CheckControlMessageNet through jsonWriter by passing four fixed key strings, each
 * followed by the matching getter value, between an opening c() and a closing d() call. writeList
 * repeats that for each element between its own a() and b() calls. The provider only goes to the
 * base-class constructor and is not used here.
 */
package de.torvatec.android.communicate.rest;

import com.robotoworks.mechanoid.internal.util.d;
import com.robotoworks.mechanoid.net.e;
import com.robotoworks.mechanoid.net.f;

import java.io.IOException;
import java.util.List;

public class CheckControlMessageNetWriter extends e<CheckControlMessageNet> {


    public CheckControlMessageNetWriter(f provider) {
        super(provider);
    }

    /**
     * Keys are passed in a fixed order with no null checks, so all four appear for any input.
     * ccmId and ccmMileage go through a(...), while the two description strings go through b(...).
     */
    @Override
    public void write(d jsonWriter, CheckControlMessageNet checkControlMessageNet) throws IOException {
        jsonWriter.c();
        
            jsonWriter.a("ccmId");
            jsonWriter.a(checkControlMessageNet.getCcmId());
        
            jsonWriter.a("ccmMileage");
            jsonWriter.a(checkControlMessageNet.getCcmMileage());
        
            jsonWriter.a("ccmDescriptionShort");
            jsonWriter.b(checkControlMessageNet.getCcmDescriptionShort());
        
            jsonWriter.a("ccmDescriptionLong");
            jsonWriter.b(checkControlMessageNet.getCcmDescriptionLong());
        
        jsonWriter.d();
    }

    /**
     * Elements are written in list order. An empty list produces only the surrounding a() and b()
     * calls, and a null list throws NullPointerException from the for-each.
     */
    @Override
    public void writeList(d jsonWriter, List<CheckControlMessageNet> list) throws IOException {
        jsonWriter.a();
        for(CheckControlMessageNet checkControlMessageNet : list) {
            write(jsonWriter, checkControlMessageNet);
        }
        jsonWriter.b();
    }
    
}
