/*
 * Clears both password fields and switches the fragment's step tracker back to mode 1 when the
 * back button is clicked.
 */
package com.lanlato.taza.registration.form;

import android.view.View;

class BackClickListener implements View.OnClickListener {
	final RegistrationFormFragment fragment;
	
	BackClickListener(RegistrationFormFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.passwordInput.setText("");
		fragment.passwordConfInput.setText("");
		fragment.stepTracker.setMode(1);
	}
}
