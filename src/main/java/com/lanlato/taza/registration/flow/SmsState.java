/*
 * Holds one status from SmsStateCheck: the numeric code handleSmsState switches on, the server's
 * label, and the check that produced it.
 */
package com.lanlato.taza.registration.flow;

public class SmsState {
	final SmsStateCheck owner;
	
	public int stateCode;
	public String stateName;

	public SmsState(SmsStateCheck owner, String stateName, int stateCode) {
		this.owner = owner;
		this.stateCode = stateCode;
		this.stateName = stateName;
	}
	
	@Override
	public String toString() {
		return "registration state: "+ stateCode + " " + stateName;
	}
	
}
