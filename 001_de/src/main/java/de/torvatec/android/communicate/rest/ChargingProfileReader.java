/*
 * Fills a ChargingProfile from a Mechanoid JSON reader. read walks the object's members and
 * matches each name against the six known keys. Nested TimerNet and PreferredChargingWindow values
 * are handed to whatever readers the provider returns for those classes. readList creates a fresh
 * ChargingProfile for each array element and passes it to read, so list items follow exactly the
 * same per-field rules.
 */
package de.torvatec.android.communicate.rest;

import com.robotoworks.mechanoid.internal.util.JsonToken;

import java.io.IOException;
import java.util.List;

public class ChargingProfileReader extends com.robotoworks.mechanoid.net.c<ChargingProfile> {

    public ChargingProfileReader (com.robotoworks.mechanoid.net.d provider) {
        super(provider);
    }

    @Override
    public void read(com.robotoworks.mechanoid.internal.util.a reader, ChargingProfile bean) throws IOException {
        reader.c();
        while(reader.e()) {
            String name = reader.g();
            // The value is checked before the name. A JsonToken.NULL value goes to reader.m() and
            // the loop moves on without calling any setter, so "timer1": null leaves timer1 null
            // on a new bean instead of creating an empty TimerNet.
            if (reader.f() == JsonToken.NULL) {
                reader.m();
                continue;
            }
            if (name.equals("climatizationEnabled")) {
                bean.setClimatizationEnabled(com.robotoworks.mechanoid.net.g.a(reader));
            }
            else if (name.equals("timer1")) {
                // Each timer key gets its own new TimerNet filled in place, so timer1, timer2,
                // timer3 and overrideTimer never share an instance. A repeated key replaces the
                // earlier timer.
                TimerNet value = new TimerNet();
                getProvider().get(TimerNet.class).read(reader, value);
                bean.setTimer1(value);
            }
            else if (name.equals("timer2")) {
                TimerNet value = new TimerNet();
                getProvider().get(TimerNet.class).read(reader, value);
                bean.setTimer2(value);
            }
            else if (name.equals("timer3")) {
                TimerNet value = new TimerNet();
                getProvider().get(TimerNet.class).read(reader, value);
                bean.setTimer3(value);
            }
            else if (name.equals("overrideTimer")) {
                TimerNet value = new TimerNet();
                getProvider().get(TimerNet.class).read(reader, value);
                bean.setOverrideTimer(value);
            }
            else if (name.equals("preferredChargingWindow")) {
                PreferredChargingWindow value = new PreferredChargingWindow();
                getProvider().get(PreferredChargingWindow.class).read(reader, value);
                bean.setPreferredChargingWindow(value);
            }
            else {
                reader.m();
            }
        }
        reader.d();
    }

    @Override
    public void readList(com.robotoworks.mechanoid.internal.util.a reader, List<ChargingProfile> list) throws IOException {
        // read is reused for each element, so every list entry is a separate ChargingProfile.
        reader.a();
        while (reader.e()) {
            ChargingProfile value = new ChargingProfile();
            read(reader, value);
            list.add(value);
        }
        reader.b();
    }
}
