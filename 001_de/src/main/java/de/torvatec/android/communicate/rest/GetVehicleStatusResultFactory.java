/*
 * Creates a GetVehicleStatusResult from an InputStream. The overridden a forwards to
 * createGetVehicleStatusResult, which passes the stream on together with the reader provider
 * fetched from the held AbstractCDComm on each call.
 */
package de.torvatec.android.communicate.rest;

import java.io.IOException;
import java.io.InputStream;

class GetVehicleStatusResultFactory implements com.robotoworks.mechanoid.net.i {
	final AbstractCDComm comm;
	
	GetVehicleStatusResultFactory(AbstractCDComm comm){
		this.comm = comm;
	}
	
	@Override
	public Object a(InputStream source) throws IOException {
		return createGetVehicleStatusResult(source);
	}
	
	public GetVehicleStatusResult createGetVehicleStatusResult(InputStream source) throws IOException {
	    return new GetVehicleStatusResult(comm.getReaderProvider(), source);
	}
}
