/*
 * Posts the step-one form once on its own thread and hands the reply, or "001" on failure, to
 * RegistrationHandler.dispatchResponse on that same thread. The form combines the values given at
 * construction with the udid set by initialize.
 */
package com.lanlato.taza.registration.flow;

import com.lanlato.taza.VippieApplication;
import com.lanlato.taza.http.FormPoster;
import com.lanlato.taza.http.SpnHttpClient;
import com.lanlato.taza.util.StringUtils;
import com.voipswitch.util.Logger;

import java.util.List;

class RegistrationStepOneThread extends Thread {

	final String phoneNumber;
	final String countryCode;
	final String verificationCode;
	final String carrierTag;
	final RegistrationHandler registration;
	final boolean useSpn;
	
	
	RegistrationStepOneThread(RegistrationHandler registration, String phoneNumber, String countryCode, String verificationCode, String carrierTag, boolean useSpn) {
		super();
		this.registration = registration;
		this.phoneNumber = phoneNumber;
		this.countryCode = countryCode;
		this.verificationCode = verificationCode;
		this.carrierTag = carrierTag;
		this.useSpn = useSpn;
	}

	@Override
	public void run() {

		FormPoster formPoster;
		String requestURL;

		// ct is added only when carrierTag is non-empty.
		List formData = registration.buildStepOneParams(phoneNumber, countryCode, registration.udid, verificationCode, carrierTag);

		Logger.debug("RegistrationHandler: step 1" + formData.toString());

		// useSpn switches both the client and the endpoint; SpnHttpClient is used through the
		// FormPoster type, so the post call is the same either way.
		if (useSpn) {
			formPoster = new SpnHttpClient();
			requestURL = VippieApplication.getSettings().buildUrl("/spn.ashx");
		} else {
			formPoster = new FormPoster();
			requestURL = VippieApplication.getSettings().buildUrl("/register.ashx");
		}

		String response;

		try {
			response = formPoster.post(formData, requestURL);
			// An empty reply or a failure is replaced with "001", so dispatchResponse always gets
			// a non-null value that the listener sees as a connection error.
			if (StringUtils.isEmpty(response)) {
				response = registration.defaultResponseCode();
			}
		} catch (Exception e) {
			Logger.logException("Error sending registration set one request ", e);
			response = registration.defaultResponseCode();
		}
		registration.dispatchResponse(phoneNumber, countryCode, response);
	}

}
