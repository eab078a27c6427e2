package com.lanlato.taza.sip;

import com.lanlato.taza.util.StringUtils;

/**
 * SIP number and password rules.
 */
public class SipUtils {

    /** A number is internal when it is made of digits only, with an optional leading '+'. */
    public static boolean isInternalNumber(String number) {
        // Null gives false. "+123" and "123" pass, while "+", "" and "12-3" fail.
        return number != null && number.matches("\\+?\\d+");
    }

    /** The SIP password is the MD5 of the password followed by the user name. */
    public static String buildSipPassword(String password, String username) {
        // For example, password "abc" and user name "bob" give md5("abcbob"). Swapping the
        // arguments gives a different hash.
        return StringUtils.md5(password + username);
    }
}
