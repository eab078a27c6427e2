/*
 * Turns the keyboard's Done, Go or Send action into a click on the owner's next button, so
 * submitting from the keyboard runs the same code as tapping it. Other actions return false and
 * are left to the default handling.
 */
package com.lanlato.taza.registration.form;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SubmitOnEditorActionListener implements TextView.OnEditorActionListener {
    final RegistrationFormFragment owner;

    SubmitOnEditorActionListener(RegistrationFormFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        if (actionId == EditorInfo.IME_ACTION_DONE
                || actionId == EditorInfo.IME_ACTION_GO
                || actionId == EditorInfo.IME_ACTION_SEND) {
            handled = true;
            owner.nextButton.performClick();
        }
        return handled;
    }

}
