/*
 * Parses a CheckControlMessageNet from named entries, reading the two int fields through l() and
 * the two text fields through h(); readList makes one message per element and runs read on it.
 */
package de.torvatec.android.communicate.rest;

import com.robotoworks.mechanoid.internal.util.JsonToken;

import java.io.IOException;
import java.util.List;

public class CheckControlMessageNetReader extends com.robotoworks.mechanoid.net.c<CheckControlMessageNet> {

    public CheckControlMessageNetReader(com.robotoworks.mechanoid.net.d provider) {
        super(provider);
    }

    @Override
    public void read(com.robotoworks.mechanoid.internal.util.a reader, CheckControlMessageNet dest)
            throws IOException {
        reader.c();

        while (reader.e()) {
            String name = reader.g();

            // A null value leaves its field untouched, so a null ccmMileage on a new object stays
            // 0, the same as an explicit 0 in the input.
            if (reader.f() == JsonToken.NULL) {
                reader.m();
                continue;
            }

            if (name.equals(CheckControlMessageNet.KEY_CCMID)) {
                int prop = reader.l();
                dest.setCcmId(prop);
            } else if (name.equals(CheckControlMessageNet.KEY_CCMMILEAGE)) {
                int prop = reader.l();
                dest.setCcmMileage(prop);
            } else if (name.equals(CheckControlMessageNet.KEY_CCMDESCRIPTIONSHORT)) {
                String prop = reader.h();
                dest.setCcmDescriptionShort(prop);
            } else if (name.equals(CheckControlMessageNet.KEY_CCMDESCRIPTIONLONG)) {
                String prop = reader.h();
                dest.setCcmDescriptionLong(prop);
            } else {
                // Any key not among the four constants, compared case-sensitively, goes to m() and
                // no setter runs, so extra fields never reach the object.
                reader.m();
            }
        }

        reader.d();
    }

    @Override
    public void readList(com.robotoworks.mechanoid.internal.util.a reader,
            List<CheckControlMessageNet> destList) throws IOException {
        reader.a();

        while (reader.e()) {
            CheckControlMessageNet tmp = new CheckControlMessageNet();
            read(reader, tmp);
            destList.add(tmp);
        }

        reader.b();
    }

}
