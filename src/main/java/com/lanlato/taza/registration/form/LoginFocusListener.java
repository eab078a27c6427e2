package com.lanlato.taza.registration.form;

import android.view.View;

/**
 * When the login field is left, picks the country of the number typed in it.
 */
class LoginFocusListener implements View.OnFocusChangeListener {
    final LoginFragment owner;

    LoginFocusListener(LoginFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only on losing focus, so the country is picked once the number has been typed.
        if (!hasFocus) {
            owner.selectCountryForUser();
        }
    }
}
