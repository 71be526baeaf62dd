/*
 * Builds the request that sends a PushInformationContainer to a path holding the vehicle segment.
 * writeBody serializes the container with what provider.get(PushInformationContainer.class)
 * returns, using the platform default charset. createUrl appends the formatted path to the base
 * URL and adds no query parameters.
 */
package de.torvatec.android.communicate.rest;

import android.net.Uri;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

public class RegisterPushRequest extends com.robotoworks.mechanoid.net.a {
	/**
	 * createUrl replaces %s with vinSegment, so "abc" gives
	 * /webapi/v1/user/vehicles/abc/updatePush.
	 */
	private static final String PATH = "/webapi/v1/user/vehicles/%s/updatePush";
	private final PushInformationContainer pushInformationContainer;
	private final String vinSegment;

	public PushInformationContainer getPushInformationContainer() {
	  return this.pushInformationContainer;
	}

	public RegisterPushRequest(String vinSegment, PushInformationContainer pushInformationContainer){
		this.vinSegment = vinSegment;
	    this.pushInformationContainer = pushInformationContainer;
	}	

	@Override
	public void writeBody(com.robotoworks.mechanoid.net.f provider,  OutputStream os) throws IOException {
		com.robotoworks.mechanoid.internal.util.d writer = null;
		try{
			if(os!=null){
				writer = new com.robotoworks.mechanoid.internal.util.d(new OutputStreamWriter(os, Charset.defaultCharset()));		
				provider.get(PushInformationContainer.class).write(writer, pushInformationContainer);
			}		
		} finally{
			// This sits in finally, so the writer is passed to Closeables.a even if writing
			// throws. When os is null, writer stays null and nothing is written.
			com.robotoworks.mechanoid.util.Closeables.a(writer);
		}
	}

	@Override public String createUrl(String baseUrl) {
		return Uri.parse(baseUrl + String.format(PATH, vinSegment))
		.buildUpon()
		.toString();
	}
}
