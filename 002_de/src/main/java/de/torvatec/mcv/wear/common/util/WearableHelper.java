package de.torvatec.mcv.wear.common.util;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WearableHelper
{

	/**
	 * Detects and removes the last part of a device name that designates the ID. <br />
	 * e.g. "Nexus 5A2F" will become "Nexus"
	 *
	 * @param displayName
	 *            deviceName which plattform or OEM API returns
	 * @return the deviceName without the ID
	 */
	public static String removeDeviceID(final String displayName)
	{
		// Split on single spaces. The list is copied into a LinkedList because the Arrays.asList
		// result is fixed-size and remove would throw. A name without spaces yields one token.
		final List<String> displayNameList = new LinkedList<String>(Arrays.asList(displayName.split(" ")));

		// Only the last token is tested and removed.
		if (containsNumbersAndCharacters(displayNameList.get(displayNameList.size() - 1)))
		{
			displayNameList.remove(displayNameList.size() - 1);
		}

		return TextUtils.join(" ", displayNameList);
	}

	private static boolean containsNumbersAndCharacters(final String id)
	{
		boolean containsNumbersAndCharacters = false;

		// IDs are 4 characters long
		if (id.length() == 4)
		{
			// Must contain characters [A-Z] and numbers [0-9]
			final Pattern patternIDFormat = Pattern.compile("(([A-Z].*[0-9])|([0-9].*[A-Z]))");
			// Needs at least one uppercase letter and one digit in any order, e.g. "5A2F" matches,
			// while "ABCD", "1234" and "5a2f" do not.
			final Matcher matchIDFormat = patternIDFormat.matcher(id);

			containsNumbersAndCharacters = matchIDFormat.find();
		}
		return containsNumbersAndCharacters;
	}

}
