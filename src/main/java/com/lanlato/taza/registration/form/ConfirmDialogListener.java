/*
 * Handles confirmation of the activation dialog by opening the next registration step with the
 * stored id and password, then dismisses the dialog. It passes false, so the current activity is
 * not finished.
 */
package com.lanlato.taza.registration.form;

import com.lanlato.taza.ui.dialog.RegistrationDialog;
import com.lanlato.taza.ui.dialog.RegistrationDialogListener;

class ConfirmDialogListener implements RegistrationDialogListener {

    final RegistrationFormFragment fragment;
    final String userId;
    final String password;

    ConfirmDialogListener(RegistrationFormFragment fragment, String userId, String password) {
        this.fragment = fragment;
        this.userId = userId;
        this.password = password;
    }

    @Override
    public void onConfirm(RegistrationDialog dialog, Object... params) {
        fragment.openNextStep(userId, password, false);
        dialog.dismiss();
    }

}
