/*
 * Creates and shows a progress dialog with the login message on the fragment's activity, and
 * stores it in the owner so HideProgressTask can cancel it later.
 */
package com.lanlato.taza.registration.form;

import android.app.ProgressDialog;

import com.lanlato.taza.R;

class ShowProgressTask implements Runnable {
	final RegistrationCallbackImpl owner;
	ShowProgressTask(RegistrationCallbackImpl owner) {
		this.owner = owner;
	}
	@Override
	public void run() {
		owner.progressDialog = ProgressDialog.show(owner.fragment.activity, owner.fragment.getText(R.string.profile_progress_title), owner.fragment.getText(R.string.registration_loging_in));
	}
}
