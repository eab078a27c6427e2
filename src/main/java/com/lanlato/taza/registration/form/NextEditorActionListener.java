/*
 * On the login form, the send, done and go keyboard actions click the password button and are
 * consumed; any other action returns false, which leaves the default handling in place.
 */
package com.lanlato.taza.registration.form;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class NextEditorActionListener implements TextView.OnEditorActionListener {

    final LoginFragment host;

    NextEditorActionListener(LoginFragment host) {
        this.host = host;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEND
                || actionId == EditorInfo.IME_ACTION_DONE
                || actionId == EditorInfo.IME_ACTION_GO) {
            host.passwordButton.performClick();
            return true;
        }
        return false;
    }

}
