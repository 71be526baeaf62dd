/*
 * Reads the dynamic-data response into a fresh ChargingStationsDynContainer16, or leaves it null
 * when no stream is supplied.
 */
package de.torvatec.android.communicate.rest;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

public class GetChargingstationsDynamicResult extends com.robotoworks.mechanoid.net.m{
	private ChargingStationsDynContainer16 chargingStationsDynContainer16;
	
	public ChargingStationsDynContainer16 getChargingStationsDynContainer16() {
		return chargingStationsDynContainer16;
	}
	
	public GetChargingstationsDynamicResult(com.robotoworks.mechanoid.net.d factory, InputStream inputStream) throws IOException {
		com.robotoworks.mechanoid.internal.util.a in = null;
		try {
			// Without a stream nothing is read and getChargingStationsDynContainer16 returns null.
			if(inputStream != null) {
				in = new com.robotoworks.mechanoid.internal.util.a(new BufferedReader(new InputStreamReader(inputStream, Charset.defaultCharset())));
		        chargingStationsDynContainer16  = new ChargingStationsDynContainer16();
		        // The object that factory.get returns for the container class fills the instance
		        // created just above; an exception here leaves the constructor, so no result
		        // object is produced.
		        factory.get(ChargingStationsDynContainer16.class).read(in, chargingStationsDynContainer16);
		    }
		} finally {
			// Executed on both success and failure, with a null reader when no stream was given.
			com.robotoworks.mechanoid.util.Closeables.a(in);
		}
	}
}
