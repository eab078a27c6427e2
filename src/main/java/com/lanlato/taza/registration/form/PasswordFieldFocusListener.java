package com.lanlato.taza.registration.form;

import android.view.View;

/**
 * When the password field gets the focus, checks the login already typed and marks it if wrong.
 */
class PasswordFieldFocusListener implements View.OnFocusChangeListener {
    final LoginFragment owner;

    PasswordFieldFocusListener(LoginFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only on gaining focus. Losing the focus triggers no check.
        if (hasFocus) {
            owner.validateUsername();
        }
    }
}
