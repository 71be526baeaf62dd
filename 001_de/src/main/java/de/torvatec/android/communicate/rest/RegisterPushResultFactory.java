/*
 * Creates a RegisterPushResult from an InputStream. The overridden a only forwards to
 * createRegisterPushResult, which passes the stream on together with the reader provider taken
 * from the held AbstractCDComm.
 */
package de.torvatec.android.communicate.rest;

import java.io.IOException;
import java.io.InputStream;

class RegisterPushResultFactory implements com.robotoworks.mechanoid.net.i {
	final AbstractCDComm comm;
	
	RegisterPushResultFactory(AbstractCDComm comm){
		this.comm = comm;
	}
	
	@Override
	public Object a(InputStream source) throws IOException {
		return createRegisterPushResult(source);
	}
	
	public RegisterPushResult createRegisterPushResult(InputStream source) throws IOException {
	    return new RegisterPushResult(comm.getReaderProvider(), source);
	}
}
