/*
 * Runs one state check on its own thread, reading the udid from RegistrationHandler when it runs
 * rather than when it was scheduled.
 */
package com.lanlato.taza.registration.flow;

class StateCheckTask implements Runnable {
	
	final StateCheckHandler handler;
	final SmsStateCheck stateCheck;

	StateCheckTask(StateCheckHandler handler, SmsStateCheck stateCheck) {
		this.handler = handler;
		this.stateCheck = stateCheck;
	}

	@Override
	public void run() {
		stateCheck.checkState(handler.registrationHandler.udid);
	}
}
