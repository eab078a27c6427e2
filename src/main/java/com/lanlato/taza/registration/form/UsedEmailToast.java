/*
 * Shows a long toast saying the email is already in use; posted to the UI thread when registration
 * returns code 409.
 */
package com.lanlato.taza.registration.form;

import android.widget.Toast;

import com.lanlato.taza.R;

class UsedEmailToast implements Runnable {
	final RegistrationCallbackImpl owner;
	UsedEmailToast(RegistrationCallbackImpl owner) {
		this.owner = owner;
	}
	@Override
	public void run() {
		Toast toast = Toast.makeText(owner.fragment.activity, owner.fragment.getText(R.string.registration_used_email), Toast.LENGTH_LONG);
    	toast.show();
	}
}
