/*
 * Shows a long toast for a wrong user or password; posted for login codes 400 and 406, or for
 * login JSON whose accounts are not valid.
 */
package com.lanlato.taza.registration.form;

import android.widget.Toast;

import com.lanlato.taza.R;

class WrongUserPassToast implements Runnable {
	final RegistrationCallbackImpl owner;
	WrongUserPassToast(RegistrationCallbackImpl owner) {
		this.owner = owner;
	}
	@Override
	public void run() {
		Toast toast = Toast.makeText(owner.fragment.activity, owner.fragment.getText(R.string.registration_wrong_user_pass), Toast.LENGTH_LONG);
    	toast.show();
	}
}
