package com.lanlato.taza.registration.form;

import com.lanlato.taza.registration.account.AccountCredentials;
import com.lanlato.taza.registration.account.AccountInfo;
import com.lanlato.taza.sip.SipUtils;

class AccountLoginRunnable implements Runnable {
    final LoginViewCallbacks owner;
    final AccountCredentials credentials;
    final AccountInfo accountInfo;
    final String username;
    final String password;

    AccountLoginRunnable(LoginViewCallbacks owner, AccountCredentials credentials, AccountInfo accountInfo,
            String username, String password) {
        this.owner = owner;
        this.credentials = credentials;
        this.accountInfo = accountInfo;
        this.username = username;
        this.password = password;
    }

    @Override
    public void run() {
        // isNumericLogin is evaluated when this runs, not when the login was sent, so a changed
        // input can select the other branch.
        if(!owner.fragment.isNumericLogin()) // username login
        {
            // A username login stores the plain password and an empty SIP password.
            owner.fragment.registerExistingAccount(credentials, accountInfo, username, password, "");
        }

        else // phonenumber login
        {
            // A number login stores no plain password; the SIP password is derived from the
            // password and username.
            owner.fragment.registerExistingAccount(credentials, accountInfo, username, "", SipUtils.buildSipPassword(password, username));
        }
    }
}
