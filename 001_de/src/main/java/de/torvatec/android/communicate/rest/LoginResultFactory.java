/*
 * Creates a LoginResult from an InputStream. The overridden a only forwards to createLoginResult,
 * which passes the stream on together with the reader provider fetched from the held
 * AbstractCDComm on each call.
 */
package de.torvatec.android.communicate.rest;

import java.io.IOException;
import java.io.InputStream;

class LoginResultFactory implements com.robotoworks.mechanoid.net.i {
	final AbstractCDComm comm;
	
	LoginResultFactory(AbstractCDComm comm){
		this.comm = comm;
	}
	
	@Override
	public Object a(InputStream source) throws IOException {
		return createLoginResult(source);
	}
	
	public LoginResult createLoginResult(InputStream source) throws IOException {
	    return new LoginResult(comm.getReaderProvider(), source);
	}
}
