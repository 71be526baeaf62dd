/*
 * Serializes a ChargingProfile. climatizationEnabled is written every time, while each TimerNet
 * and the preferred charging window are written only when non-null, with their bodies handed to
 * the writers the provider returns for those classes. The key strings are the same ones
 * ChargingProfileReader matches, so a written profile reads back member for member.
 */
package de.torvatec.android.communicate.rest;

import java.io.IOException;
import java.util.List;

public class ChargingProfileWriter extends com.robotoworks.mechanoid.net.e<ChargingProfile> {

    public ChargingProfileWriter (com.robotoworks.mechanoid.net.f provider) {
        super(provider);
    }

    @Override
    public void write(com.robotoworks.mechanoid.internal.util.d writer, ChargingProfile bean) throws IOException {
        writer.c();
        // The boolean is a primitive and cannot be null, so it needs no guard and false is written
        // explicitly.
        writer.a("climatizationEnabled");
        writer.a(bean.isClimatizationEnabled());
        // A null timer is omitted rather than written as a JSON null. Either way the reader leaves
        // that field null.
        if (bean.getTimer1() != null) {
            writer.a("timer1");
            getProvider().get(TimerNet.class).write(writer, bean.getTimer1());
        }
        if (bean.getTimer2() != null) {
            writer.a("timer2");
            getProvider().get(TimerNet.class).write(writer, bean.getTimer2());
        }
        if (bean.getTimer3() != null) {
            writer.a("timer3");
            getProvider().get(TimerNet.class).write(writer, bean.getTimer3());
        }
        if (bean.getOverrideTimer() != null) {
            writer.a("overrideTimer");
            getProvider().get(TimerNet.class).write(writer, bean.getOverrideTimer());
        }
        if (bean.getPreferredChargingWindow() != null) {
            writer.a("preferredChargingWindow");
            getProvider().get(PreferredChargingWindow.class).write(writer, bean.getPreferredChargingWindow());
        }
        writer.d();
    }

    @Override
    public void writeList(com.robotoworks.mechanoid.internal.util.d writer, List<ChargingProfile> list) throws IOException {
        // The list must be non-null, because the for-each loop iterates it directly. Items are
        // written in list order.
        writer.a();
        for (ChargingProfile value : list) {
            write(writer, value);
        }
        writer.b();
    }
}
