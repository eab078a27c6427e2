/*
 * Shows a long toast saying the chosen id is taken, with the app name formatted into the message;
 * posted when registration returns code 408.
 */
package com.lanlato.taza.registration.form;

import android.widget.Toast;

import com.lanlato.taza.R;

class UsedVippieIdToast implements Runnable {
	final RegistrationCallbackImpl owner;
	UsedVippieIdToast(RegistrationCallbackImpl owner) {
		this.owner = owner;
	}
	@Override
	public void run() {
		String msg = owner.fragment.getString(R.string.registration_used_vippie_id, owner.fragment.getString(R.string.app_name));
		Toast toast = Toast.makeText(owner.fragment.activity, msg, Toast.LENGTH_LONG);
    	toast.show();
	}
}
