/*
 * Reads a LocalSearchContainer from JSON by matching names exactly against pois and passing that
 * value to the LocalSearchPoiNet handler from getProvider() to fill a new list. Null values and
 * other names are stepped over with the same call, so an absent or null pois leaves the list null.
 * readList appends one new container per array element to the caller's list.
 */
package de.torvatec.android.communicate.rest;

import com.robotoworks.mechanoid.internal.util.JsonToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LocalSearchContainerReader extends com.robotoworks.mechanoid.net.c<LocalSearchContainer> {

    public LocalSearchContainerReader(com.robotoworks.mechanoid.net.d jsonTypeSerializerFactory) {
        super(jsonTypeSerializerFactory);
    }

	@Override
	public void read(com.robotoworks.mechanoid.internal.util.a in, LocalSearchContainer object) throws IOException {
		
		in.c();
		while (in.e()) {
			
			String name = in.g();
			
			if(in.f() == JsonToken.NULL) {
				in.m();
				continue;
			}
			
			if(name.equals(LocalSearchContainer.KEY_POIS)) {
				
					List<LocalSearchPoiNet> pois = new ArrayList<LocalSearchPoiNet>();
					getProvider().get(LocalSearchPoiNet.class).readList(in, pois);
					object.setPois(pois);
			} else {
				in.m();
			}
		}
		in.d();
	}   

	@Override
	public void readList(com.robotoworks.mechanoid.internal.util.a in, List<LocalSearchContainer> resultList) throws IOException {
		
		in.a();
		while (in.e()) {
			LocalSearchContainer instance = new LocalSearchContainer();
			read(in, instance);
			resultList.add(instance);
		}
		
		in.b();
	}
}
