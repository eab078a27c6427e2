/*
 * When the register row on the begin screen is clicked, opens activation mode there.
 */
package com.lanlato.taza.registration;

import android.view.View;

class RegisterClickListener implements View.OnClickListener {
	
	final BeginActivity activity;
	
	RegisterClickListener(BeginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.openActivation();
	}

}
