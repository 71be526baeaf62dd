/*
 * Emits all eleven BikeNet fields in a fixed order, each preceded by its key through
 * out.a(String). Strings go through out.b, and numbers and flags through out.a overloads;
 * writeList repeats write between out.a() and out.b().
 */
package de.torvatec.android.communicate.rest;

import com.robotoworks.mechanoid.internal.util.d;
import com.robotoworks.mechanoid.net.e;
import com.robotoworks.mechanoid.net.f;

import java.io.IOException;
import java.util.List;

public class BikeNetWriter extends e<BikeNet> {
	public BikeNetWriter(f provider) {
		super(provider);
	}
	
	@Override
	public void write(d out, BikeNet value)throws IOException {
		out.c();
		out.a("id");
		// Java picks the out.a overload from the static argument type: int for id, number,
		// maxSlots and usedSlots, double for lat, lon and distance, and boolean for the two flags.
		out.a(value.getId());
		
		out.a("name");
		out.b(value.getName());
		
		out.a("lat");
		out.a(value.getLat());
		
		out.a("lon");
		out.a(value.getLon());
		
		out.a("distance");
		out.a(value.getDistance());
		
		out.a("number");
		out.a(value.getNumber());
		
		out.a("canBeRented");
		out.a(value.isCanBeRented());
		
		out.a("canBeReturned");
		out.a(value.isCanBeReturned());
		
		out.a("maxSlots");
		out.a(value.getMaxSlots());
		
		out.a("usedSlots");
		out.a(value.getUsedSlots());
		
		out.a("providerName");
		// Like name, providerName is written with no null check.
		out.b(value.getProviderName());
		
		out.d();
	}
	
	@Override
	public void writeList(d out, List<BikeNet> values) throws IOException {
		out.a();
		
		for(BikeNet value : values){
			write(out, value);
		}
		
		out.b();
	}
}
