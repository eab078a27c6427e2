package com.lanlato.taza.registration.form;

import com.lanlato.taza.registration.account.AccountCredentials;
import com.lanlato.taza.registration.account.AccountInfo;

/**
 * Saves the account that a number login brought, as AccountLoginRunnable saves an id login's: the
 * country code and the number as display name.
 */
class AccountRegisterRunnable implements Runnable {
    /**
     * Every value is captured at construction, and run uses only these.
     */
    final LoginControllerListener owner;
    final AccountCredentials credentials;
    final AccountInfo accountInfo;
    final String countryCode;
    final String phoneNumber;

    AccountRegisterRunnable(LoginControllerListener owner, AccountCredentials credentials, AccountInfo accountInfo,
            String countryCode, String phoneNumber) {
        this.owner = owner;
        this.credentials = credentials;
        this.accountInfo = accountInfo;
        this.countryCode = countryCode;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public void run() {
        // The trailing empty string is passed for every number login.
        owner.fragment.registerExistingAccount(credentials, accountInfo, countryCode, phoneNumber, "");
    }
}
