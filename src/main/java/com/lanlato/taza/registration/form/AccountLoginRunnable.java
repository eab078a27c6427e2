package com.lanlato.taza.registration.form;

import com.lanlato.taza.registration.account.AccountCredentials;
import com.lanlato.taza.registration.account.AccountInfo;
import com.lanlato.taza.sip.SipUtils;

class AccountLoginRunnable implements Runnable {
    final LoginViewCallbacks owner;
    final AccountCredentials credentials;
    final AccountInfo accountInfo;
    final String countryCode;
    final String login;

    AccountLoginRunnable(LoginViewCallbacks owner, AccountCredentials credentials, AccountInfo accountInfo,
            String countryCode, String login) {
        this.owner = owner;
        this.credentials = credentials;
        this.accountInfo = accountInfo;
        this.countryCode = countryCode;
        this.login = login;
    }

    @Override
    public void run() {
        // isNumericLogin is evaluated when this runs, not when the login was sent, so a changed
        // input can select the other branch.
        if(!owner.fragment.isNumericLogin()) // username login
        {
            // An id login saves the login as the display name and no registration user name.
            owner.fragment.registerExistingAccount(credentials, accountInfo, countryCode, login, "");
        }

        else // phonenumber login
        {
            // A number login saves md5(login + country code) as the registration user name, which
            // is then also the display name.
            owner.fragment.registerExistingAccount(credentials, accountInfo, countryCode, "", SipUtils.buildSipPassword(login, countryCode));
        }
    }
}
