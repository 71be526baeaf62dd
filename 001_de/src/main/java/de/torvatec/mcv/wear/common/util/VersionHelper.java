/*
 * Reads the app's own version name and package name from the package manager. Each returns the
 * text (error) when the lookup fails.
 */
package de.torvatec.mcv.wear.common.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class VersionHelper {

    public static String getVersionName(Context context) {
        String versionName = "(error)";
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // ignore
        }

        // Formatting with %s turns a null version name into the text null.
        return String.format("%s", versionName);
    }

    public static String getPackage(Context context) {
        String pkgName = "(error)";
        try {
            pkgName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).packageName;
        } catch (PackageManager.NameNotFoundException e) {
            // ignore
        }

        return String.format("%s", pkgName);
    }
}
