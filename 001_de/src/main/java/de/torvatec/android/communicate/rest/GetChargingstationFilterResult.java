/*
 * Turns one response stream into a ChargingstationFilterContainer. The constructor creates the
 * container and reads the stream into it through factory.get for that class. The getter then
 * returns the filled object, or null if there was no stream.
 */
package de.torvatec.android.communicate.rest;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

/**
 * returns a charging station filter container
 */

public class GetChargingstationFilterResult extends com.robotoworks.mechanoid.net.m {
  
  private ChargingstationFilterContainer chargingstationFilterContainer;
  
  public ChargingstationFilterContainer getChargingstationFilterContainer() {
    return chargingstationFilterContainer;
  }
  
  
  public GetChargingstationFilterResult(com.robotoworks.mechanoid.net.d factory, InputStream is) throws IOException {
    com.robotoworks.mechanoid.internal.util.a r = null;
    try {
      if (is != null) {
        // The stream is read through a BufferedReader decoded with the platform default charset.
        r = new com.robotoworks.mechanoid.internal.util.a(new BufferedReader(new InputStreamReader(is, Charset.defaultCharset())));
        chargingstationFilterContainer = new ChargingstationFilterContainer();
        factory.get(ChargingstationFilterContainer.class).read(r, chargingstationFilterContainer);
      }
    } finally {
      // Always runs after the try, with r null whenever the stream was null or wrapping it failed.
      com.robotoworks.mechanoid.util.Closeables.a(r);
    }
  }
}
