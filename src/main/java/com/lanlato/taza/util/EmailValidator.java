package com.lanlato.taza.util;

import java.util.regex.Pattern;

/**
 * Checks the form of e-mail addresses.
 */
public class EmailValidator {

    private static final Pattern EMAIL = Pattern.compile("^[^@\\s]+@[^@\\s]+$");

    /** One "@" with text on both sides, no spaces; the server checks the rest. */
    public static boolean isValid(String email) {
        return email != null && EMAIL.matcher(email).matches();
    }
}
