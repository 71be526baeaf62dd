/*
 * Turns one response stream into a BikeContainer. The constructor creates an empty container and
 * has the object from factory.get(BikeContainer.class) read the stream into it; getBikeContainer
 * exposes the result.
 */
package de.torvatec.android.communicate.rest;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

/**
 * returns a bike container
 */

public class GetCallABikeResult extends com.robotoworks.mechanoid.net.m {
  
  private BikeContainer bikeContainer;
  
  public BikeContainer getBikeContainer() {
    return bikeContainer;
  }
  
  
  public GetCallABikeResult(com.robotoworks.mechanoid.net.d factory, InputStream is) throws IOException {
    com.robotoworks.mechanoid.internal.util.a r = null;
    try {
      // With a null stream nothing is read and bikeContainer stays null.
      if (is != null) {
        r = new com.robotoworks.mechanoid.internal.util.a(new BufferedReader(new InputStreamReader(is, Charset.defaultCharset())));
        bikeContainer = new BikeContainer();
        factory.get(BikeContainer.class).read(r, bikeContainer);
      }
    } finally {
      // Runs on success and on failure; r is still null if the stream was null or the reader was
      // never built.
      com.robotoworks.mechanoid.util.Closeables.a(r);
    }
  }
}
