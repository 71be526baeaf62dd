/*
 * Looks up the app's package name through the package manager and returns the text "(error)" when
 * the lookup throws NameNotFoundException.
 */
package de.torvatec.android.mixpanel;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class PackageNameHelper {
    public static String getPackageName(Context context) {
        String packageName = "(error)";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            packageName = packageInfo.packageName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        // Formatting with "%s" gives the name unchanged.
        return String.format("%s", packageName);
    }
}
