/*
 * Reads the vehicle-image response into a new VehicleNet, the same body type that GetVehicleResult
 * fills.
 */
package de.torvatec.android.communicate.rest;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

public class GetSingleVehicleResult extends com.robotoworks.mechanoid.net.m{
	private VehicleNet vehicleNet;
	
	public VehicleNet getVehicleNet() {
		return vehicleNet;
	}
	
	public GetSingleVehicleResult(com.robotoworks.mechanoid.net.d factory, InputStream inputStream) throws IOException {
		com.robotoworks.mechanoid.internal.util.a in = null;
		try {
			// No stream means no VehicleNet is created, and getVehicleNet then returns null.
			if(inputStream != null) {
				in = new com.robotoworks.mechanoid.internal.util.a(new BufferedReader(new InputStreamReader(inputStream, Charset.defaultCharset())));
		        vehicleNet  = new VehicleNet();
		        factory.get(VehicleNet.class).read(in, vehicleNet);
		    }
		} finally {
			// Always reached, with a null reader when no stream was given.
			com.robotoworks.mechanoid.util.Closeables.a(in);
		}
	}
}
