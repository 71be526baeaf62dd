/*
 * Reads PreferredChargingWindow objects with an enabled flag plus start and end times, which are
 * kept as strings rather than parsed. readList builds one object per element.
 */
package de.torvatec.android.communicate.rest;

import com.robotoworks.mechanoid.internal.util.JsonToken;
import com.robotoworks.mechanoid.internal.util.a;
import com.robotoworks.mechanoid.net.c;
import com.robotoworks.mechanoid.net.d;
import com.robotoworks.mechanoid.net.g;

import java.io.IOException;
import java.util.List;

public class PreferredChargingWindowReader extends c<PreferredChargingWindow> {
	
	public PreferredChargingWindowReader(d provider) {
		super(provider);
	}

	public void read(a reader, PreferredChargingWindow target) throws IOException {
		reader.c();
		while(reader.e()) {
			String fieldName = reader.g();
			if(reader.f() == JsonToken.NULL) {
				reader.m();
				continue;
			}
			if(fieldName.equals("enabled")) {
				// enabled is read through g.a(reader) instead of a call on the reader, the only
				// field in this reader that uses the helper class g.
				target.setEnabled(g.a(reader));
			} else if (fieldName.equals("startTime")) {
				// Both times are stored exactly as received; no format check happens here.
				target.setStartTime(reader.h());
			} else if (fieldName.equals("endTime")) {
				target.setEndTime(reader.h());
			} else {
				reader.m();
			}
		}
		reader.d();
	}
	
	public void readList(a reader, List<PreferredChargingWindow> target) throws IOException {
		reader.a();
		while(reader.e()) {
			PreferredChargingWindow item = new PreferredChargingWindow();
			read(reader, item);
			target.add(item);
		}
		reader.b();
	}
}
