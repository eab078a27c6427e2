/*
 * Builds an alert dialog with one positive OK button whose click calls the listener with this
 * dialog as the first argument and no extra params.
 */
package com.lanlato.taza.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A message with an OK button that hands the dialog to its listener.
 */
public class RegistrationDialog extends AlertDialog {

    public RegistrationDialog(Context context, CharSequence message, final RegistrationDialogListener listener) {
        super(context);
        setMessage(message);
        setButton(BUTTON_POSITIVE, context.getText(android.R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // RegistrationDialog.this refers to the dialog, not to the anonymous click
                // handler.
                listener.onConfirm(RegistrationDialog.this);
            }
        });
    }
}
