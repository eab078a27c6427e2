/*
 * Opens a progress dialog with the logging-in message and stores it in the callbacks'
 * progressDialog, where DismissProgressRunnable later finds and closes it.
 */
package com.lanlato.taza.registration.form;

import android.app.ProgressDialog;

import com.lanlato.taza.R;

class ShowProgressRunnable implements Runnable {
    final LoginViewCallbacks owner;

    ShowProgressRunnable(LoginViewCallbacks owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.progressDialog = ProgressDialog.show(owner.fragment.activity,
                owner.fragment.getText(R.string.profile_progress_title),
                owner.fragment.getText(R.string.registration_loging_in));
    }
}
