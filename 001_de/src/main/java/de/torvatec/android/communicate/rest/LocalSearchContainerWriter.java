/*
 * Writes a LocalSearchContainer back to JSON. It passes the pois key and the list to the
 * LocalSearchPoiNet handler only when the list is not null, so for a null list only the two calls
 * around the guard run. writeList calls write for each container in list order.
 */
package de.torvatec.android.communicate.rest;

import java.io.IOException;
import java.util.List;

public class LocalSearchContainerWriter extends com.robotoworks.mechanoid.net.e<LocalSearchContainer> {

    public LocalSearchContainerWriter(com.robotoworks.mechanoid.net.f jsonTypeSerializerFactory) {
        super(jsonTypeSerializerFactory);
    }

	@Override
	public void write(com.robotoworks.mechanoid.internal.util.d out, LocalSearchContainer object) throws IOException {
		
		out.c();

		if(object.getPois() != null) {
			out.a(LocalSearchContainer.KEY_POIS);
			getProvider().get(LocalSearchPoiNet.class).writeList(out, object.getPois());
		}
		out.d();
	}   

	@Override
	public void writeList(com.robotoworks.mechanoid.internal.util.d out, List<LocalSearchContainer> objects) throws IOException {
		
		out.a();
		for (LocalSearchContainer instance : objects) {
			write(out, instance);
		}

		out.b();
	}
}
