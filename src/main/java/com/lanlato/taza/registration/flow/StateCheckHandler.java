/*
 * Handles each what 1 message, queued by sendDelayedRetry after its delay, by starting a new
 * thread that checks state with the message's StateListener. Other messages are ignored, and the
 * network call stays off this Handler's thread.
 */
package com.lanlato.taza.registration.flow;

import android.os.Handler;
import android.os.Message;

class StateCheckHandler extends Handler {
	
	final RegistrationHandler registrationHandler;

	StateCheckHandler(RegistrationHandler registrationHandler) {
		this.registrationHandler = registrationHandler;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case (1):
				StateListener callback = (StateListener) msg.obj;
				SmsStateCheck stateCheck = new SmsStateCheck(callback);
				new Thread(new StateCheckTask(this, stateCheck)).start();
				break;
			default:
				break;
		}
	}
}
