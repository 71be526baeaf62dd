/*
 * Reads a wrapper object whose only known key, pushInformation, holds a nested object parsed by
 * the reader the provider returns for PushInformation. Other keys and NULL values go to m(),
 * leaving the container's field null.
 */
package de.torvatec.android.communicate.rest;

import com.robotoworks.mechanoid.internal.util.JsonToken;
import com.robotoworks.mechanoid.internal.util.a;
import com.robotoworks.mechanoid.net.c;
import com.robotoworks.mechanoid.net.d;

import java.io.IOException;
import java.util.List;

public class PushInformationContainerReader extends c<PushInformationContainer> {
	
	public PushInformationContainerReader(d provider) {
		super(provider);
	}

	public void read(a reader, PushInformationContainer target) throws IOException {
		reader.c();
		while(reader.e()) {
			String fieldName = reader.g();
			if(reader.f() == JsonToken.NULL) {
				reader.m();
				continue;
			}
			if(fieldName.equals("pushInformation")) {
				// A new child is created for each occurrence, so a repeated pushInformation key
				// replaces the earlier child.
				PushInformation child = new PushInformation();
				getProvider().get(PushInformation.class).read(reader, child);
				target.setPushInformation(child);
			} else {
				reader.m();
			}
		}
		reader.d();
	}
	
	public void readList(a reader, List<PushInformationContainer> target) throws IOException {
		reader.a();
		while(reader.e()) {
			PushInformationContainer item = new PushInformationContainer();
			read(reader, item);
			target.add(item);
		}
		reader.b();
	}
}
