/*
 * Turns one response stream into a ChargingStationContainer. The constructor fills a new container
 * via factory.get(ChargingStationContainer.class).read, and getChargingStationContainer returns
 * it.
 */
package de.torvatec.android.communicate.rest;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

/**
 * returns a chargingstation
 */

public class GetChargingstationResult extends com.robotoworks.mechanoid.net.m {
  
  private ChargingStationContainer chargingStationContainer;
  
  public ChargingStationContainer getChargingStationContainer() {
    return chargingStationContainer;
  }
  
  
  public GetChargingstationResult(com.robotoworks.mechanoid.net.d factory, InputStream is) throws IOException {
    com.robotoworks.mechanoid.internal.util.a r = null;
    try {
      // Without a stream no container is created, so the getter yields null.
      if (is != null) {
        // The bytes are decoded with the platform default charset.
        r = new com.robotoworks.mechanoid.internal.util.a(new BufferedReader(new InputStreamReader(is, Charset.defaultCharset())));
        chargingStationContainer = new ChargingStationContainer();
        factory.get(ChargingStationContainer.class).read(r, chargingStationContainer);
      }
    } finally {
      // Executes whether reading succeeded or threw.
      com.robotoworks.mechanoid.util.Closeables.a(r);
    }
  }
}
