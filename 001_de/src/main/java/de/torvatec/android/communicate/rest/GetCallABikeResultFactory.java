/*
 * Creates a GetCallABikeResult from an InputStream. The overridden a only forwards to
 * createGetCallABikeResult, which passes the stream on together with the reader provider taken
 * from the held AbstractCDComm.
 */
package de.torvatec.android.communicate.rest;

import java.io.IOException;
import java.io.InputStream;

class GetCallABikeResultFactory implements com.robotoworks.mechanoid.net.i {
	final AbstractCDComm comm;
	
	GetCallABikeResultFactory(AbstractCDComm comm){
		this.comm = comm;
	}
	
	@Override
	public Object a(InputStream source) throws IOException {
		return createGetCallABikeResult(source);
	}
	
	public GetCallABikeResult createGetCallABikeResult(InputStream source) throws IOException {
	    return new GetCallABikeResult(comm.getReaderProvider(), source);
	}
}
