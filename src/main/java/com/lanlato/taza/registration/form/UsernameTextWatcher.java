/*
 * Keeps the login form in step with the login field. After every edit, the form mode is recomputed
 * in the owning fragment; the before and during callbacks do nothing.
 */
package com.lanlato.taza.registration.form;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Updates the form's rows after each change of the login field.
 */
class UsernameTextWatcher implements TextWatcher {
    final LoginFragment owner;

    UsernameTextWatcher(LoginFragment owner) {
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs after the Editable already holds the new text, so the field's text is final when
        // updateFormMode runs.
        owner.updateFormMode();
    }
}
