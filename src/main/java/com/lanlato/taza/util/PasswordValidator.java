package com.lanlato.taza.util;

import com.lanlato.taza.R;

/**
 * The rules for ids and passwords.
 */
public class PasswordValidator {

    /** At least 6 characters, no spaces. */
    public static boolean isValidPassword(String password) {
        // Length counts UTF-16 chars. Only the space character is barred, so tabs pass.
        return password != null && password.length() >= 6 && !password.contains(" ");
    }

    /**
     * An id is 4 to 20 letters, digits, '.' or '_', starting with a letter. Returns the string id of
     * set_username_msg_username_correct, or of the message telling what is wrong.
     */
    public static int getUsernameStatus(String username) {
        // The checks run in order and the first failure wins: "1 a" is reported as too short.
        if (username == null || username.length() < 4) {
            return R.string.set_username_msg_too_short;
        }
        if (username.length() > 20) {
            return R.string.set_username_msg_too_long;
        }
        // isLetter accepts letters outside ASCII, but the next check rejects them. "é1234"
        // therefore gets bad_chars.
        if (!Character.isLetter(username.charAt(0))) {
            return R.string.set_username_msg_first_letter;
        }
        if (!username.matches("[A-Za-z0-9._]+")) {
            return R.string.set_username_msg_bad_chars;
        }
        return R.string.set_username_msg_username_correct;
    }
}
