/*
 * Reads a ChargingProfileTop from JSON and looks only for the weeklyPlanner member. The nested
 * object is filled into a new ChargingProfile by the reader the provider registers for
 * ChargingProfile. readList makes one ChargingProfileTop per array element and reuses read for
 * each.
 */
package de.torvatec.android.communicate.rest;

import com.robotoworks.mechanoid.internal.util.JsonToken;

import java.io.IOException;
import java.util.List;

public class ChargingProfileTopReader extends com.robotoworks.mechanoid.net.c<ChargingProfileTop> {

    public ChargingProfileTopReader (com.robotoworks.mechanoid.net.d provider) {
        super(provider);
    }

    @Override
    public void read(com.robotoworks.mechanoid.internal.util.a reader, ChargingProfileTop bean) throws IOException {
        reader.c();
        while(reader.e()) {
            String name = reader.g();
            // A null weeklyPlanner is skipped, so the property stays null rather than holding an
            // empty ChargingProfile.
            if (reader.f() == JsonToken.NULL) {
                reader.m();
                continue;
            }
            if (name.equals("weeklyPlanner")) {
                ChargingProfile value = new ChargingProfile();
                getProvider().get(ChargingProfile.class).read(reader, value);
                bean.setWeeklyPlanner(value);
            }
            else {
                // Every other member name goes to reader.m() and leaves the bean as it was.
                reader.m();
            }
        }
        reader.d();
    }

    @Override
    public void readList(com.robotoworks.mechanoid.internal.util.a reader, List<ChargingProfileTop> list) throws IOException {
        reader.a();
        while (reader.e()) {
            ChargingProfileTop value = new ChargingProfileTop();
            read(reader, value);
            list.add(value);
        }
        reader.b();
    }
}
