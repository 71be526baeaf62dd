/*
 * Helpers for runtime permission checks. Location counts as granted if either fine or coarse
 * location is granted. Contacts need READ_CONTACTS. The request helper shows a dialog only when
 * that permission is missing.
 */
package de.torvatec.android.communicate.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Helper that simplifies permissions work.
 */
public class PermissionHelper {
  /**
   * Request codes tell results apart in the permission callback, so each code must stay distinct.
   */
  public static final int REQUEST_PERMISSION_LOCATION = 3;
  public static final int REQUEST_PERMISSION_CONTACTS = 4;

  public static boolean hasLocationPermission(Context context) {
    // Coarse-only access also returns true, so callers cannot assume precise location.
    return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
      || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
  }

  public static boolean hasContactPermission(Context context) {
    return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED;
  }

  /**
   * If the permission is already granted, nothing is requested and no result callback follows.
   */
  public static void requestForContactPermission(Activity activity) {
    if (!hasContactPermission(activity)) {
      ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_CONTACTS}, REQUEST_PERMISSION_CONTACTS);
    }
  }
}
