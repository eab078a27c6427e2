package com.lanlato.taza.registration;

import android.view.View;

/**
 * Opens the privacy page of the fragment on click.
 */
class RegistrationPrivacyClickListener implements View.OnClickListener {
	
	final RegistrationBaseFragment fragment;

	RegistrationPrivacyClickListener(RegistrationBaseFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.openPrivacy();
	}
}
