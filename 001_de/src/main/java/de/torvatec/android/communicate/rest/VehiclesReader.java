/*
 * Fills a Vehicles object from the reader a. read walks names while e holds and, for vehicles,
 * builds a list through the provider's VehicleNet reader. readList creates and appends one
 * Vehicles per element, in order.
 */
package de.torvatec.android.communicate.rest;

import com.robotoworks.mechanoid.internal.util.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class VehiclesReader extends com.robotoworks.mechanoid.net.c<Vehicles> {
    public VehiclesReader(com.robotoworks.mechanoid.net.d provider) {
        super(provider);
    }

    @Override
    public void read(com.robotoworks.mechanoid.internal.util.a reader, Vehicles obj) throws IOException {
        reader.c();

        while(reader.e()) {
            String name = reader.g();

            // A null value is passed to m and the setter is not called, so vehicles stays null on
            // a fresh object rather than becoming an empty list.
            if(reader.f() == JsonToken.NULL) {
                reader.m();
                continue;
            }

            if (name.equals("vehicles")) {
                // A new list is created for each occurrence, so a duplicate key replaces the
                // earlier list.
                List<VehicleNet> value = new ArrayList<VehicleNet>();
                getProvider().get(VehicleNet.class).readList(reader, value);
                obj.setVehicles(value);
                continue;
            }

            // Any other name is passed to m and sets nothing.
            reader.m();
        }

        reader.d();
    }

    @Override
    public void readList(com.robotoworks.mechanoid.internal.util.a reader, List<Vehicles> list) throws IOException {
        reader.a();

        while (reader.e()) {
            Vehicles value = new Vehicles();
            read(reader, value);
            list.add(value);
        }

        reader.b();
    }
	
}
