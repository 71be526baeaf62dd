/*
 * Fills a BikeContainer from the token stream, with the pois value handed to the BikeNet reader
 * that getProvider() returns. read loops over the keys between in.c() and in.d(); readList
 * brackets the same loop with in.a() and in.b() and adds one new container per element.
 */
package de.torvatec.android.communicate.rest;

import com.robotoworks.mechanoid.internal.util.JsonToken;
import com.robotoworks.mechanoid.internal.util.a;
import com.robotoworks.mechanoid.net.c;
import com.robotoworks.mechanoid.net.d;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class BikeContainerReader extends c<BikeContainer> {
	
	public BikeContainerReader(d provider) {
		super(provider);
	}
	
	@Override
	public void read(a in, BikeContainer target) throws IOException {
		in.c();
		while(in.e()){
			String key = in.g();
			
			// A null pois value leaves pois untouched, so a new container keeps pois null, the
			// same as when the key is absent.
			if(in.f() == JsonToken.NULL) {
				in.m();
				
				continue;
			}
		
			// Each pois key gets its own new ArrayList, so a repeated pois key replaces the
			// earlier list instead of appending to it.
			if (key.equals("pois")) {
				List<BikeNet> poisList = new ArrayList<BikeNet>();
				getProvider().get(BikeNet.class).readList(in, poisList);
				target.setPois(poisList);
			} else {
				// Unknown keys are passed to in.m() and ignored.
				in.m();
			}
		}
		
		in.d();
	}
	
	@Override
	public void readList(a in, List<BikeContainer> target) throws IOException {
		in.a();
		while(in.e()){
			BikeContainer model = new BikeContainer();
			read(in, model);
			target.add(model);
		}
		in.b();
	}
}
