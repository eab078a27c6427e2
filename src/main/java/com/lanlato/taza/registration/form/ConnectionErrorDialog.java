package com.lanlato.taza.registration.form;

import android.app.AlertDialog;

import com.lanlato.taza.R;

/**
 * Shows the connection problem in a dialog; it runs on the UI thread.
 */
class ConnectionErrorDialog implements Runnable {
    final LoginControllerListener owner;

    ConnectionErrorDialog(LoginControllerListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // The fragment's activity must still be running when this runs, or the dialog cannot be
        // shown.
        new AlertDialog.Builder(owner.fragment.activity)
                .setMessage(R.string.registration_problem_with_internet_connection)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
