/*
 * Reads no data from the response: the constructor only passes the input stream to Closeables.a.
 */
package de.torvatec.android.communicate.rest;

import java.io.IOException;
import java.io.InputStream;

public class RegisterPushResult extends com.robotoworks.mechanoid.net.m {
	public RegisterPushResult(com.robotoworks.mechanoid.net.d provider, InputStream is) throws IOException {
		com.robotoworks.mechanoid.util.Closeables.a(is);	
	}
}
