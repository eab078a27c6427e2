// Stands in for the outside library class TransportMode, which can't be had here.
package com.voipswitch.config;

/**
 * Names the SIP transport modes: 0 udp, 1 tcp, 2 tls.
 */
public class TransportMode {
    public static String describe(final int mode) {
        switch (mode) {
            case 0:
                return "udp";
            case 1:
                return "tcp";
            case 2:
                return "tls";
            default:
                return "unknown(" + mode + ")";
        }
    }
}
