/*
 * Forwards each click on the view it is attached to to the activity's onActivityClick.
 */
package com.lanlato.taza.registration.flow;

import android.view.View;

class ActivityClickListener implements View.OnClickListener {
	final RegistrationActivity2 activity;

	ActivityClickListener(RegistrationActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onActivityClick();
	}
}
