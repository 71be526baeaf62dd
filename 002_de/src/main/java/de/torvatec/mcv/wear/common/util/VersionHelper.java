/*
 * Looks up this package's PackageInfo and returns either its versionName or its packageName,
 * falling back to "(error)" when the lookup throws NameNotFoundException.
 */
package de.torvatec.mcv.wear.common.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class VersionHelper
{

	public static String getVersionName(final Context context)
	{
		String version = "(error)";

		try
		{
			PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			version = pInfo.versionName;
		}
		catch (PackageManager.NameNotFoundException e)
		{
		}

		// Formatting with %s turns a null versionName into the text "null" instead of returning
		// null.
		return String.format("%s", version);
	}

	public static String getPackage(final Context context)
	{
		String packageName = "(error)";

		try
		{
			PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			packageName = pInfo.packageName;
		}
		catch (PackageManager.NameNotFoundException e)
		{
		}

		return String.format("%s", packageName);
	}
}
