/*
 * Creates a GetChargingstationResult from an InputStream. The overridden a forwards to
 * createGetChargingstationResult, which passes the stream on together with the reader provider
 * fetched from the held AbstractCDComm on each call.
 */
package de.torvatec.android.communicate.rest;

import java.io.IOException;
import java.io.InputStream;

class GetChargingstationResultFactory implements com.robotoworks.mechanoid.net.i {
	final AbstractCDComm comm;
	
	GetChargingstationResultFactory(AbstractCDComm comm){
		this.comm = comm;
	}
	
	@Override
	public Object a(InputStream source) throws IOException {
		return createGetChargingstationResult(source);
	}
	
	public GetChargingstationResult createGetChargingstationResult(InputStream source) throws IOException {
	    return new GetChargingstationResult(comm.getReaderProvider(), source);
	}
}
