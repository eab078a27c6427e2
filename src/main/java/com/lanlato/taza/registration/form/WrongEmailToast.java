/*
 * Shows a long toast saying the email is incorrect; the callback posts it to the UI thread when
 * registration returns code 410.
 */
package com.lanlato.taza.registration.form;

import android.widget.Toast;

import com.lanlato.taza.R;

class WrongEmailToast implements Runnable {
	final RegistrationCallbackImpl owner;
	WrongEmailToast(RegistrationCallbackImpl owner) {
		this.owner = owner;
	}
	@Override
	public void run() {
		Toast toast = Toast.makeText(owner.fragment.activity, owner.fragment.getText(R.string.registration_incorrect_email), Toast.LENGTH_LONG);
    	toast.show();
	}
}
