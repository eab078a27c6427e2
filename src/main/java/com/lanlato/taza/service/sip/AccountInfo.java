/*
 * Mutable per-account SIP fields; accountId starts at -1, meaning not registered.
 */
package com.lanlato.taza.service.sip;

public class AccountInfo {
	int accountId;

	String displayName;

	String userName;

	String domain;

	String authName;

	String host;

	int port;

	int transport;

	public AccountInfo() {
		this.accountId = -1;
	}
}
