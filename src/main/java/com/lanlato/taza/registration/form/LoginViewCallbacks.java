/*
 * Implements the RegistrationView that LoginFragment hands to its RegistrationRequester, turning
 * request events into toasts, a progress dialog and the account save path. The progressDialog
 * field is shared by ShowProgressRunnable, which creates it, and DismissProgressRunnable, which
 * closes it and sets it to null, so onStart is paired with a later onEnd. showProgress,
 * hideProgress and onLoginSuccess forward to onStart, onEnd and onAccount.
 */
package com.lanlato.taza.registration.form;

import android.app.ProgressDialog;

import com.lanlato.taza.registration.account.AccountCredentials;
import com.lanlato.taza.registration.account.AccountInfo;

/**
 * Each callback that changes the UI posts a Runnable through fragmentHelper, because the requester may
 * call it from a background thread.
 */
class LoginViewCallbacks implements RegistrationView {
    /**
     * Set by ShowProgressRunnable and reset to null by DismissProgressRunnable, both posted to the
     * UI thread.
     */
    ProgressDialog progressDialog;
    final LoginFragment fragment;

    LoginViewCallbacks(LoginFragment loginFragment) {
        this.fragment = loginFragment;
    }


    @Override
    public void onRequestCancelled() {

    }


    @Override
    public void onRequestTimeout() {

    }

    @Override
    public void onConnectionError() {
        // A connection error shows a toast, while onServerError below does nothing.
        fragment.fragmentHelper.runOnUiThread(new LoginConnectionErrorToast(this), "onConnectionError");
    }



    @Override
    public void onServerError() {

    }

    @Override
    public void onAccount(AccountCredentials credentials, AccountInfo info, String countryCode, String login) {
        // AccountLoginRunnable then saves the account, choosing the display name or the hashed
        // registration user name by whether the login is numeric.
        fragment.fragmentHelper.runOnUiThread(new AccountLoginRunnable(this, credentials, info, countryCode, login),
                "onAccount");
    }

    @Override
    public void onWrongUserPass() {
        fragment.fragmentHelper.runOnUiThread(new WrongPasswordToast(this), "onWrongUserPass");
    }

    @Override
    public void onStatus(String string) {

    }

    @Override
    public void onInfo(String string) {

    }

    @Override
    public void onWarning(String string) {

    }

    @Override
    public void onProgress(String login, String password) {

    }

    @Override
    public void onNotActivated() {
        fragment.fragmentHelper.runOnUiThread(new NotActivatedToast(this), "onNotActivated");
    }

    @Override
    public void onEnd() {
        fragment.fragmentHelper.runOnUiThread(new DismissProgressRunnable(this), "onEnd");
    }

    @Override
    public void onStart() {
        fragment.fragmentHelper.runOnUiThread(new ShowProgressRunnable(this), "onStart");
    }


    @Override
    public void onTooManyDevices() {
        fragment.fragmentHelper.runOnUiThread(new TooManyDevicesToast(this), "onTooManyDevices");
    }

    @Override
    public void onRegistrationReset() {

    }

    @Override
    public void onLoginReset() {

    }

    @Override
    public void onLoginDone() {

    }

    @Override
    public void onLoginSuccess(AccountCredentials onNet, AccountInfo offNet, String countryCode, String loginOrEmail) {
        // A successful login takes the same path as onAccount, with offNet passed where onAccount
        // expects the account info.
        onAccount(onNet, offNet, countryCode, loginOrEmail);
    }

    @Override
    public void onUsedVippieId(String id) {

    }

    @Override
    public void onUsedEmail(String email) {

    }

    @Override
    public void onWrongEmail(String email) {

    }

    @Override
    public void onWaitingForActivation(String id, String password) {

    }

    @Override
    public void onSkip() {

    }

    @Override
    public void onBackPressed() {

    }

    @Override
    public void showProgress() {
        // showProgress and hideProgress are aliases of onStart and onEnd, so they share the same
        // dialog.
        onStart();
    }

    @Override
    public void hideProgress() {
        onEnd();
    }

}
