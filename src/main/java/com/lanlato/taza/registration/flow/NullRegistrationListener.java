/*
 * Implements every AccountControllerListener callback with an empty body, so RegistrationHandler
 * can call its listener without null checks when it is built with only a Context. With it in
 * place, registration, login, step two, polling and feedback still run and still write saved
 * state, but none of their outcomes reach any code. Swap in a real listener through the
 * two-argument RegistrationHandler constructor to observe results.
 */
package com.lanlato.taza.registration.flow;

import com.lanlato.taza.registration.account.AccountCredentials;
import com.lanlato.taza.registration.account.AccountInfo;

class NullRegistrationListener implements AccountControllerListener {
	final RegistrationHandler registration;
	
	NullRegistrationListener(RegistrationHandler registration) {
		this.registration = registration;
	}

	/**
	 * Reached for a 500 reply in both step one and step two.
	 */
	@Override
	public void onServerError() {
	}

	@Override
	public void onAlreadyRegistered() {
	}

	@Override
	public void onStepTwoFailed() {
	}

	@Override
	public void onUnknownResponse() {
	}

	@Override
	public void onForbidden() {
	}

	@Override
	public void onStepTwoResponse() {
	}

	@Override
	public void onSmsResult(Boolean isSuccessFull) {
	}

	@Override
	public void onWaitingForSms() {
	}

	/**
	 * The only result callback FeedbackThread makes; here a feedback post's outcome is dropped.
	 */
	@Override
	public void onFeedbackResult(boolean isSuccessFull) {
	}

	@Override
	public void onSuccess() {
	}

	@Override
	public void onCodeAlreadySent() {
	}

	@Override
	public void onCodeRequired() {
	}

	@Override
	public void onRejected() {
	}

	@Override
	public void onInvalidNetInfo() {
	}

	@Override
	public void onTooMany() {
	}

	@Override
	public void onNetInfoValid(AccountCredentials credentials, AccountInfo info, String countryCode, String phoneNumber) {
	}

	/**
	 * Reached from saveNetInfo after a step-two JSON or "200" reply, before the 1100 state is
	 * stored.
	 */
	@Override
	public void onNetInfoSaved(AccountCredentials credentials, AccountInfo info, String countryCode, String phoneNumber) {
	}

	@Override
	public void onStepTwoRejected() {
	}

	@Override
	public void onBadNumber() {
	}

	@Override
	public void onBlockedNumber() {
	}

	@Override
	public void onRateLimited() {
	}

	@Override
	public void onConnectionError() {
	}

	@Override
	public void onRequestCancelled() {
	}

	/**
	 * Called by scheduleRetry once the total retry delay is spent and no further check is queued.
	 */
	@Override
	public void onRequestTimeout() {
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

	@Override
	public void onAccountExists(Boolean exists) {
	}

	@Override
	public void onCodeSent() {
	}

	@Override
	public void onCheckChanged(boolean isChecked) {
	}

	@Override
	public void onCallRequested() {
	}

	@Override
	public void onCallStarted() {
	}

	@Override
	public void onCallFinished() {
	}

	@Override
	public void onVerificationFailed() {
	}

	@Override
	public void onVerificationSucceeded() {
	}

	@Override
	public void onActivationRequired() {
	}

	@Override
	public void onAccountRegistered(AccountCredentials credentials, AccountInfo info, String countryCode, String phoneNumber) {
	}

	@Override
	public void onPasswordSent() {
	}

	@Override
	public void onAccountRestored(AccountCredentials credentials, AccountInfo info, String username, String password) {
	}

	@Override
	public void onAuthRetry() {
	}

}
