/*
 * Creates a GetChargingstationsDynamicResult from an InputStream. The overridden a only forwards
 * to createGetChargingstationsDynamicResult, which passes the stream on with the reader provider
 * fetched from the held AbstractCDComm on every call.
 */
package de.torvatec.android.communicate.rest;

import java.io.IOException;
import java.io.InputStream;

class GetChargingstationsDynamicResultFactory implements com.robotoworks.mechanoid.net.i {
	final AbstractCDComm comm;
	
	GetChargingstationsDynamicResultFactory(AbstractCDComm comm){
		this.comm = comm;
	}
	
	@Override
	public Object a(InputStream source) throws IOException {
		return createGetChargingstationsDynamicResult(source);
	}
	
	public GetChargingstationsDynamicResult createGetChargingstationsDynamicResult(InputStream source) throws IOException {
	    return new GetChargingstationsDynamicResult(comm.getReaderProvider(), source);
	}
}
