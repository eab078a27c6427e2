/*
 * Turns each number registration outcome into a string resource on RegistrationActivity2's status
 * line. It does this through showStatus, which posts to the UI thread, so these callbacks may run
 * on a worker thread. Several outcomes share one message: refused, try later, wrong code and
 * unknown response. The two callbacks that bring an account pass it to saveAccount. Outcomes not
 * overridden here go to the base class.
 */
package com.lanlato.taza.registration.flow;

import com.lanlato.taza.R;
import com.lanlato.taza.registration.account.AccountCredentials;
import com.lanlato.taza.registration.account.AccountInfo;

/**
 * Shows each outcome of the number registration on the status line of RegistrationActivity2, and
 * saves the account it brings.
 */
class StatusListener extends NullRegistrationListener {

	final RegistrationActivity2 activity;

	/**
	 * The registration handler is passed to the base class. Only the activity is kept here.
	 */
	StatusListener(RegistrationActivity2 activity, RegistrationHandler registration) {
		super(registration);
		this.activity = activity;
	}

	@Override
	public void onWaitingForSms() {
		activity.showStatus(R.string.number_waiting_for_sms);
	}

	@Override
	public void onSmsResult(Boolean isSuccessFull) {
		// The value is unboxed: true shows the sent message and false shows the failed one.
		activity.showStatus(isSuccessFull ? R.string.number_sms_sent : R.string.number_sms_failed);
	}

	@Override
	public void onCodeRequired() {
		// A required code shows the same message as a sent SMS.
		activity.showStatus(R.string.number_sms_sent);
	}

	@Override
	public void onCodeAlreadySent() {
		// A code that was already sent also shows the sent message.
		activity.showStatus(R.string.number_sms_sent);
	}

	@Override
	public void onAlreadyRegistered() {
		activity.showStatus(R.string.number_already_registered);
	}

	@Override
	public void onBadNumber() {
		activity.showStatus(R.string.number_bad);
	}

	@Override
	public void onBlockedNumber() {
		// A blocked number, a forbidden request and a rejection all show the same refused message.
		activity.showStatus(R.string.number_refused);
	}

	@Override
	public void onForbidden() {
		activity.showStatus(R.string.number_refused);
	}

	@Override
	public void onRejected() {
		activity.showStatus(R.string.number_refused);
	}

	@Override
	public void onTooMany() {
		// Too many requests and rate limiting share the try-later message.
		activity.showStatus(R.string.number_try_later);
	}

	@Override
	public void onRateLimited() {
		activity.showStatus(R.string.number_try_later);
	}

	@Override
	public void onStepTwoRejected() {
		// A rejected step two and a failed step two both show the wrong-code message.
		activity.showStatus(R.string.number_wrong_code);
	}

	@Override
	public void onStepTwoFailed() {
		activity.showStatus(R.string.number_wrong_code);
	}

	@Override
	public void onInvalidNetInfo() {
		// Invalid account data from the server shows as an unknown response.
		activity.showStatus(R.string.number_unknown_response);
	}

	@Override
	public void onUnknownResponse() {
		activity.showStatus(R.string.number_unknown_response);
	}

	@Override
	public void onServerError() {
		activity.showStatus(R.string.registration_server_error);
	}

	@Override
	public void onConnectionError() {
		activity.showStatus(R.string.registration_problem_with_internet_connection);
	}

	@Override
	public void onRequestTimeout() {
		// A timeout shows the SMS-failed message, not the connection-problem message.
		activity.showStatus(R.string.number_sms_failed);
	}

	@Override
	public void onFeedbackResult(boolean isSuccessFull) {
		activity.showStatus(isSuccessFull ? R.string.number_feedback_sent : R.string.number_feedback_failed);
	}

	@Override
	public void onNetInfoValid(AccountCredentials credentials, AccountInfo info, String countryCode, String phoneNumber) {
		// saveAccount runs on the UI thread. It saves the account, starts Main with
		// FLAG_ACTIVITY_CLEAR_TOP and finishes the registration screen.
		activity.saveAccount(credentials, info, countryCode, phoneNumber);
	}

	@Override
	public void onNetInfoSaved(AccountCredentials credentials, AccountInfo info, String countryCode, String phoneNumber) {
		// A saved account is handled exactly like a valid one.
		activity.saveAccount(credentials, info, countryCode, phoneNumber);
	}
}
