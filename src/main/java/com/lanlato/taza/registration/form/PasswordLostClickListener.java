package com.lanlato.taza.registration.form;

import android.view.View;

/**
 * Opens an e-mail to support from the "password lost" link.
 */
class PasswordLostClickListener implements View.OnClickListener {
    final LoginFragment owner;

    PasswordLostClickListener(LoginFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Any view that holds this listener opens the e-mail.
        owner.openSupportEmail();
    }
}
