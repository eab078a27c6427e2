/*
 * When the password field loses focus, rereads the form and checks the password with the owner's
 * validatePassword, passing false as its second argument. A failed check sets the bad-password
 * error on the password input, and a pass clears it.
 */
package com.lanlato.taza.registration.form;

import android.view.View;

import com.lanlato.taza.R;

class PasswordFocusListener implements View.OnFocusChangeListener {
    final RegistrationFormFragment owner;

    PasswordFocusListener(RegistrationFormFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            final RegistrationFormData data = owner.readInput(false);
            boolean passwordValid = owner.validatePassword(data.password, false);
            if (!passwordValid) {
                owner.passwordInput.setError(owner
                        .getString(R.string.registration_password_bad));
            } else {
                owner.passwordInput.setError(null);
            }
        }
    }

}
