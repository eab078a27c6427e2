package com.lanlato.taza.registration.form;

/**
 * Opens the activation dialog on the UI thread with the given id and second credential.
 */
class WaitingForActivationTask implements Runnable {
	final RegistrationCallbackImpl callback;
	final String userId;
	final String email;
	WaitingForActivationTask(RegistrationCallbackImpl callback, String userId,
			String email) {
		this.callback = callback;
		this.userId = userId;
		this.email = email;
	}
	@Override
	public void run() {
		callback.fragment.showRegistrationDialog(userId, email);
	}
}
