package com.lanlato.taza.registration.form;

import com.lanlato.taza.registration.RegistrationListener;
import com.lanlato.taza.registration.account.AccountCredentials;
import com.lanlato.taza.registration.account.AccountInfo;

/**
 * Used to handle visual representation of registration process.
 */
public interface RegistrationView extends RegistrationListener {

    /** Called when all data is collected and user can be registered. */
    void onAccount(AccountCredentials credentials, AccountInfo info, String countryCode, String login);

    /**
     * Methods here may be called off the UI thread; the implementation shown moves its UI work
     * onto the UI thread.
     */
    void onStatus(String string);

    void onProgress(String login, String password);

    void onInfo(String string);

    void onWarning(String string);

    void onWrongUserPass();

    void onNotActivated();

    void onTooManyDevices();

    /**
     * onStart and onEnd bracket a request; the implementation shown uses them to show and dismiss
     * progress.
     */
    void onEnd();

    void onStart();

}
