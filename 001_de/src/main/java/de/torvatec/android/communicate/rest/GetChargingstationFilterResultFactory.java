/*
 * Creates a GetChargingstationFilterResult from an InputStream. The overridden a only forwards to
 * createGetChargingstationFilterResult, which passes the stream on with the reader provider
 * fetched from the held AbstractCDComm on every call.
 */
package de.torvatec.android.communicate.rest;

import java.io.IOException;
import java.io.InputStream;

class GetChargingstationFilterResultFactory implements com.robotoworks.mechanoid.net.i {
	final AbstractCDComm comm;
	
	GetChargingstationFilterResultFactory(AbstractCDComm comm){
		this.comm = comm;
	}
	
	@Override
	public Object a(InputStream source) throws IOException {
		return createGetChargingstationFilterResult(source);
	}
	
	public GetChargingstationFilterResult createGetChargingstationFilterResult(InputStream source) throws IOException {
	    return new GetChargingstationFilterResult(comm.getReaderProvider(), source);
	}
}
