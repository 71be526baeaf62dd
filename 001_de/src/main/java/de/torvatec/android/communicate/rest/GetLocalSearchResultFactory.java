/*
 * Creates a GetLocalSearchResult from an InputStream. The overridden a only forwards to
 * createGetLocalSearchResult, which passes the stream on together with the reader provider taken
 * from the held AbstractCDComm.
 */
package de.torvatec.android.communicate.rest;

import java.io.IOException;
import java.io.InputStream;

class GetLocalSearchResultFactory implements com.robotoworks.mechanoid.net.i {
	final AbstractCDComm comm;
	
	GetLocalSearchResultFactory(AbstractCDComm comm){
		this.comm = comm;
	}
	
	@Override
	public Object a(InputStream source) throws IOException {
		return createGetLocalSearchResult(source);
	}
	
	public GetLocalSearchResult createGetLocalSearchResult(InputStream source) throws IOException {
	    return new GetLocalSearchResult(comm.getReaderProvider(), source);
	}
}
