// Stands in for the outside library class SecurityMode, which can't be had here.
package com.voipswitch.config;

/**
 * Names the transport security modes: 0 none, 1 srtp, 2 zrtp, 3 tls with a CA list.
 */
public class SecurityMode {
    public static String describe(final int mode) {
        switch (mode) {
            case 0:
                return "none";
            case 1:
                return "srtp";
            case 2:
                return "zrtp";
            case 3:
                return "tls with CA list";
            default:
                return "unknown(" + mode + ")";
        }
    }
}
