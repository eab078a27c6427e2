/*
 * Shows a long toast with the wrong user name or password message;
 * LoginViewCallbacks.onWrongUserPass posts it to the UI thread.
 */
package com.lanlato.taza.registration.form;

import android.widget.Toast;

import com.lanlato.taza.R;

class WrongPasswordToast implements Runnable {
    final LoginViewCallbacks owner;

    WrongPasswordToast(LoginViewCallbacks owner) {
        this.owner = owner;
    }

    @Override
    public void run()
    {
        Toast.makeText(owner.fragment.activity, owner.fragment.getText(R.string.registration_wrong_user_pass), Toast.LENGTH_LONG).show();
    }
}
