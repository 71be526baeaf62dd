/*
 * Creates a GetSingleVehicleResult from an InputStream. The overridden a forwards to
 * createGetSingleVehicleResult, which passes the stream on together with the reader provider
 * fetched from the held AbstractCDComm on each call.
 */
package de.torvatec.android.communicate.rest;

import java.io.IOException;
import java.io.InputStream;

class GetSingleVehicleResultFactory implements com.robotoworks.mechanoid.net.i {
	final AbstractCDComm comm;
	
	GetSingleVehicleResultFactory(AbstractCDComm comm){
		this.comm = comm;
	}
	
	@Override
	public Object a(InputStream source) throws IOException {
		return createGetSingleVehicleResult(source);
	}
	
	public GetSingleVehicleResult createGetSingleVehicleResult(InputStream source) throws IOException {
	    return new GetSingleVehicleResult(comm.getReaderProvider(), source);
	}
}
