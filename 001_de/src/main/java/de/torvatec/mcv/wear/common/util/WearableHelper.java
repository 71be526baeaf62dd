package de.torvatec.mcv.wear.common.util;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WearableHelper {

    ///< Removes the device id from the given name if it exists.
    public static String removeDeviceID(String deviceName) {
        // Copied into a LinkedList because the list from Arrays.asList is fixed-size and remove
        // would throw.
        List<String> subStrings = new LinkedList<>(Arrays.asList(deviceName.split(" ")));
        // Only the last word is checked, e.g. "Watch 4A2F" becomes "Watch"; names without such a
        // suffix come back unchanged.
        if (containsNumbersAndCharacters(subStrings.get(subStrings.size()-1))) {
            subStrings.remove(subStrings.size() - 1);
        }

        return TextUtils.join(" ", subStrings);
    }

    ///< Checks that the given 4-character string contains both digits and upper-case letters.
    private static boolean containsNumbersAndCharacters(String text) {
        if (text.length() == 4) {
            // Lower-case letters do not count.
            Pattern p = Pattern.compile("(([A-Z].*[0-9])|([0-9].*[A-Z]))");
            Matcher m = p.matcher(text);
            return m.find();
        } else {
            return false;
        }
    }
}
