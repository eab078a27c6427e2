/*
 * Posts an activation code to the server on its own thread and hands the reply to the login
 * fragment. The code is sent as the form field "ac" to the settings-built URL for "/aa.ashx".
 */
package com.lanlato.taza.registration.form;

import com.lanlato.taza.VippieApplication;
import com.lanlato.taza.http.FormPoster;
import com.voipswitch.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

class ActivationRequestThread extends Thread {
    final LoginFragment fragment;
    final String activationCode;

    ActivationRequestThread(LoginFragment loginFragment, String activationCode) {
        this.fragment = loginFragment;
        this.activationCode = activationCode;
    }

    @Override
    public void run() {
        String response = null;
        List<NameValuePair> params = new ArrayList<NameValuePair>(2);
        params.add(new BasicNameValuePair("ac", activationCode));
        FormPoster poster = new FormPoster();
        try {
            response = poster.post(params, VippieApplication.getSettings().buildUrl("/aa.ashx"));
        } catch (Exception e) {
            Logger.debug("Error during activating account ", e);
        }
        // Any exception is only logged, so a null response still reaches handleSearchResponse,
        // which posts the handling to the UI thread.
        fragment.handleSearchResponse(response);
        Logger.debug("Response: " + response);
    }
}
