package com.lanlato.taza.service.sip;

/**
 * The stack listener of the SIP manager; the stand-in stack makes no callbacks.
 */
public class SipListener {
}
