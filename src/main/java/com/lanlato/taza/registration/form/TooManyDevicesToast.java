/*
 * Shows the too-many-devices message as a long toast, with the app name filled into its format
 * argument; LoginViewCallbacks.onTooManyDevices posts it to the UI thread.
 */
package com.lanlato.taza.registration.form;

import android.widget.Toast;

import com.lanlato.taza.R;

class TooManyDevicesToast implements Runnable {
    final LoginViewCallbacks owner;

    TooManyDevicesToast(LoginViewCallbacks owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Toast.makeText(
                owner.fragment.activity,
                owner.fragment.getString(R.string.registration_too_many_devices,
                        owner.fragment.getString(R.string.app_name)),
                Toast.LENGTH_LONG).show();
    }
}
