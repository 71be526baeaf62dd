/*
 * Creates a GetChargingstationSearchStaticResult from an InputStream. The overridden a only
 * forwards to createGetChargingstationSearchStaticResult, which passes the stream on with the
 * reader provider fetched from the held AbstractCDComm on every call, not cached here.
 */
package de.torvatec.android.communicate.rest;

import java.io.IOException;
import java.io.InputStream;

class GetChargingstationSearchStaticResultFactory implements com.robotoworks.mechanoid.net.i {
	final AbstractCDComm comm;
	
	GetChargingstationSearchStaticResultFactory(AbstractCDComm comm){
		this.comm = comm;
	}
	
	@Override
	public Object a(InputStream source) throws IOException {
		return createGetChargingstationSearchStaticResult(source);
	}
	
	public GetChargingstationSearchStaticResult createGetChargingstationSearchStaticResult(InputStream source) throws IOException {
	    return new GetChargingstationSearchStaticResult(comm.getReaderProvider(), source);
	}
}
