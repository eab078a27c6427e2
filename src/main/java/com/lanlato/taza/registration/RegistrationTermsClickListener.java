package com.lanlato.taza.registration;

import android.view.View;

/**
 * Opens the terms page of the fragment on click.
 */
class RegistrationTermsClickListener implements View.OnClickListener {
	
	final RegistrationBaseFragment fragment;

	RegistrationTermsClickListener(RegistrationBaseFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.openTerms();
	}
}
