/*
 * Writes a ChargingProfileTop as JSON. weeklyPlanner is emitted only when set, and the nested
 * profile goes to the writer the provider returns for ChargingProfile. writeList calls write for
 * each list item in order.
 */
package de.torvatec.android.communicate.rest;

import java.io.IOException;
import java.util.List;

public class ChargingProfileTopWriter extends com.robotoworks.mechanoid.net.e<ChargingProfileTop> {

    public ChargingProfileTopWriter (com.robotoworks.mechanoid.net.f provider) {
        super(provider);
    }

    @Override
    public void write(com.robotoworks.mechanoid.internal.util.d writer, ChargingProfileTop bean) throws IOException {
        writer.c();
        // When the planner is null the key is left out entirely and nothing is written between
        // writer.c() and writer.d(). On reading back, the property then stays null.
        if (bean.getWeeklyPlanner() != null) {
            writer.a("weeklyPlanner");
            getProvider().get(ChargingProfile.class).write(writer, bean.getWeeklyPlanner());
        }
        writer.d();
    }

    @Override
    public void writeList(com.robotoworks.mechanoid.internal.util.d writer, List<ChargingProfileTop> list) throws IOException {
        writer.a();
        for (ChargingProfileTop value : list) {
            write(writer, value);
        }
        writer.b();
    }
}
