/*
 * AM and PM labels, taken once at class load from the default locale's DateFormatSymbols and
 * shared as constants.
 */
package de.torvatec.mcv.wear.common;

import java.text.DateFormatSymbols;

public class CommonConstants {
  public static final String AM = new DateFormatSymbols().getAmPmStrings()[0];

  public static final String PM = new DateFormatSymbols().getAmPmStrings()[1];

  private CommonConstants() {
    //
    // avoid instantiation
    //
  }
}
