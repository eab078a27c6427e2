/*
 * When the activation dialog is cancelled, still opens the next step with the given id and
 * password, as confirming does, without finishing the activity.
 */
package com.lanlato.taza.registration.form;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnCancelListener {

    final RegistrationFormFragment fragment;

    final String userId;
    final String password;

    DialogCancelListener(RegistrationFormFragment fragment, String login, String password) {
        this.fragment = fragment;
        this.userId = login;
        this.password = password;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        fragment.openNextStep(userId, password, false);
    }


}
