/*
 * Wraps the body of a token response. The constructor parses the stream into an OAuth object
 * through the reader the provider supplies for OAuth, and getOAuth returns the result.
 */
package de.torvatec.android.communicate.rest;

import com.robotoworks.mechanoid.internal.util.a;
import com.robotoworks.mechanoid.net.d;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

public class LoginResult extends com.robotoworks.mechanoid.net.m{
	private OAuth oAuth;

	public OAuth getOAuth() {
		return oAuth;
	}

	public LoginResult(d provider, InputStream inputStream)
			throws IOException {
	
		a reader = null;
		try {
			// A null stream skips parsing, so getOAuth then returns null.
			if(inputStream != null) {
				reader = new a(new BufferedReader(new InputStreamReader(inputStream,Charset.defaultCharset())));
				
				oAuth = new OAuth();
				provider.get(OAuth.class).read(reader, oAuth);
			}
		} finally {
			com.robotoworks.mechanoid.util.Closeables.a(reader);
		}
	}
}
