package com.lanlato.taza.util;

import java.util.regex.Pattern;

/**
 * Checks the form of e-mail addresses.
 */
public class EmailValidator {

    private static final Pattern EMAIL = Pattern.compile("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$");

    /** One "@" with a name before it and a dotted domain after it, no spaces. */
    public static boolean isValid(String email) {
        return email != null && EMAIL.matcher(email).matches();
    }
}
