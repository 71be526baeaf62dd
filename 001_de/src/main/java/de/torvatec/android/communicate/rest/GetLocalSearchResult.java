package de.torvatec.android.communicate.rest;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

/**
 * Parses the POI search response into a LocalSearchContainer.
 */
public class GetLocalSearchResult extends com.robotoworks.mechanoid.net.m{
	private LocalSearchContainer localSearchContainer;
	
	public LocalSearchContainer getLocalSearchContainer() {
		return localSearchContainer;
	}
	
	public GetLocalSearchResult(com.robotoworks.mechanoid.net.d factory, InputStream inputStream) throws IOException {
		com.robotoworks.mechanoid.internal.util.a in = null;
		try {
			// A null stream skips parsing and leaves the getter returning null.
			if(inputStream != null) {
				in = new com.robotoworks.mechanoid.internal.util.a(new BufferedReader(new InputStreamReader(inputStream, Charset.defaultCharset())));
		        localSearchContainer  = new LocalSearchContainer();
		        factory.get(LocalSearchContainer.class).read(in, localSearchContainer);
		    }
		} finally {
			// Runs whether parsing succeeded, threw, or never started.
			com.robotoworks.mechanoid.util.Closeables.a(in);
		}
	}
}
