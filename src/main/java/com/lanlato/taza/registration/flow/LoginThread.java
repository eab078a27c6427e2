package com.lanlato.taza.registration.flow;

import com.lanlato.taza.VippieApplication;
import com.lanlato.taza.http.FormPoster;
import com.lanlato.taza.util.StringUtils;
import com.voipswitch.util.Logger;

import java.util.List;

/**
 * Sends the step-one form with code "0" (a login with a phone number) to the register endpoint.
 * Its response goes through the same dispatch as step one.
 */
class LoginThread extends Thread {

	final String phoneNumber;
	final String countryCode;
	final RegistrationHandler registration;
	
	LoginThread(RegistrationHandler registration, String phoneNumber, String countryCode) {
		super();
		this.registration = registration;
		this.phoneNumber = phoneNumber;
		this.countryCode = countryCode;
	}

	@Override
	public void run() {

		FormPoster formPoster;
		String requestURL;

		List formData = registration.buildLoginParams(phoneNumber, countryCode, registration.udid, "0");

		Logger.debug("RegistrationHandler: login" + formData.toString());

		formPoster = new FormPoster();
		requestURL = VippieApplication.getSettings().buildUrl("/register.ashx");

		String response;

		try {
			response = formPoster.post(formData, requestURL);
			// An empty reply or an exception maps to "001", which is handled as a connection error.
			if (StringUtils.isEmpty(response)) {
				response = registration.defaultResponseCode();
			}
		} catch (Exception e) {
			Logger.logException("Error sending login set one request ", e);
			response = registration.defaultResponseCode();
		}
		registration.dispatchResponse(phoneNumber, countryCode, response);
	}

}
