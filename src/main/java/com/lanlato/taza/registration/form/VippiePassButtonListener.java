/*
 * Handles the login button: hides the keyboard, then passes the typed login and password to the
 * owning fragment only if its form check passes.
 */
package com.lanlato.taza.registration.form;

import android.view.View;

/**
 * Sends the login form when it is valid.
 */
class VippiePassButtonListener implements View.OnClickListener {
    final LoginFragment owner;

    VippiePassButtonListener(LoginFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden even when the form turns out invalid.
        owner.hideKeyboard();
        if (owner.isFormValid()) {
            owner.submitCredentials(owner.loginUserField.getText().toString(), owner.passwordField.getText().toString());
        }
    }
}
