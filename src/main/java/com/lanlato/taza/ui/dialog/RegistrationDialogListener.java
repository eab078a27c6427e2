package com.lanlato.taza.ui.dialog;

/**
 * Told when the user confirms a registration dialog.
 */
public interface RegistrationDialogListener {
    /**
     * params is empty when the call comes from RegistrationDialog's OK button.
     */
    void onConfirm(RegistrationDialog dialog, Object... params);
}
