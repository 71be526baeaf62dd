/*
 * Fills a VehicleStatusTop from the reader a. read loops over names while e holds and sets
 * vehicleStatus from a nested VehicleStatusNet read through the provider. readList creates one
 * VehicleStatusTop per element, fills it with read and appends it in order, between a and b.
 */
package de.torvatec.android.communicate.rest;

import com.robotoworks.mechanoid.internal.util.JsonToken;

import java.io.IOException;
import java.util.List;

public class VehicleStatusTopReader extends com.robotoworks.mechanoid.net.c<VehicleStatusTop> {
    public VehicleStatusTopReader(com.robotoworks.mechanoid.net.d provider) {
        super(provider);
    }

    @Override
    public void read(com.robotoworks.mechanoid.internal.util.a reader, VehicleStatusTop obj) throws IOException {
        reader.c();

        while(reader.e()) {
            String name = reader.g();

            // A null value is passed to m and nothing is set, so the field keeps what it held,
            // which is null for a freshly created object.
            if(reader.f() == JsonToken.NULL) {
                reader.m();
                continue;
            }

            if (name.equals("vehicleStatus")) {
                // A fresh object is created for each occurrence, so a repeated key replaces the
                // earlier value instead of merging into it.
                VehicleStatusNet value = new VehicleStatusNet();
                getProvider().get(VehicleStatusNet.class).read(reader, value);
                obj.setVehicleStatus(value);
                continue;
            }

            // Any other name is passed to m and sets nothing.
            reader.m();
        }

        reader.d();
    }

    @Override
    public void readList(com.robotoworks.mechanoid.internal.util.a reader, List<VehicleStatusTop> list) throws IOException {
        reader.a();

        while (reader.e()) {
            VehicleStatusTop value = new VehicleStatusTop();
            read(reader, value);
            list.add(value);
        }

        reader.b();
    }
	
}
