/*
 * Turns one response stream into a ChargingProfileTop. The constructor fills a new instance
 * through factory.get(ChargingProfileTop.class).read, and the getter returns it.
 */
package de.torvatec.android.communicate.rest;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

/**
 * returns a chargingprofile top
 */

public class GetChargingProfileResult extends com.robotoworks.mechanoid.net.m {
  
  private ChargingProfileTop chargingProfileTop;
  
  public ChargingProfileTop getChargingProfileTop() {
    return chargingProfileTop;
  }
  
  
  public GetChargingProfileResult(com.robotoworks.mechanoid.net.d factory, InputStream is) throws IOException {
    com.robotoworks.mechanoid.internal.util.a r = null;
    try {
      // A null stream skips parsing, so getChargingProfileTop returns null rather than an empty
      // object.
      if (is != null) {
        // The bytes are decoded with the platform default charset.
        r = new com.robotoworks.mechanoid.internal.util.a(new BufferedReader(new InputStreamReader(is, Charset.defaultCharset())));
        chargingProfileTop = new ChargingProfileTop();
        factory.get(ChargingProfileTop.class).read(r, chargingProfileTop);
      }
    } finally {
      // Reached on both normal exit and exception; r may be null here.
      com.robotoworks.mechanoid.util.Closeables.a(r);
    }
  }
}
