/*
 * Callbacks for id registration and login. Because they may arrive on a worker thread,
 * implementers must move to the UI thread before touching views.
 */
package com.lanlato.taza.registration;

import com.lanlato.taza.registration.account.AccountCredentials;
import com.lanlato.taza.registration.account.AccountInfo;

/**
 * Outcomes of the id registration and login requests. They may come on a worker thread.
 */
public interface RegistrationListener {

	void onRegistrationReset();

	void onLoginReset();

	void onLoginDone();

	/**
	 * onNet is the login and password; offNet is the off-net account with its server domain and
	 * port.
	 */
	void onLoginSuccess(AccountCredentials onNet, AccountInfo offNet, String countryCode, String loginOrEmail);

	void onWrongUserPass();

	void onUsedVippieId(String id);

	void onUsedEmail(String email);

	void onWrongEmail(String email);

	void onWaitingForActivation(String id, String password);

	void onSkip();

	void onBackPressed();

	void showProgress();

	void hideProgress();

	void onConnectionError();

	void onServerError();

	void onRequestCancelled();

	void onRequestTimeout();
}
