/*
 * Shows a long toast with the not-activated message; LoginViewCallbacks.onNotActivated posts it to
 * the UI thread.
 */
package com.lanlato.taza.registration.form;

import android.widget.Toast;

import com.lanlato.taza.R;

class NotActivatedToast implements Runnable {
    final LoginViewCallbacks owner;

    NotActivatedToast(LoginViewCallbacks owner) {
        this.owner = owner;
    }

    @Override
    public void run()
    {
        Toast.makeText(owner.fragment.activity, owner.fragment.getText(R.string.registration_not_activated), Toast.LENGTH_LONG).show();
    }
}
