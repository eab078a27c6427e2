/*
 * When the login row on the begin screen is clicked, opens registration mode there.
 */
package com.lanlato.taza.registration;

import android.view.View;

class LoginClickListener implements View.OnClickListener {
	final BeginActivity activity;
	
	LoginClickListener(BeginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.openRegistration();
	}

}
