package com.lanlato.taza.registration.form;

/**
 * Opens the activation dialog on the UI thread with the given id and password.
 */
class WaitingForActivationTask implements Runnable {
	final RegistrationCallbackImpl callback;
	final String userId;
	final String password;
	WaitingForActivationTask(RegistrationCallbackImpl callback, String userId,
			String password) {
		this.callback = callback;
		this.userId = userId;
		this.password = password;
	}
	@Override
	public void run() {
		callback.fragment.showRegistrationDialog(userId, password);
	}
}
