/*
 * Runnable that shows a long toast about a failed internet connection on the fragment's activity;
 * RegistrationCallbackImpl posts it through runOnUiThread.
 */
package com.lanlato.taza.registration.form;

import android.widget.Toast;

import com.lanlato.taza.R;

class ConnectionErrorToast implements Runnable {
	final RegistrationCallbackImpl owner;
	ConnectionErrorToast(RegistrationCallbackImpl owner) {
		this.owner = owner;
	}
	@Override
	public void run() {
		Toast toast = Toast.makeText(owner.fragment.activity, owner.fragment.getText(R.string.registration_problem_with_internet_connection), Toast.LENGTH_LONG);
    	toast.show();
	}
}
