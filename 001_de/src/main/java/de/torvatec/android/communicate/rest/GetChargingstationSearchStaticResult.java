/*
 * Decodes the response body of the static charging-station search into a new
 * ChargingStationsStaticContainer, which its getter then hands back as is.
 */
package de.torvatec.android.communicate.rest;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

public class GetChargingstationSearchStaticResult extends com.robotoworks.mechanoid.net.m{
	private ChargingStationsStaticContainer chargingStationsStaticContainer;
	
	public ChargingStationsStaticContainer getChargingStationsStaticContainer() {
		return chargingStationsStaticContainer;
	}
	
	public GetChargingstationSearchStaticResult(com.robotoworks.mechanoid.net.d factory, InputStream inputStream) throws IOException {
		com.robotoworks.mechanoid.internal.util.a in = null;
		try {
			// A null stream skips reading entirely, leaving both the container and the reader
			// null, so callers of the getter must expect null.
			if(inputStream != null) {
				in = new com.robotoworks.mechanoid.internal.util.a(new BufferedReader(new InputStreamReader(inputStream, Charset.defaultCharset())));
		        chargingStationsStaticContainer  = new ChargingStationsStaticContainer();
		        factory.get(ChargingStationsStaticContainer.class).read(in, chargingStationsStaticContainer);
		    }
		} finally {
			// Runs whether reading succeeds or throws, and receives null when no stream was given.
			com.robotoworks.mechanoid.util.Closeables.a(in);
		}
	}
}
