/*
 * Checked exception SipManager throws on failed stack calls or unregistered accounts.
 */
package com.lanlato.taza.service.sip;

public class SipException extends Exception {
	public SipException() {
		super();
	}

	public SipException(final String msg) {
		super(msg);
	}
}
