package de.torvatec.android.commons.validation;

import java.util.regex.Pattern;

/**
 * The account's password policy: 8 to 30 characters without spaces, at least one letter and one digit.
 */
public final class PasswordValidator {
    /**
     * The lookaheads require an ASCII letter and a digit anywhere in the text. \S{8,30} must cover
     * the whole text, so any whitespace fails. "abcdefg1" passes; "abcdefgh" and "abc 12345" fail.
     */
    private static final Pattern POLICY = Pattern.compile("^(?=.*[A-Za-z])(?=.*\\d)\\S{8,30}$");

    private PasswordValidator() {
    }

    public static boolean isValid(String password) {
        // Null fails instead of throwing.
        return password != null && POLICY.matcher(password).matches();
    }
}
