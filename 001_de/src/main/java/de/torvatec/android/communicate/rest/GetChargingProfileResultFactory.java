/*
 * Creates a GetChargingProfileResult from an InputStream. The overridden a forwards to
 * createGetChargingProfileResult, which passes the stream on together with the reader provider
 * fetched from the held AbstractCDComm on each call.
 */
package de.torvatec.android.communicate.rest;

import java.io.IOException;
import java.io.InputStream;

class GetChargingProfileResultFactory implements com.robotoworks.mechanoid.net.i {
	final AbstractCDComm comm;
	
	GetChargingProfileResultFactory(AbstractCDComm comm){
		this.comm = comm;
	}
	
	@Override
	public Object a(InputStream source) throws IOException {
		return createGetChargingProfileResult(source);
	}
	
	public GetChargingProfileResult createGetChargingProfileResult(InputStream source) throws IOException {
	    return new GetChargingProfileResult(comm.getReaderProvider(), source);
	}
}
