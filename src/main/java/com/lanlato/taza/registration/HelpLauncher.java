/*
 * Builds the dialogs of the registration forms. The three help dialogs share createHelpDialog, and
 * each differs only in its string resource. The activation dialog wraps the activation text with
 * the caller's listener. Each dialog is only created; the caller shows it.
 */
package com.lanlato.taza.registration;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

import com.lanlato.taza.R;
import com.lanlato.taza.ui.dialog.RegistrationDialog;
import com.lanlato.taza.ui.dialog.RegistrationDialogListener;

/**
 * The help and activation dialogs of the registration forms.
 */
public class HelpLauncher {

	public static Dialog createIdHelpDialog(Context context) {
		return createHelpDialog(context, R.string.registration_help_id);
	}

	public static Dialog createPasswordHelpDialog(Context context) {
		return createHelpDialog(context, R.string.registration_help_password);
	}

	public static Dialog createEmailHelpDialog(Context context) {
		return createHelpDialog(context, R.string.registration_help_email);
	}

	public static RegistrationDialog createActivationDialog(Context context, RegistrationDialogListener listener) {
		return new RegistrationDialog(context, context.getText(R.string.registration_activation_sent), listener);
	}

	/**
	 * message is the id of a format string, and the app name fills its first placeholder. A null
	 * OK listener means the button only closes the dialog.
	 */
	private static Dialog createHelpDialog(Context context, int message) {
		return new AlertDialog.Builder(context)
				.setMessage(context.getString(message, context.getString(R.string.app_name)))
				.setPositiveButton(android.R.string.ok, null)
				.create();
	}
}
