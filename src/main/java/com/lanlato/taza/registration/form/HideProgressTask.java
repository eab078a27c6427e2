/*
 * Cancels the owner's progress dialog if it is showing, then clears the field so the next show
 * starts fresh.
 */
package com.lanlato.taza.registration.form;

class HideProgressTask implements Runnable {
	final RegistrationCallbackImpl owner;
	HideProgressTask(RegistrationCallbackImpl owner) {
		this.owner = owner;
	}
	@Override
	public void run() {
		if (owner.progressDialog != null && owner.progressDialog.isShowing()) {
			owner.progressDialog.cancel();
		}
		owner.progressDialog = null;
	}
}
