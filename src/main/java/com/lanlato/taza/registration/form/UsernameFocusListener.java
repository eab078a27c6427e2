/*
 * When the username field loses focus, asks RegistrationFormFragment.usernameStatus for a message
 * id for the entered name. Only the username-correct id clears the error. Any other id is turned
 * into a message with the app name filled in and set as the login input's error.
 */
package com.lanlato.taza.registration.form;

import android.view.View;

import com.lanlato.taza.R;

class UsernameFocusListener implements View.OnFocusChangeListener {

    final RegistrationFormFragment owner;

    UsernameFocusListener(RegistrationFormFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            final RegistrationFormData data = owner.readInput(false);
            int msgId = RegistrationFormFragment.usernameStatus(data.username);
            boolean usernameValid = msgId == R.string.set_username_msg_username_correct;
            if (!usernameValid) {
                String msg = owner.getMessageWithAppName(msgId);
                owner.loginInput.setError(msg);
            } else {
                owner.loginInput.setError(null);
            }
        }
    }

}
