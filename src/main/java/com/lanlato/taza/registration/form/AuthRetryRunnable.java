package com.lanlato.taza.registration.form;

/**
 * Sends the login form again, as a tap on its button does.
 */
class AuthRetryRunnable implements Runnable {
    final LoginControllerListener owner;

    AuthRetryRunnable(LoginControllerListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // performClick runs the button's own listener, so a retry takes exactly the path of a tap.
        owner.fragment.passwordButton.performClick();
    }
}
