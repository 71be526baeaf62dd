/*
 * Turns one search response stream into a ChargingStationsContainer. The constructor creates the
 * container and reads the stream into it through factory.get(ChargingStationsContainer.class).
 * getChargingStationsContainer returns the result.
 */
package de.torvatec.android.communicate.rest;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

/**
 * returns filtered chargingstations
 */

public class GetChargingstationSearchResult extends com.robotoworks.mechanoid.net.m {
  
  private ChargingStationsContainer chargingStationsContainer;
  
  public ChargingStationsContainer getChargingStationsContainer() {
    return chargingStationsContainer;
  }
  
  
  public GetChargingstationSearchResult(com.robotoworks.mechanoid.net.d factory, InputStream is) throws IOException {
    com.robotoworks.mechanoid.internal.util.a r = null;
    try {
      // When the stream is null, reading is skipped and the container field stays null.
      if (is != null) {
        // Characters are decoded with the platform default charset.
        r = new com.robotoworks.mechanoid.internal.util.a(new BufferedReader(new InputStreamReader(is, Charset.defaultCharset())));
        chargingStationsContainer = new ChargingStationsContainer();
        factory.get(ChargingStationsContainer.class).read(r, chargingStationsContainer);
      }
    } finally {
      // Runs on every exit path, with r null if no reader was created.
      com.robotoworks.mechanoid.util.Closeables.a(r);
    }
  }
}
