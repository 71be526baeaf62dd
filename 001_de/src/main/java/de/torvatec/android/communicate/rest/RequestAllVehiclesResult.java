/*
 * Parses the response body into a Vehicles object with what provider.get(Vehicles.class) returns,
 * decoding with the platform default charset.
 */
package de.torvatec.android.communicate.rest;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

public class RequestAllVehiclesResult extends com.robotoworks.mechanoid.net.m {
	private Vehicles vehicles;

	public Vehicles getVehicles() {
		return this.vehicles;
	}

	public RequestAllVehiclesResult(com.robotoworks.mechanoid.net.d provider, InputStream is) throws IOException {
		com.robotoworks.mechanoid.internal.util.a reader = null;
		try{
			// With a null stream, vehicles is never assigned and getVehicles() returns null. The
			// reader is still handed to Closeables.a in finally, as null.
			if(is!=null){
				reader = new com.robotoworks.mechanoid.internal.util.a(new BufferedReader(new InputStreamReader(is, Charset.defaultCharset())));
				vehicles = new Vehicles();
				provider.get(Vehicles.class).read(reader, vehicles);
			}
		}
		finally{
			com.robotoworks.mechanoid.util.Closeables.a(reader);	
		}
	}
}
