/*
 * When the email field loses focus, rereads the form and checks the entered address with the
 * owner's isValidEmail. A failed check sets the invalid-email error on the email input and a pass
 * clears it; gaining focus does nothing.
 */
package com.lanlato.taza.registration.form;

import android.view.View;

import com.lanlato.taza.R;

class EmailFocusListener implements View.OnFocusChangeListener {
    final RegistrationFormFragment owner;

    EmailFocusListener(RegistrationFormFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            final RegistrationFormData data = owner.readInput(false);
            boolean emailValid = owner.isValidEmail(data.email);
            if (!emailValid) {
                owner.emailInput.setError(owner
                        .getString(R.string.registration_invalid_email));
            } else {
                owner.emailInput.setError(null);
            }
        }
    }

}
