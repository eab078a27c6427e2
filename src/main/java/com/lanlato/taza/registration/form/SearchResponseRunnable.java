package com.lanlato.taza.registration.form;

import android.widget.Toast;

import com.lanlato.taza.R;

/**
 * Shows whether the activation post was accepted: only the reply "200" activates the account, and a
 * failed post (null) shows not activated.
 */
class SearchResponseRunnable implements Runnable {
    final LoginFragment owner;
    final String response;

    SearchResponseRunnable(LoginFragment owner, String response) {
        this.owner = owner;
        this.response = response;
    }

    @Override
    public void run() {
        // Any reply other than exactly "200", including null or "200 OK", shows the not-activated
        // message.
        int message = "200".equals(response) ? R.string.registration_activated_account : R.string.registration_not_activated;
        Toast.makeText(owner.activity, owner.getText(message), Toast.LENGTH_LONG).show();
    }
}
