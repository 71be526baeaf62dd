/*
 * Builds LocalSearchPoiNet objects from the JSON token reader passed in. read fills one target
 * field by field, and readList creates a fresh item for each element and hands it to read. A
 * nested phoneNumbers array is handed to whatever reader the provider returns for
 * LocalSearchPhoneNet, so that reader must be registered. Keys with unrecognised names go to m()
 * and are not stored.
 */
package de.torvatec.android.communicate.rest;

import com.robotoworks.mechanoid.internal.util.JsonToken;
import com.robotoworks.mechanoid.internal.util.a;
import com.robotoworks.mechanoid.net.c;
import com.robotoworks.mechanoid.net.d;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LocalSearchPoiNetReader extends c<LocalSearchPoiNet> {
	
	public LocalSearchPoiNetReader(d provider) {
		super(provider);
	}

	public void read(a reader, LocalSearchPoiNet target) throws IOException {
		reader.c();
		while(reader.e()) {
			String fieldName = reader.g();
			// A NULL value is handed to m() and skipped before any setter runs, so a null field
			// leaves the target's existing value in place instead of overwriting it.
			if(reader.f() == JsonToken.NULL) {
				reader.m();
				continue;
			}
			if(fieldName.equals("name")) {
				target.setName(reader.h());
			} else if (fieldName.equals("street")) {
				target.setStreet(reader.h());
			} else if (fieldName.equals("city")) {
				target.setCity(reader.h());
			} else if (fieldName.equals("postalCode")) {
				target.setPostalCode(reader.h());
			} else if (fieldName.equals("country")) {
				target.setCountry(reader.h());
			} else if (fieldName.equals("website")) {
				target.setWebsite(reader.h());
			} else if (fieldName.equals("lat")) {
				// lat, lon and rating are read with j(), the same call PositionNetReader uses for
				// its coordinates, while the text fields use h().
				target.setLat(reader.j());
			} else if (fieldName.equals("lon")) {
				target.setLon(reader.j());
			} else if (fieldName.equals("rating")) {
				target.setRating(reader.j());
			} else if (fieldName.equals("formattedAddress")) {
				target.setFormattedAddress(reader.h());
			} else if(fieldName.equals("phoneNumbers")) {
				// A new list is created for each phoneNumbers key, so a repeated key replaces the
				// earlier list instead of appending to it.
				List<LocalSearchPhoneNet> childList = new ArrayList<LocalSearchPhoneNet>();
				getProvider().get(LocalSearchPhoneNet.class).readList(reader, childList);
				target.setPhoneNumbers(childList);
			} else {
				reader.m();
			}
		}
		reader.d();
	}
	
	public void readList(a reader, List<LocalSearchPoiNet> target) throws IOException {
		reader.a();
		while(reader.e()) {
			// Each element gets its own new object, so list entries never share state. If e() is
			// false at the first check, nothing is added and target is left unchanged.
			LocalSearchPoiNet item = new LocalSearchPoiNet();
			read(reader, item);
			target.add(item);
		}
		reader.b();
	}
}
