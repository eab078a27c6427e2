/*
 * Remembers the number and code a polling cycle was started for and passes each SmsState back to
 * RegistrationHandler.handleSmsState, which may queue the next check with a fresh StateCallback.
 */
package com.lanlato.taza.registration.flow;

class StateCallback implements StateListener {
	
	final RegistrationHandler registration;
	final String countryCode;
	final String phoneNumber;
	final String verificationCode;

	StateCallback(RegistrationHandler registration, String countryCode, String phoneNumber, String verificationCode) {
		this.registration = registration;
		this.countryCode = countryCode;
		this.phoneNumber = phoneNumber;
		this.verificationCode = verificationCode;
	}
	
	@Override
	public void onStateResult(String udid, SmsState state) {
		registration.handleSmsState(udid, state, this.countryCode, this.phoneNumber, this.verificationCode);
	}
}
