/*
 * Callbacks for phone number registration, login and feedback. They may arrive on a worker thread.
 * StatusListener shows how these are handled: it maps outcomes to messages posted to the UI
 * thread, and hands any account it receives to RegistrationActivity2 to save.
 */
package com.lanlato.taza.registration.flow;

import com.lanlato.taza.registration.account.AccountCredentials;
import com.lanlato.taza.registration.account.AccountInfo;

/**
 * Outcomes of the phone number registration, login and feedback. They may come on a worker thread.
 */
public interface AccountControllerListener {

	void onServerError();

	void onConnectionError();

	void onRequestCancelled();

	void onRequestTimeout();

	void onAlreadyRegistered();

	void onStepTwoFailed();

	void onUnknownResponse();

	void onForbidden();

	void onStepTwoResponse();

	/**
	 * This is a boxed Boolean. StatusListener unboxes it, so callers reaching that listener must
	 * pass a non-null value.
	 */
	void onSmsResult(Boolean isSuccessFull);

	void onWaitingForSms();

	void onFeedbackResult(boolean isSuccessFull);

	void onSuccess();

	void onCodeAlreadySent();

	void onCodeRequired();

	void onRejected();

	void onInvalidNetInfo();

	void onTooMany();

	/**
	 * This and onNetInfoSaved carry the same account data. StatusListener treats them alike: it
	 * saves the account and opens the main screen.
	 */
	void onNetInfoValid(AccountCredentials credentials, AccountInfo info, String countryCode, String phoneNumber);

	void onNetInfoSaved(AccountCredentials credentials, AccountInfo info, String countryCode, String phoneNumber);

	void onStepTwoRejected();

	void onBadNumber();

	void onBlockedNumber();

	void onRateLimited();

	void onNumberRequired();

	void onNumberInvalid();

	void onCodeRequested();

	void onCodeInvalid();

	/**
	 * This is also boxed, so it may be null unless the caller rules that out.
	 */
	void onAccountExists(Boolean exists);

	void onCodeSent();

	void onCheckChanged(boolean isChecked);

	void onCallRequested();

	void onCallStarted();

	void onCallFinished();

	void onVerificationFailed();

	void onVerificationSucceeded();

	void onActivationRequired();

	void onAccountRegistered(AccountCredentials credentials, AccountInfo info, String countryCode, String phoneNumber);

	void onPasswordSent();

	/**
	 * Unlike the other account callbacks, the last two strings here are a username and a password,
	 * not a country code and a phone number.
	 */
	void onAccountRestored(AccountCredentials credentials, AccountInfo info, String username, String password);

	void onAuthRetry();
}
