/*
 * Emits a BikeContainer with its pois list delegated to the BikeNet writer from getProvider();
 * writeList calls write for each container between out.a() and out.b().
 */
package de.torvatec.android.communicate.rest;

import com.robotoworks.mechanoid.internal.util.d;
import com.robotoworks.mechanoid.net.e;
import com.robotoworks.mechanoid.net.f;

import java.io.IOException;
import java.util.List;

public class BikeContainerWriter extends e<BikeContainer> {
	public BikeContainerWriter(f provider) {
		super(provider);
	}
	
	@Override
	public void write(d out, BikeContainer value)throws IOException {
		out.c();
		// A null list produces no pois entry at all, which BikeContainerReader reads back as pois
		// left null.
		if(value.getPois() != null){
			out.a("pois");
			getProvider().get(BikeNet.class).writeList(out, value.getPois());
		}
		
		out.d();
	}
	
	@Override
	public void writeList(d out, List<BikeContainer> values) throws IOException {
		out.a();
		
		for(BikeContainer value : values){
			write(out, value);
		}
		
		out.b();
	}
}
