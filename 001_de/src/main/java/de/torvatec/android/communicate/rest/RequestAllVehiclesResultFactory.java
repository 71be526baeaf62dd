/*
 * Creates a RequestAllVehiclesResult from an InputStream. The overridden a forwards to
 * createRequestAllVehiclesResult, which passes the stream on together with the reader provider
 * fetched from the held AbstractCDComm on each call.
 */
package de.torvatec.android.communicate.rest;

import java.io.IOException;
import java.io.InputStream;

class RequestAllVehiclesResultFactory implements com.robotoworks.mechanoid.net.i {
	final AbstractCDComm comm;
	
	RequestAllVehiclesResultFactory(AbstractCDComm comm){
		this.comm = comm;
	}
	
	@Override
	public Object a(InputStream source) throws IOException {
		return createRequestAllVehiclesResult(source);
	}
	
	public RequestAllVehiclesResult createRequestAllVehiclesResult(InputStream source) throws IOException {
	    return new RequestAllVehiclesResult(comm.getReaderProvider(), source);
	}
}
