/*
 * Submits the registration: hides the keyboard, then reads and fully validates the form, which
 * toasts the first failure. Only valid data is sent, together with the selected currency.
 */
package com.lanlato.taza.registration.form;

import android.view.View;

class VippieButtonClickListener implements View.OnClickListener {
	final RegistrationFormFragment fragment;
	
	VippieButtonClickListener(RegistrationFormFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.hideKeyboard();
		RegistrationFormData data = fragment.readInput(true);
		if (data.valid) {
			fragment.requester.register(data.username, data.password, data.email, fragment.getSelectedCurrency());
		}
	}
}
