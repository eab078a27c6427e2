/*
 * Posts the verification code once on its own thread and routes the reply to one of three
 * RegistrationHandler paths, all run on this thread. The form carries the device UUID from
 * DeviceIdentifier, which handleLegacyJson also reuses when the reply is JSON.
 */
package com.lanlato.taza.registration.flow;

import com.lanlato.taza.VippieApplication;
import com.lanlato.taza.http.FormPoster;
import com.lanlato.taza.http.SpnHttpClient;
import com.lanlato.taza.registration.DeviceIdentifier;
import com.lanlato.taza.util.StringUtils;
import com.voipswitch.util.Logger;

import java.util.List;

class RegistrationStepTwoThread extends Thread {

	final String phoneNumber;
	final String countryCode;
	final String verificationCode;
	final RegistrationHandler registration;
	final boolean useSpn;
	
	RegistrationStepTwoThread(RegistrationHandler registration, String phoneNumber, String countryCode, String verificationCode, boolean useSpn) {
		super();
		this.registration = registration;
		this.phoneNumber = phoneNumber;
		this.countryCode = countryCode;
		this.verificationCode = verificationCode;
		this.useSpn = useSpn;
	}

	@Override
	public void run() {
		FormPoster formPoster;
		String requestURL;

		// Read once so the posted p field and the credentials built from a JSON reply hold the
		// same value.
		final String deviceId = DeviceIdentifier.getDeviceUuid();

		final List formData = registration.buildStepTwoParams(deviceId, registration.udid, phoneNumber, countryCode, verificationCode);

		// the form data carries the password, so only its size is logged
		Logger.debug("RegistrationHandler step 2: " + formData.size() + " params");

		// Same switch as step one: useSpn picks SpnHttpClient and /spn.ashx, otherwise FormPoster
		// and /register.ashx.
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

			Logger.debug("response: " + response);
			// An empty reply becomes "001", the same as a failed post.
			if (StringUtils.isEmpty(response)) {
				response = registration.defaultResponseCode();
			}
		} catch (Exception e) {
			Logger.logException("Error sending registration set one request ", e);
			response = registration.defaultResponseCode();
		}

		// The order matters: JSON first, then exact "200" (stored net info), then everything else
		// as a numeric code. "001" from a failure lands in the numeric branch as a connection error.
		if (response.length() > 3) {
			registration.handleLegacyJson(deviceId, response, countryCode, phoneNumber);
		} else if ("200".equals(response.trim())) {
			registration.registerWithStoredNetInfo(countryCode, phoneNumber);
		} else {
			registration.handleStepTwoResponse(response);
		}
	}
}
