/*
 * Receives results from the RegistrationHandler that LoginFragment creates in initAccountManager,
 * and reacts to only a few of them. Connection errors, server errors, auth retries and a
 * registered account each post a Runnable through the fragment's fragmentHelper to the UI thread.
 * Both net-info callbacks reuse the registered-account path, and the other callbacks are empty, so
 * those outcomes change nothing on this screen.
 */
package com.lanlato.taza.registration.form;

import com.lanlato.taza.registration.account.AccountCredentials;
import com.lanlato.taza.registration.account.AccountInfo;
import com.lanlato.taza.registration.flow.AccountControllerListener;

class LoginControllerListener implements AccountControllerListener {
    /**
     * Only the fragment is held; each non-empty callback uses its fragmentHelper to reach the UI
     * thread.
     */
    final LoginFragment fragment;

    LoginControllerListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Cancellation and timeout are ignored here.
     */
    @Override
    public void onRequestCancelled() {
    }


    @Override
    public void onRequestTimeout() {}

    @Override
    public void onConnectionError() {
        // Connection errors get a dialog, built with this listener as its owner.
        fragment.fragmentHelper.runOnUiThread(new ConnectionErrorDialog(this), "onConnectionError");
    }


    @Override
    public void onServerError() {
        // Server errors use a different Runnable than connection errors but pass the same
        // "onConnectionError" label.
        fragment.fragmentHelper.runOnUiThread(new ConnectionErrorNotifier(this), "onConnectionError");

    }

    @Override
    public void onNumberRequired() {

    }

    @Override
    public void onNumberInvalid() {

    }

    @Override
    public void onCodeRequested() {

    }

    @Override
    public void onCodeInvalid() {

    }

    /**
     * Most callbacks from here on are empty; the exceptions are onAccountRegistered, onAuthRetry
     * and the two net-info callbacks.
     */
    @Override
    public void onAccountExists(Boolean exists) {}

    @Override
    public void onCodeSent() {}

    @Override
    public void onCheckChanged(boolean isChecked) {}

    @Override
    public void onCallRequested() {}

    @Override
    public void onCallStarted() {}

    @Override
    public void onCallFinished() {}

    @Override
    public void onVerificationFailed() {}

    @Override
    public void onVerificationSucceeded() {}

    @Override
    public void onActivationRequired() {}

    @Override
    public void onAccountRegistered(AccountCredentials credentials, AccountInfo info, String countryCode, String phoneNumber) {
        // The credentials, info, country code and phone number go unchanged to
        // AccountRegisterRunnable, which runs on the UI thread.
        fragment.fragmentHelper.runOnUiThread(new AccountRegisterRunnable(this, credentials, info, countryCode, phoneNumber),
                "onConnectionError");
    }

    @Override
    public void onPasswordSent() {}

    @Override
    public void onAccountRestored(AccountCredentials credentials, AccountInfo info, String username, String password) {}

    @Override
    public void onAuthRetry() {
        // An auth retry is handled on the UI thread by AuthRetryRunnable.
        fragment.fragmentHelper.runOnUiThread(new AuthRetryRunnable(this), "onConnectionError");
    }

    @Override
    public void onAlreadyRegistered() {}

    @Override
    public void onStepTwoFailed() {}

    @Override
    public void onUnknownResponse() {}

    @Override
    public void onForbidden() {}

    @Override
    public void onStepTwoResponse() {}

    @Override
    public void onSmsResult(Boolean isSuccessFull) {}

    @Override
    public void onWaitingForSms() {}

    @Override
    public void onFeedbackResult(boolean isSuccessFull) {}

    @Override
    public void onSuccess() {}

    @Override
    public void onCodeAlreadySent() {}

    @Override
    public void onCodeRequired() {}

    @Override
    public void onRejected() {}

    @Override
    public void onInvalidNetInfo() {}

    @Override
    public void onTooMany() {}

    @Override
    public void onNetInfoValid(AccountCredentials credentials, AccountInfo info, String countryCode, String phoneNumber) {
        // Valid net info is treated exactly like a registered account.
        onAccountRegistered(credentials, info, countryCode, phoneNumber);
    }

    @Override
    public void onNetInfoSaved(AccountCredentials credentials, AccountInfo info, String countryCode, String phoneNumber) {
        // Saved net info also takes the registered-account path with the same four arguments.
        onAccountRegistered(credentials, info, countryCode, phoneNumber);
    }

    @Override
    public void onStepTwoRejected() {}

    @Override
    public void onBadNumber() {}

    @Override
    public void onBlockedNumber() {}

    @Override
    public void onRateLimited() {}
}
