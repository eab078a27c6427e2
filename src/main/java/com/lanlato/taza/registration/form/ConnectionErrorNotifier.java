package com.lanlato.taza.registration.form;

import android.widget.Toast;

import com.lanlato.taza.R;

/**
 * Shows the server error message as a long toast; it runs on the UI thread.
 */
class ConnectionErrorNotifier implements Runnable {
    final LoginControllerListener owner;

    ConnectionErrorNotifier(LoginControllerListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Despite the class name, this shows the server-error text, not the connection-error text.
        Toast.makeText(owner.fragment.activity, owner.fragment.getText(R.string.registration_server_error), Toast.LENGTH_LONG).show();
    }
}
