/*
 * Reads PositionNet objects: lat and lon via j(), heading via l() and status as text via h().
 * readList creates one PositionNet per element and passes it to read.
 */
package de.torvatec.android.communicate.rest;

import com.robotoworks.mechanoid.internal.util.JsonToken;
import com.robotoworks.mechanoid.internal.util.a;
import com.robotoworks.mechanoid.net.c;
import com.robotoworks.mechanoid.net.d;

import java.io.IOException;
import java.util.List;

public class PositionNetReader extends c<PositionNet> {
	
	public PositionNetReader(d provider) {
		super(provider);
	}

	public void read(a reader, PositionNet target) throws IOException {
		reader.c();
		while(reader.e()) {
			String fieldName = reader.g();
			if(reader.f() == JsonToken.NULL) {
				reader.m();
				continue;
			}
			if(fieldName.equals("lat")) {
				target.setLat(reader.j());
			} else if (fieldName.equals("lon")) {
				target.setLon(reader.j());
			} else if (fieldName.equals("heading")) {
				target.setHeading(reader.l());
			} else if (fieldName.equals("status")) {
				target.setStatus(reader.h());
			} else {
				// Keys other than lat, lon, heading and status go to m() and are ignored, so extra
				// fields in the input do not stop parsing.
				reader.m();
			}
		}
		reader.d();
	}
	
	public void readList(a reader, List<PositionNet> target) throws IOException {
		reader.a();
		while(reader.e()) {
			// A fresh object per element, so fields absent from an element keep whatever a new
			// PositionNet holds.
			PositionNet item = new PositionNet();
			read(reader, item);
			target.add(item);
		}
		reader.b();
	}
}
