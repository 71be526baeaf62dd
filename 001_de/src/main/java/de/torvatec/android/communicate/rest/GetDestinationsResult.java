/*
 * Turns the destinations response into a DestinationNetContainer, created fresh for each result
 * and exposed unchanged by its getter.
 */
package de.torvatec.android.communicate.rest;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

public class GetDestinationsResult extends com.robotoworks.mechanoid.net.m{
	private DestinationNetContainer destinationNetContainer;
	
	public DestinationNetContainer getDestinationNetContainer() {
		return destinationNetContainer;
	}
	
	public GetDestinationsResult(com.robotoworks.mechanoid.net.d factory, InputStream inputStream) throws IOException {
		com.robotoworks.mechanoid.internal.util.a in = null;
		try {
			// A null stream skips reading, so the container stays null and
			// getDestinationNetContainer returns null.
			if(inputStream != null) {
				in = new com.robotoworks.mechanoid.internal.util.a(new BufferedReader(new InputStreamReader(inputStream, Charset.defaultCharset())));
		        destinationNetContainer  = new DestinationNetContainer();
		        factory.get(DestinationNetContainer.class).read(in, destinationNetContainer);
		    }
		} finally {
			// Gets the reader, or null if no stream was given, even when reading failed.
			com.robotoworks.mechanoid.util.Closeables.a(in);
		}
	}
}
