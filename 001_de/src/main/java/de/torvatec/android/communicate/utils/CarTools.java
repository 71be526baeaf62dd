package de.torvatec.android.communicate.utils;

/**
 * Tool functions relating to car stuff specific features
 */
public class CarTools {

  private static String VEHICLE_BODY_TYPE_I12 = "I12";

  /**
   * Case-insensitive match. A null body type yields false rather than throwing.
   */
  public static boolean isBodyTypeI12(String bodyType) {
    return bodyType != null && bodyType.equalsIgnoreCase(VEHICLE_BODY_TYPE_I12);
  }
}
