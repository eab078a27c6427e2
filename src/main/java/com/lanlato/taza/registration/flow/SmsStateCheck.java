/*
 * Makes one blocking state check by posting the udid to /ds.ashx on the calling thread and reports
 * through the StateListener given at construction. A JSON reply's s field becomes the label and
 * its c field the code, while a failed post reports code -1.
 */
package com.lanlato.taza.registration.flow;

import com.lanlato.taza.VippieApplication;
import com.lanlato.taza.http.FormPoster;
import com.voipswitch.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class SmsStateCheck {
	
	private StateListener callback;

	public SmsStateCheck(StateListener callback) {
		this.callback = callback;
	}

	public void checkState(String udid) {
		List<BasicNameValuePair> data = new ArrayList<>(1);
		data.add(new BasicNameValuePair("udid", udid));

		String response = "";
		
		FormPoster formPoster = new FormPoster();

		try {
			response = formPoster.post(data, VippieApplication.getSettings().buildUrl("/ds.ashx"));
		} catch (Exception e) {
			Logger.logException( "Error sending registration set one request ", e);
			notifyError(udid);
		}

		// After a failed post the response is still empty, so only the -1 result goes out. A reply
		// of three characters or fewer, or one lacking s and c, produces no callback, so polling
		// stops there.
		if (response.length() > 3) {
			parseStateResponse(response, udid);
		}
	}
	
	private void parseStateResponse(String response, String udid) {
		try {
			JSONObject json = new JSONObject(response);

			String message = json.getString("s");
			String code = json.getString("c");
			
			callback.onStateResult(udid, new SmsState(this, message, Integer.parseInt(code)));		
		} catch (JSONException e) {
			Logger.debug( "RegistrationSmsStateCheck: error or not a JsonObject " + response);
			e.printStackTrace();
		}
	}
	
	private void notifyError(String udid) {
		callback.onStateResult(udid, new SmsState(this, "error", -1));
	}
	
}
