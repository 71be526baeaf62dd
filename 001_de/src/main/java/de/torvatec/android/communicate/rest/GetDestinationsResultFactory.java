/*
 * Creates a GetDestinationsResult from an InputStream. The overridden a forwards to
 * createGetDestinationsResult, which passes the stream on together with the reader provider
 * fetched from the held AbstractCDComm on each call.
 */
package de.torvatec.android.communicate.rest;

import java.io.IOException;
import java.io.InputStream;

class GetDestinationsResultFactory implements com.robotoworks.mechanoid.net.i {
	final AbstractCDComm comm;
	
	GetDestinationsResultFactory(AbstractCDComm comm){
		this.comm = comm;
	}
	
	@Override
	public Object a(InputStream source) throws IOException {
		return createGetDestinationsResult(source);
	}
	
	public GetDestinationsResult createGetDestinationsResult(InputStream source) throws IOException {
	    return new GetDestinationsResult(comm.getReaderProvider(), source);
	}
}
