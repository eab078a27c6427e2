/*
 * Drives phone-number registration against the web API and remembers the last server state per
 * country code plus number in a private SharedPreferences file. register reads that saved state to
 * decide whether to resume, stop, poll or post step one; the step threads post off the calling
 * thread and feed replies back through dispatchResponse or the step-two handlers, which turn codes
 * and JSON into listener callbacks and save state. A 201 reply starts polling: sendDelayedRetry
 * queues a message for StateCheckHandler, whose check returns through StateCallback into
 * handleSmsState, which may queue the next one. initialize must run before any method that reads
 * or writes the preferences.
 */
package com.lanlato.taza.registration.flow;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.lanlato.taza.VippieApplication;
import com.lanlato.taza.registration.account.AccountCredentials;
import com.lanlato.taza.registration.account.AccountInfo;
import com.lanlato.taza.util.StringUtils;
import com.voipswitch.util.Logger;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class RegistrationHandler {
	private Context context;
	/**
	 * Current backoff step; 1000 means no check has been scheduled since the last reset.
	 */
	private int retryDelay = 1000;
	/** The saved state of a number whose account is stored; isRegistered reads it. */
	private static final int NET_INFO_ACCEPTED = 1100;
	/**
	 * Sum of every delay scheduled since the last resetRetry; canRetry compares it with 120000
	 * before each new check.
	 */
	private int totalDelay = 0;
	/**
	 * Set only by register; scheduleRetry builds its callback from these three fields, so polling
	 * that starts from a login reply uses the number of the last register call.
	 */
	private String phoneNumber;
	private String countryCode;
	private String verificationCode;
	/**
	 * Package-private so the worker threads and StateCheckTask can read it; null until initialize
	 * runs.
	 */
	String udid;
	private SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;

	/**
	 * Built with Handler's no-argument constructor, so the constructing thread must have a Looper
	 * and delayed checks are delivered on it.
	 */
	private Handler retryHandler = new StateCheckHandler(this);
	
	/**
	 * Read directly by the worker threads, so many callbacks arrive on background threads rather
	 * than the caller's.
	 */
	AccountControllerListener listener;

	/**
	 * Falls back to the no-op listener so callbacks need no null check.
	 */
	public RegistrationHandler(Context context) {
		this.context = context;
		listener = createNullListener();
	}
	
	public RegistrationHandler(Context context, AccountControllerListener listener) {
		this.context = context;
		this.listener = listener;
	}

	private boolean canRetry() {
		return (totalDelay <= 120000); 
	}
	
	private void resetRetry() {
		// Removes only queued checks; a check already running on its own thread still reports back
		// and may queue another.
		retryHandler.removeMessages(1);
		totalDelay = 0;
		retryDelay = 1000;
	}

	private void resetRetryDelay() {
		retryDelay = 1000;
	}
	
	/**
	 * Backoff goes 1000 -> 2000 -> 5000 -> 10000, and then stays at 10000. The first call returns
	 * 2000, not 1000. For example, 2000, 5000 and then twelve delays of 10000 are scheduled, 127000
	 * in all, before canRetry refuses.
	 */
	private int nextRetryDelay() {
		int delay = 10000;
		switch (retryDelay) {
		case (1000): retryDelay = 2000; delay = retryDelay; break;
		case (2000): retryDelay = 5000; delay = retryDelay; break;
		case (5000): retryDelay = 10000; delay = retryDelay; break;
		}
		return delay;
	}

	public void initialize(String udid) {
		// Every number's state lives in this one file, keyed by country code plus number.
		prefs = context.getSharedPreferences("registration_prefs_vippie", Context.MODE_PRIVATE);
		prefsEditor = prefs.edit();
		
		this.udid = udid;
	}
	
	public void commitState() {
		// Flushes any edits left on the shared editor, then ends polling through resetRetry.
		prefsEditor.commit();
		resetRetry();
	}
	
	/**
	 * Wipes the state of every saved number, not only the current one, and returns whether the
	 * write succeeded.
	 */
	public Boolean clearState() {
		prefsEditor.clear();
		return prefsEditor.commit();			
	}
	
	private String getSavedState(String key) {
		// "-1" marks a number with no saved state; register compares against that exact string.
		return prefs.getString(key, "-1");
	}
	
	
	/**
	 * A saved key that holds a non-numeric string makes parseInt throw here. A missing key gives
	 * "-1", which is not registered, and a pending SMS (201) is not registered either.
	 */
	public boolean isRegistered(String key) {
		int lastSavedState = Integer.parseInt(getSavedState(key));
		return (NET_INFO_ACCEPTED == lastSavedState);
	}
	
	/**
	 * Main entrance into the registration flow
	 * 
	 */
	
	public void register(String phoneNumber, String countryCode, String verificationCode, String carrierTag, boolean useSpn) {

		this.phoneNumber = phoneNumber;
		this.countryCode = countryCode;
		this.verificationCode = verificationCode;

		// Cancels polling left over from an earlier call before the saved state is consulted.
		resetRetry();

		//load previously saved state
		String savedState = getSavedState(countryCode + phoneNumber);
		Boolean isStartingCallback = false;
		
		//compare the current state with saved
		//outcome is to start over the registration or to start the state check cycle
		
		if ("-1".equals(savedState)) {
			// No state saved for this number, so step one is posted.
			isStartingCallback = true;
			resetRetryDelay();
		} else {
			//if verification code is -2 the saved state is resumed
			if (verificationCode.equals("-2")) {
				// verificationCode must be non-null once a state is saved; "-2" asks to resume
				// instead of re-applying the saved state.
				isStartingCallback = resumeFromSavedState(savedState);
			} else {
				isStartingCallback = handleSavedState(savedState);	
			}	
		}
		
		if (isStartingCallback) {
			startStepOne(phoneNumber, countryCode, verificationCode, carrierTag, useSpn);
		}
	}

	private Boolean resumeFromSavedState(String savedState) {
		
		// Stays 0 when the saved text is not a number, which reaches the default branch and posts
		// step one.
		int lastState = 0;
		
		try {
			lastState = Integer.valueOf(savedState);
		} catch (Exception e) {
			Logger.error("RegistrationHandler: error parsing saved state (int convertison error): " + savedState);
		}
		
		switch (lastState) {
		// A saved 202 tells the listener the code was already sent, and no request is made.
		case (HttpURLConnection.HTTP_ACCEPTED): 
			listener.onCodeAlreadySent(); 
			return false;
		case (421):
			// A saved 421 stops the resume silently, unlike handleSavedState, which also calls
			// onAlreadyRegistered.
			return false;
		default: 
			//start in every other case
			Logger.error("RegistrationHandler: starting callback, last state was: " + savedState);
			return true;
		}
	}

	
	private boolean handleSavedState(String savedState) {
		
		// Any saved state not listed below, such as 1100, 403, 202 or an unparsable value, posts
		// step one again.
		boolean isStartingCallback = true;
		int lastState = 0;
		
		try {
			lastState = Integer.parseInt(savedState);
			Logger.debug("RegistrationActivity: on saved state " + lastState);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		switch (lastState) {
		case (HttpURLConnection.HTTP_CREATED):
			//this state means registration is in progress, waiting for sms state
			listener.onWaitingForSms();
			// scheduleRetry always returns false, so a pending 201 polls instead of posting step
			// one.
			isStartingCallback = scheduleRetry();
			break;
		case (421): notifyAlreadyRegistered(); isStartingCallback = false; break;
		case (422): notifyRejected(); isStartingCallback = false; break;
		case (414): notifyTooMany(); isStartingCallback = false; break;
		default: break;
		}
		
		return isStartingCallback;
	}

	/**
	 * Schedules the next sms state check while the total retry delay allows it; once it is spent,
	 * the listener is told of the timeout.
	 */
	
	private boolean scheduleRetry() {
		if (canRetry()) {
			// The delay is added to totalDelay inside sendDelayedRetry, after canRetry has already
			// passed.
			sendDelayedRetry(createStateCallback(countryCode, phoneNumber, verificationCode), nextRetryDelay());
		} else {
			listener.onRequestTimeout();
		}
		return false;
	}

	private StateListener createStateCallback(String countryCode, String phoneNumber, String verificationCode) {
		return new StateCallback(this, countryCode, phoneNumber, verificationCode);
	}
	
	void handleSmsState(String udid, SmsState state, String countryCode, String phoneNumber, String verificationCode) {
        
		Logger.error("Registration test: " + udid + " " + state.toString());
		
		// Only codes 0, 4, 6, 9, 11 and 15 end polling; any other code, including -1 from a failed
		// check, schedules the next check or times out.
		switch (state.stateCode) {
			case 0: 
				listener.onSmsResult(true); 
				break;
			case 4: 
			case 6: 
				listener.onSmsResult(false); 
				break;
			case 9: 
			case 11:
			case 15:
				notifyAlreadyRegistered(); 
				break;
			default:
				scheduleRetry();
				break;
		}
	}

	private void notifyForbidden() {
		listener.onForbidden();
	}

	private void notifyRejected() {
		listener.onRejected();
	}

	private void notifyTooMany() {
		listener.onTooMany();
	}

	private void notifyAlreadyRegistered() {
		listener.onAlreadyRegistered();
	}

	private void sendDelayedRetry(StateListener callback, int delay) {
		// what 1 is the only message StateCheckHandler acts on and the one resetRetry removes.
		Message message = retryHandler.obtainMessage(1, callback);
		// Counted when scheduled, not when run, so removed checks still count until resetRetry
		// clears the total.
		totalDelay += delay;
		retryHandler.sendMessageDelayed(message, delay);
	}

	/**
	 * This is the step one of the registration, that requests the credentials from 
	 * the web api
	 * 
	 */
	private void startStepOne(String phoneNumber, String countryCode, String verificationCode, String carrierTag, boolean useSpn) {

		RegistrationStepOneThread thread = new RegistrationStepOneThread(this, phoneNumber, countryCode, verificationCode, carrierTag, useSpn);
		thread.start();
	}
	
	public void startLogin(String phoneNumber, String countryCode) {

		// Login posts code "0" with no carrier tag and shares dispatchResponse with step one.
		LoginThread thread = new LoginThread(this, phoneNumber, countryCode);
		thread.start();
	}
	
	/**
	 * step 1 helpers
	 * 
	 */

	final void dispatchResponse(String phoneNumber, String countryCode, String response) {
		// Replies longer than three characters are read as JSON credentials and shorter ones as
		// numeric codes; for example "201" goes to handleStepOneResponse keyed by
		// countryCode+phoneNumber, and "001" becomes a connection error.
		if (response.length() > 3) {
			handleJsonResponse(response, countryCode, phoneNumber);
		} else {
			handleStepOneResponse(response, countryCode + phoneNumber);
		}
	}
	
	List buildLoginParams(String phoneNumber, String countryCode, String udid, String code) {   
		// Uses the udid field set by initialize and passes no carrier tag, so no ct field is sent.
		return buildStepOneParams(phoneNumber, countryCode, this.udid, code, null);
	}
	
	List buildStepOneParams(String phoneNumber, String countryCode, String udid, String code, String carrierTag) {   
		List<BasicNameValuePair> pairs = new ArrayList<>(6);
		pairs.add(new BasicNameValuePair("os", "and"));
		pairs.add(new BasicNameValuePair("udid", udid));
		pairs.add(new BasicNameValuePair("cc", countryCode));
		// pn carries the country code joined to the number, the same string used as the
		// preferences key.
		pairs.add(new BasicNameValuePair("pn", countryCode + phoneNumber));
		pairs.add(new BasicNameValuePair("code", code));
		
		if (!StringUtils.isEmpty(carrierTag)) {
			pairs.add(new BasicNameValuePair("ct", carrierTag));
		}
		
		return pairs;
	}

	/**
	 * Used when the post fails or returns empty. It parses to 1, which handleStepOneResponse
	 * treats as onConnectionError.
	 */
	final String defaultResponseCode() {
		return "001";
	}
	
	private void handleStepOneResponse(String response, String key) {
		
		// Stays 0 for a non-numeric reply, which reaches the default branch as onUnknownResponse.
		int responseCode = 0;
		
		try {
			responseCode = Integer.parseInt(response);
			Logger.debug("RegistrationActivity: step 1 response code " + response);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Only 201, 403, 202, 421 and 422 are saved; the other codes notify without touching saved
		// state, so they do not affect the next register call.
		switch (responseCode) {
		case (1): listener.onConnectionError(); break;
		case (HttpURLConnection.HTTP_CREATED): listener.onWaitingForSms(); scheduleRetry(); savePendingState(key, response); break;
		case (403): notifyForbidden(); savePendingState(key, response); break;
		case (HttpURLConnection.HTTP_ACCEPTED): listener.onCodeRequired(); savePendingState(key, response); break;
		case (421): notifyAlreadyRegistered(); savePendingState(key, response); break;
		case (422): notifyRejected(); savePendingState(key, response); break;
		case (414): notifyTooMany(); break;
		case (427):
			listener.onRateLimited();
			break;
		case (436):
			listener.onBadNumber();
			break;
		case (441):
			listener.onBlockedNumber();
			break;
		case(HttpURLConnection.HTTP_INTERNAL_ERROR): listener.onServerError(); break;
		default: listener.onUnknownResponse(); break;
		}
	}
	
	private void savePendingState(String key, String state) {
		// Commits at once, so the state persists even if commitState is never called.
		prefsEditor.putString(key, state);
		prefsEditor.commit();	
	}
	
	/**
	 * Method for converting the step two JSON response to credentials and saving them.
	 * 
	 * @param deviceId
	 * @param response
	 * @param countryCode
	 * @param phoneNumber
	 */
	
	void handleLegacyJson(String deviceId, String response, String countryCode, String phoneNumber) {
		// A malformed body, or one missing on-net or off-net, is only logged and the listener gets
		// no callback.
		try {
			JSONObject json = new JSONObject(response);

			JSONObject onNet = json.getJSONObject("on-net");
			// Only the l field of on-net is read; the second credential value is the deviceId
			// passed in.
			String login = onNet.getString("l");
			AccountCredentials onNetCredentials = new AccountCredentials(login, deviceId);

			JSONObject offNet = json.getJSONObject("off-net");
			AccountInfo accountInfo = new AccountInfo(offNet);

			// Unlike handleJsonResponse, this path ends in saveNetInfo, so the listener gets
			// onNetInfoSaved.
			finishIfValid(onNetCredentials, accountInfo, countryCode, phoneNumber);

		} catch (JSONException e) {
			Logger.debug( "Registration Activity: error or not a JsonObject " + response);
			e.printStackTrace();
		}
	}
	
	private void handleJsonResponse(String response, String countryCode, String phoneNumber) {
		
		try {
			JSONObject json = new JSONObject(response);

			JSONObject onNet = json.getJSONObject("on-net");
			// Here the whole on-net object goes to AccountCredentials, and a valid result is
			// reported as onNetInfoValid.
			AccountCredentials onNetCredentials = new AccountCredentials(onNet);

			JSONObject offNet = json.getJSONObject("off-net");
			AccountInfo accountInfo = new AccountInfo(offNet);

			processNetInfo(onNetCredentials, accountInfo, countryCode, phoneNumber);

		} catch (JSONException e) {
			Logger.debug( "Registration Activity: error or not a JsonObject " + response);
			e.printStackTrace();
		}
	}
	
	/**
	 * NetInfo Registration step processing
	 * for passing valid net info on and saving the pending state
	 * 
	 * @param onNetCredentials
	 * @param accountInfo
	 * @param countryCode
	 * @param phoneNumber
	 */
	
	private void processNetInfo(AccountCredentials onNetCredentials, AccountInfo accountInfo, String  countryCode, String phoneNumber) {

		if (onNetCredentials.isValid() && accountInfo.isValid()) {
			
			listener.onNetInfoValid(onNetCredentials, accountInfo, countryCode, phoneNumber);
	
			// Stored after the listener returns; isRegistered reports true for this number from
			// then on.
			savePendingState(countryCode + phoneNumber, String.valueOf(NET_INFO_ACCEPTED));

		} else {
			// Nothing is saved on this path, so the next register call still sees the earlier
			// state.
			listener.onInvalidNetInfo();
			Logger.debug("RegistrationHandler: " + onNetCredentials + " " + accountInfo);
		}
	}
	
	/**
	 * 
	 * This method is called for starting step two of registration (exchanging of the verification code)
	 * 
	 * @param phoneNumber
	 * @param countryCode
	 * @param code
	 * @param useSpn
	 */

	public void startStepTwo(String phoneNumber, String countryCode, String code, boolean useSpn) {
		startStepTwoThread(phoneNumber, countryCode, code, useSpn);
	}

	private void startStepTwoThread(String phoneNumber, String countryCode, String code, boolean useSpn) {
		new RegistrationStepTwoThread(this, phoneNumber, countryCode, code, useSpn).start();
	}
	
	/**
	 * step 2 helpers
	 * 
	 */
	
	List buildStepTwoParams(String password, String udid, String phoneNumber, String countryCode, String code) {   
		// The p field receives the first argument; RegistrationStepTwoThread passes the device
		// UUID there.
		List<BasicNameValuePair> pairs = new ArrayList<>(8);
		pairs.add(new BasicNameValuePair("os", "and"));
		pairs.add(new BasicNameValuePair("osvn", Build.VERSION.RELEASE));
		pairs.add(new BasicNameValuePair("udid", udid));
		pairs.add(new BasicNameValuePair("d", Build.MANUFACTURER + " " + Build.MODEL));
		pairs.add(new BasicNameValuePair("cc", countryCode));
		pairs.add(new BasicNameValuePair("pn", countryCode + phoneNumber));
		pairs.add(new BasicNameValuePair("p", password));
		pairs.add(new BasicNameValuePair("code", code));
		return pairs;
	}

	final void handleStepTwoResponse(String response) {
		int responseCode = 0;
		
		try {
			responseCode = Integer.parseInt(response);
			Logger.debug("RegistrationActivity: step 2 response code " + response);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Called before the outcome callback for every numeric reply, including unparsable ones.
		listener.onStepTwoResponse();
		
		switch (responseCode) {
		case (1): 
			listener.onConnectionError(); 
			break;
		case (405): 
			listener.onStepTwoRejected();
			break;
		case (412): 
			listener.onStepTwoFailed();
			break;
		case (HttpURLConnection.HTTP_INTERNAL_ERROR): 
			listener.onServerError();
			break;
		
		case (436):
			listener.onBadNumber();
			break;
		case (441):
			listener.onBlockedNumber();
			break;
			
		default: listener.onUnknownResponse(); break;
		}
		
	}

	/**
	 * saves acquired credentials when they are valid, otherwise calls the
	 * invalid net info callback
	 * 
	 * @param onNetCredentials
	 * @param accountInfo
	 * @param countryCode
	 * @param phoneNumber
	 */
	
	private void finishIfValid(AccountCredentials onNetCredentials, AccountInfo accountInfo, String countryCode, String phoneNumber) {
		if (onNetCredentials.isValid() && accountInfo.isValid() ) {
			saveNetInfo(onNetCredentials, accountInfo, countryCode, phoneNumber);
		}
		else {
			listener.onInvalidNetInfo();
		}
	}
	
	final void registerWithStoredNetInfo(String countryCode, String phoneNumber) {
		// Reuses the nick, password, domain and port the application already holds, since a bare
		// "200" reply carries no credentials.
		String nick = VippieApplication.getInstance().getNick();
		String password = VippieApplication.getInstance().getPassword();
		String domain = VippieApplication.getInstance().getDomain();
		String port = VippieApplication.getInstance().getPort();
		saveNetInfo(new AccountCredentials(nick, password), new AccountInfo(domain, port), countryCode, phoneNumber);
	}
	
	
	private void saveNetInfo(AccountCredentials onNetCredentials, AccountInfo accountInfo, String countryCode, String phoneNumber) {
		// Listener first, then the 1100 state, the same order as processNetInfo.
		listener.onNetInfoSaved(onNetCredentials, accountInfo, countryCode, phoneNumber);

		savePendingState(countryCode + phoneNumber, String.valueOf(NET_INFO_ACCEPTED));
	}

	/**
	 * Sends the feedback request
	 * 
	 * @param phoneNumber
	 * @param udid
	 * @param email
	 */

	public void sendFeedback(String phoneNumber, String udid, String email) {
		new FeedbackThread(this, phoneNumber, udid, email).start();
	}

	private AccountControllerListener createNullListener() {
		return new NullRegistrationListener(this);
	}
}
