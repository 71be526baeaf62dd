/*
 * Fills a BikeNet from the token stream by matching each key to one setter. read loops between
 * in.c() and in.d(); readList brackets the loop with in.a() and in.b(), creating a new BikeNet per
 * element and filling it through read.
 */
package de.torvatec.android.communicate.rest;

import com.robotoworks.mechanoid.internal.util.JsonToken;
import com.robotoworks.mechanoid.internal.util.a;
import com.robotoworks.mechanoid.net.c;
import com.robotoworks.mechanoid.net.d;
import com.robotoworks.mechanoid.net.g;

import java.io.IOException;
import java.util.List;

public class BikeNetReader extends c<BikeNet> {
	
	public BikeNetReader(d provider) {
		super(provider);
	}
	
	@Override
	public void read(a in, BikeNet target) throws IOException {
		in.c();
		while(in.e()){
			String key = in.g();
			
			// On a JsonToken.NULL value no setter runs and the field keeps its default, for
			// example 0 for id or false for canBeRented.
			if(in.f() == JsonToken.NULL) {
				in.m();
				
				continue;
			}
		
			if (key.equals("id")) {
				// id, number, maxSlots and usedSlots are read with in.l(), lat, lon and distance
				// with in.j(), and name and providerName with in.h(), matching the int, double and
				// String field types.
				target.setId(in.l());
				
			} else if (key.equals("name")) {
				target.setName(in.h());
				
			} else if (key.equals("lat")) {
				target.setLat(in.j());
				
			} else if (key.equals("lon")) {
				target.setLon(in.j());
				
			} else if (key.equals("distance")) {
				target.setDistance(in.j());
				
			} else if (key.equals("number")) {
				target.setNumber(in.l());
				
			} else if (key.equals("canBeRented")) {
				// Both flags are read through g.a(in) instead of a method on in.
				target.setCanBeRented(g.a(in));
				
			} else if (key.equals("canBeReturned")) {
				target.setCanBeReturned(g.a(in));
				
			} else if (key.equals("maxSlots")) {
				target.setMaxSlots(in.l());
				
			} else if (key.equals("usedSlots")) {
				target.setUsedSlots(in.l());
				
			} else if (key.equals("providerName")) {
				target.setProviderName(in.h());
				
			} else {
				in.m();
			}
		}
		
		in.d();
	}
	
	@Override
	public void readList(a in, List<BikeNet> target) throws IOException {
		in.a();
		while(in.e()){
			BikeNet model = new BikeNet();
			read(in, model);
			target.add(model);
		}
		in.b();
	}
}
