/*
 * Serialises LocalSearchPoiNet objects through the writer passed in, emitting the scalar fields
 * under the same keys LocalSearchPoiNetReader recognises, so the output can be read back by it.
 * Lists are written item by item through write.
 */
package de.torvatec.android.communicate.rest;

import com.robotoworks.mechanoid.internal.util.d;
import com.robotoworks.mechanoid.net.e;
import com.robotoworks.mechanoid.net.f;

import java.io.IOException;
import java.util.List;

public class LocalSearchPoiNetWriter extends e<LocalSearchPoiNet> {
	
	public LocalSearchPoiNetWriter(f provider) {
		super(provider);
	}

	public void write(d writer, LocalSearchPoiNet item)
			throws IOException {
		writer.c();
		writer.a("name");
		writer.b(item.getName());
		writer.a("street");
		writer.b(item.getStreet());
		writer.a("city");
		writer.b(item.getCity());
		writer.a("postalCode");
		writer.b(item.getPostalCode());
		writer.a("country");
		writer.b(item.getCountry());
		writer.a("website");
		writer.b(item.getWebsite());
		writer.a("lat");
		writer.a(item.getLat());
		writer.a("lon");
		writer.a(item.getLon());
		writer.a("rating");
		writer.a(item.getRating());
		writer.a("formattedAddress");
		writer.b(item.getFormattedAddress());
		// phoneNumbers is the only guarded field: when it is null the key is left out entirely,
		// whereas every string and numeric key is always emitted whatever its getter returns.
		if(item.getPhoneNumbers() != null) {
			writer.a("phoneNumbers");
			// Delegates to the writer the provider supplies for LocalSearchPhoneNet, mirroring how
			// the reader parses this array.
			getProvider().get(LocalSearchPhoneNet.class).writeList(writer, item.getPhoneNumbers());
		}
		writer.d();
	}
	
	public void writeList(d writer, List<LocalSearchPoiNet> items) throws IOException {
		writer.a();
		for(LocalSearchPoiNet item : items) {
			write(writer, item);
		}
		writer.b();
	}
}
