package com.lanlato.taza.registration.form;

import android.content.DialogInterface;

/**
 * Cancelling the activation dialog continues to the next step just like confirming it.
 */
class DialogCancelListener implements DialogInterface.OnCancelListener {

    final RegistrationFormFragment fragment;

    final String userId;
    final String email;

    DialogCancelListener(RegistrationFormFragment fragment, String login, String password) {
        this.fragment = fragment;
        // Stores the password under the field named email, matching ConfirmDialogListener's
        // arguments.
        this.userId = login;
        this.email = password;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        fragment.openNextStep(userId, email, false);
    }


}
