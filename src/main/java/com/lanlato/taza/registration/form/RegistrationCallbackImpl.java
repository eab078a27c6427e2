/*
 * Connects the requester's results to the registration form. Error cases show toasts, a pending
 * activation opens the activation dialog, and progress is shown and hidden; each is posted as a
 * small Runnable through the fragment's helper with runOnUiThread. Many callbacks are left empty,
 * so those events have no visible effect on this form.
 */
package com.lanlato.taza.registration.form;

import android.app.ProgressDialog;

import com.lanlato.taza.registration.account.AccountCredentials;
import com.lanlato.taza.registration.account.AccountInfo;

class RegistrationCallbackImpl implements RegistrationView{
	final RegistrationFormFragment fragment;
	/**
	 * Written only by ShowProgressTask and HideProgressTask, which this class posts through
	 * runOnUiThread.
	 */
	ProgressDialog progressDialog;
	RegistrationCallbackImpl(RegistrationFormFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onRegistrationReset() {
	}
	@Override
	public void onLoginReset() {
	}
	@Override
	public void onConnectionError() {
		// Toasts need the UI thread, but these callbacks arrive from the request thread.
		fragment.fragmentHelper.runOnUiThread(new ConnectionErrorToast(this),
				"onConnectionError");
	}
	@Override
	public void onLoginDone() {
	}
	@Override
	public void onLoginSuccess(AccountCredentials onNet, AccountInfo offNet,
			String countryCode, String loginOrEmail) {
		// Called directly from the thread that delivered the reply, not posted; the empty string
		// fills the last argument.
		fragment.registerActivatedAccount(onNet, offNet, countryCode, loginOrEmail, "");
	}
	@Override
	public void onWrongUserPass() {
		fragment.fragmentHelper.runOnUiThread(new WrongUserPassToast(this),
				"onWrongUserPass");
	}
	@Override
	public void onUsedVippieId(String id) {
		fragment.fragmentHelper.runOnUiThread(new UsedVippieIdToast(this),
				"onUsedVippieId");
	}
	@Override
	public void onUsedEmail(String email) {
		fragment.fragmentHelper.runOnUiThread(new UsedEmailToast(this),
				"onUsedEmail");		
	}
	@Override
	public void onWrongEmail(String email) {
		fragment.fragmentHelper.runOnUiThread(new WrongEmailToast(this),
				"onWrongEmail");
	}
	@Override
	public void onWaitingForActivation(String id, String password) {
		// The id and password travel with the task so that the dialog's confirm and cancel
		// handlers can open the next step with them.
		fragment.fragmentHelper.runOnUiThread(new WaitingForActivationTask(this, id, password),
				"onWaitingForActivation");
	}
	@Override
	public void onSkip() {
	}
	@Override
	public void hideProgress() {
		fragment.fragmentHelper.runOnUiThread(new HideProgressTask(this), "onEnd");
	}
	@Override
	public void showProgress() {
		fragment.fragmentHelper.runOnUiThread(new ShowProgressTask(this), "onStart");
	}
	@Override
	public void onBackPressed() {
	}
	@Override
	public void onServerError() {
	}
	@Override
	public void onRequestCancelled() {
	}
	@Override
	public void onRequestTimeout() {
	}
	@Override
	public void onAccount(AccountCredentials credentials, AccountInfo info, String countryCode, String login) {
	}
	@Override
	public void onStatus(String string) {
	}
	@Override
	public void onProgress(String login, String password) {
	}
	@Override
	public void onInfo(String string) {
	}
	@Override
	public void onWarning(String string) {
	}
	@Override
	public void onNotActivated() {
	}
	@Override
	public void onTooManyDevices() {
	}
	@Override
	public void onEnd() {
	}
	@Override
	public void onStart() {
	}
}
