/*
 * When the confirmation field loses focus, rereads the form with readInput(false) and uses the
 * owner's passwordsMatch check to set or clear the mismatch error on the confirmation input.
 * Nothing is checked when focus is gained, and an earlier error is cleared once the two values
 * match.
 */
package com.lanlato.taza.registration.form;

import android.view.View;

import com.lanlato.taza.R;

class ConfirmPasswordFocusListener implements View.OnFocusChangeListener {
    final RegistrationFormFragment owner;

    ConfirmPasswordFocusListener(RegistrationFormFragment registrationFormFragment) {
        this.owner = registrationFormFragment;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            final RegistrationFormData data = owner.readInput(false);
            boolean passwordsMatch = owner.passwordsMatch(data.password,
                    data.passwordConfirm);
            if (!passwordsMatch) {
                owner.passwordConfInput.setError(owner
                        .getString(R.string.registration_password_not_match));
            } else {
                owner.passwordConfInput.setError(null);
            }
        }
    }

}
