/*
 * Writes PreferredChargingWindow objects under enabled, startTime and endTime, the keys
 * PreferredChargingWindowReader reads; writeList writes each item in list order.
 */
package de.torvatec.android.communicate.rest;

import com.robotoworks.mechanoid.internal.util.d;
import com.robotoworks.mechanoid.net.e;
import com.robotoworks.mechanoid.net.f;

import java.io.IOException;
import java.util.List;

public class PreferredChargingWindowWriter extends e<PreferredChargingWindow> {
	
	public PreferredChargingWindowWriter(f provider) {
		super(provider);
	}

	public void write(d writer, PreferredChargingWindow item)
			throws IOException {
		writer.c();
		writer.a("enabled");
		// enabled is passed to a() exactly as isEnabled() returns it, while the two time strings
		// go to b() unchanged.
		writer.a(item.isEnabled());
		writer.a("startTime");
		writer.b(item.getStartTime());
		writer.a("endTime");
		writer.b(item.getEndTime());
		writer.d();
	}
	
	public void writeList(d writer, List<PreferredChargingWindow> items) throws IOException {
		writer.a();
		for(PreferredChargingWindow item : items) {
			write(writer, item);
		}
		writer.b();
	}
}
