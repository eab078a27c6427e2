/*
 * The send, done and go keyboard actions on the confirm-password field click the register button,
 * so they run the same validation and request. Other actions return false for default handling.
 */
package com.lanlato.taza.registration.form;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class VippieEditorActionListener implements TextView.OnEditorActionListener {
	final RegistrationFormFragment fragment;
	
	VippieEditorActionListener(RegistrationFormFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_SEND
				|| actionId == EditorInfo.IME_ACTION_DONE
				|| actionId == EditorInfo.IME_ACTION_GO) {
			fragment.vippieButton.performClick();
			return true;
		}
		return false;
	}
}
