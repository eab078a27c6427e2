package com.lanlato.taza.registration.form;

import android.widget.Toast;

import com.lanlato.taza.R;

/**
 * Shows the connection-error message as a long toast on the UI thread.
 */
class LoginConnectionErrorToast implements Runnable {
    final LoginViewCallbacks owner;

    LoginConnectionErrorToast(LoginViewCallbacks loginViewCallbacks) {
        // Only the callbacks object is kept. The fragment is read from it when the toast runs, not
        // here.
        this.owner = loginViewCallbacks;
    }

    @Override
    public void run() {
        // The text comes from the fragment's resources, so the fragment must still be attached
        // when this runs.
        Toast.makeText(owner.fragment.activity, owner.fragment.getText(R.string.registration_problem_with_internet_connection),
                Toast.LENGTH_LONG).show();
    }
}
