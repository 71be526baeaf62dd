/*
 * Reads the vehicle-status response into a new VehicleStatusTop that the getter hands back as is.
 */
package de.torvatec.android.communicate.rest;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

public class GetVehicleStatusResult extends com.robotoworks.mechanoid.net.m{
	private VehicleStatusTop vehicleStatusTop;
	
	public VehicleStatusTop getVehicleStatusTop() {
		return vehicleStatusTop;
	}
	
	public GetVehicleStatusResult(com.robotoworks.mechanoid.net.d factory, InputStream inputStream) throws IOException {
		com.robotoworks.mechanoid.internal.util.a in = null;
		try {
			// A missing stream leaves vehicleStatusTop null, so getVehicleStatusTop can return
			// null.
			if(inputStream != null) {
				in = new com.robotoworks.mechanoid.internal.util.a(new BufferedReader(new InputStreamReader(inputStream, Charset.defaultCharset())));
		        vehicleStatusTop  = new VehicleStatusTop();
		        factory.get(VehicleStatusTop.class).read(in, vehicleStatusTop);
		    }
		} finally {
			// Runs after reading succeeds or fails, receiving null when there was no stream.
			com.robotoworks.mechanoid.util.Closeables.a(in);
		}
	}
}
