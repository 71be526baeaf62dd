/*
 * Creates a GetChargingstationSearchResult from an InputStream. The overridden a only forwards to
 * createGetChargingstationSearchResult, which passes the stream on with the reader provider
 * fetched from the held AbstractCDComm on every call.
 */
package de.torvatec.android.communicate.rest;

import java.io.IOException;
import java.io.InputStream;

class GetChargingstationSearchResultFactory implements com.robotoworks.mechanoid.net.i {
	final AbstractCDComm comm;
	
	GetChargingstationSearchResultFactory(AbstractCDComm comm){
		this.comm = comm;
	}
	
	@Override
	public Object a(InputStream source) throws IOException {
		return createGetChargingstationSearchResult(source);
	}
	
	public GetChargingstationSearchResult createGetChargingstationSearchResult(InputStream source) throws IOException {
	    return new GetChargingstationSearchResult(comm.getReaderProvider(), source);
	}
}
