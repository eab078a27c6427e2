/*
 * Next button: without a selected currency it only flags the currency error. Otherwise it moves
 * focus off the email field, hides the keyboard and, if the email is valid, switches to mode 2;
 * this check shows no toast.
 */
package com.lanlato.taza.registration.form;

import android.view.View;

class NextClickListener implements View.OnClickListener {
	
	final RegistrationFormFragment fragment;
	NextClickListener(RegistrationFormFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onClick(View v) {
		if(!fragment.isCurrencySelected()) {
			fragment.setCurrencyError(true);
		} else {
			fragment.emailInput.clearFocus();
			fragment.backButton.requestFocus();
			fragment.hideKeyboard();
			String email = fragment.emailInput.getText().toString();
			if(fragment.validateEmail(email, false)) {
				fragment.stepTracker.setMode(2);
			}
		}
	}

}
