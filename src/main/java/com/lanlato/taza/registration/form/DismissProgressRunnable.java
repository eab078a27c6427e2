/*
 * Closes the login progress dialog if one is showing and always drops the reference, so a later
 * ShowProgressRunnable starts from null.
 */
package com.lanlato.taza.registration.form;

class DismissProgressRunnable implements Runnable {
    final LoginViewCallbacks owner;

    DismissProgressRunnable(LoginViewCallbacks owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.progressDialog != null && owner.progressDialog.isShowing()) {
            owner.progressDialog.cancel();
        }
        owner.progressDialog = null;
    }
}
