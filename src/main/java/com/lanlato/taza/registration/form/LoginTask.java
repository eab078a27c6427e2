/*
 * Background thread for one login: it requests progress, posts the username and password to the
 * authorize path, and hands the reply to the requester, which maps it to callback events.
 */
package com.lanlato.taza.registration.form;

import com.lanlato.taza.VippieApplication;
import com.lanlato.taza.http.FormPoster;
import com.lanlato.taza.util.StringUtils;
import com.voipswitch.util.Logger;

import java.util.List;

class LoginTask extends Thread {
    final RegistrationRequester owner;
    final String username;
    final String password;
    final String countryCode;

    LoginTask(RegistrationRequester owner, String username, String password, String countryCode) {
        this.owner = owner;
        this.username = username;
        this.password = password;
        this.countryCode = countryCode;
    }

    @Override
    public void run() {
        List loginParams = owner.buildLoginParams(username, password);
        Logger.debug("RegistrationHandler: id login");
        // Progress is requested before the network call, and the requester's handlers hide it once
        // the reply is processed.
        owner.callback.showProgress();
        FormPoster poster = new FormPoster();
        String response;
        try {
            response = poster.post(loginParams, VippieApplication.getSettings().buildUrl(owner.authorizePath));
            if (StringUtils.isEmpty(response)) {
                response = owner.getFallbackResponse();
            }
        } catch (Exception e) {
            Logger.warn("Error sending login by id request ", e);
            // A failure, like an empty reply, becomes the fallback "001". That is three
            // characters, so it goes to onLoginResponse and parses to 1, a connection error.
            response = owner.getFallbackResponse();
        }
        // short responses are status codes, longer ones carry the account JSON
        if (response.length() > 3) {
            owner.onLoginSuccessJson(response, username, password, countryCode);
        } else {
            owner.onLoginResponse(response, username, password, countryCode);
        }
    }

}
