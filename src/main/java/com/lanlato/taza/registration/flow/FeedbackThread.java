/*
 * Runs one feedback post on its own thread, started by RegistrationHandler.sendFeedback, and
 * reports the outcome only through that handler's listener, on this worker thread. The number,
 * udid and email are sent as given, next to the OS release, device name and app version read when
 * the thread runs.
 */
package com.lanlato.taza.registration.flow;

import android.os.Build;

import com.lanlato.taza.VippieApplication;
import com.lanlato.taza.http.FormPoster;
import com.voipswitch.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * Posts the number, device details and email to the feedback endpoint. onFeedbackResult(true) is
 * called only for the exact body "200", and a failed post gives onFeedbackResult(false).
 */
class FeedbackThread extends Thread {
	
	final String udid;
	final String phoneNumber;
	final String email;
	final RegistrationHandler registration;
	
	FeedbackThread(RegistrationHandler registration, String phoneNumber, String udid, String email) {
		super();
		this.registration = registration;
		this.phoneNumber = phoneNumber;
		this.udid = udid;
		this.email = email;
	}

	@Override
	public void run() {
		List<BasicNameValuePair> pairs = new ArrayList<>(6);
		
		pairs.add(new BasicNameValuePair("pn", phoneNumber));        
		pairs.add(new BasicNameValuePair("os", "and"));        
		pairs.add(new BasicNameValuePair("osvn", Build.VERSION.RELEASE));        
		pairs.add(new BasicNameValuePair("d", Build.DEVICE));        
		pairs.add(new BasicNameValuePair("vvn", VippieApplication.getVersionName()));                
		pairs.add(new BasicNameValuePair("udid", udid));        
		pairs.add(new BasicNameValuePair("em", email));        

		FormPoster formPoster = new FormPoster();
		String response = "";
		
		try {
			// The URL is built inside the try, so a failure while building it also ends in
			// onFeedbackResult(false).
			response = formPoster.post(pairs, VippieApplication.getSettings().buildUrl("/nc.ashx"));
	
			Logger.debug("FeedbackActivity: feedback send response" + response);
			
			// Comparing from the literal side means a null reply counts as a failure instead of
			// throwing.
			if ("200".equals(response)) {
				registration.listener.onFeedbackResult(true);
			} else {
				registration.listener.onFeedbackResult(false);
			}
		} catch (Exception e1) {
			Logger.logException("Error setting voicemail attachmend send email ", e1);
			registration.listener.onFeedbackResult(false);
		}
		
	}
	
}
