/*
 * Writes PositionNet objects under lat, lon, heading and status, matching PositionNetReader's
 * keys, and writes lists by calling write once per item.
 */
package de.torvatec.android.communicate.rest;

import com.robotoworks.mechanoid.internal.util.d;
import com.robotoworks.mechanoid.net.e;
import com.robotoworks.mechanoid.net.f;

import java.io.IOException;
import java.util.List;

public class PositionNetWriter extends e<PositionNet> {
	
	public PositionNetWriter(f provider) {
		super(provider);
	}

	public void write(d writer, PositionNet item)
			throws IOException {
		writer.c();
		writer.a("lat");
		// The numeric fields go to a() and the status string goes to b(); all four keys are
		// written even when status is null.
		writer.a(item.getLat());
		writer.a("lon");
		writer.a(item.getLon());
		writer.a("heading");
		writer.a(item.getHeading());
		writer.a("status");
		writer.b(item.getStatus());
		writer.d();
	}
	
	public void writeList(d writer, List<PositionNet> items) throws IOException {
		writer.a();
		for(PositionNet item : items) {
			write(writer, item);
		}
		writer.b();
	}
}
