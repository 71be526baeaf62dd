/*
 * Writes a wrapper object and delegates the nested PushInformation to the provider's writer for
 * that class; writeList writes each container in turn.
 */
package de.torvatec.android.communicate.rest;

import com.robotoworks.mechanoid.internal.util.d;
import com.robotoworks.mechanoid.net.e;
import com.robotoworks.mechanoid.net.f;

import java.io.IOException;
import java.util.List;

public class PushInformationContainerWriter extends e<PushInformationContainer> {
	
	public PushInformationContainerWriter(f provider) {
		super(provider);
	}

	public void write(d writer, PushInformationContainer item)
			throws IOException {
		writer.c();
		// A null child omits the key entirely, so the written object has no fields, and the reader
		// turns that back into a container with a null field.
		if(item.getPushInformation() != null) {
			writer.a("pushInformation");
			getProvider().get(PushInformation.class).write(writer, item.getPushInformation());
		}
		writer.d();
	}
	
	public void writeList(d writer, List<PushInformationContainer> items) throws IOException {
		writer.a();
		for(PushInformationContainer item : items) {
			write(writer, item);
		}
		writer.b();
	}
}
