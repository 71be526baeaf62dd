/*
 * Creates a GetVehicleResult from an InputStream. The overridden a forwards to
 * createGetVehicleResult, which passes the stream on together with the reader provider fetched
 * from the held AbstractCDComm on each call.
 */
package de.torvatec.android.communicate.rest;

import java.io.IOException;
import java.io.InputStream;

class GetVehicleResultFactory implements com.robotoworks.mechanoid.net.i {
	final AbstractCDComm comm;
	
	GetVehicleResultFactory(AbstractCDComm comm){
		this.comm = comm;
	}
	
	@Override
	public Object a(InputStream source) throws IOException {
		return createGetVehicleResult(source);
	}
	
	public GetVehicleResult createGetVehicleResult(InputStream source) throws IOException {
	    return new GetVehicleResult(comm.getReaderProvider(), source);
	}
}
