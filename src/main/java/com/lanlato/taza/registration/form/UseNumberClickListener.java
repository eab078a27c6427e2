/*
 * Forwards the use-number button click to the fragment's listener, the activity cast in onAttach.
 */
package com.lanlato.taza.registration.form;

import android.view.View;

class UseNumberClickListener implements View.OnClickListener {
	final RegistrationFormFragment fragment;
	
	UseNumberClickListener(RegistrationFormFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.listener.onUseNumberSelected();
	}
}
