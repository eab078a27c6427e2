/*
 * Background thread for one registration: it requests progress, posts the id, password, email and
 * currency to the register path, and passes the reply to the requester's code mapping.
 */
package com.lanlato.taza.registration.form;

import com.lanlato.taza.VippieApplication;
import com.lanlato.taza.http.FormPoster;
import com.lanlato.taza.util.StringUtils;
import com.voipswitch.util.Logger;

import java.util.List;

class RegisterTask extends Thread {

    final RegistrationRequester owner;

    final String username;
    final String password;
    final String email;
    final String currency;

    RegisterTask(RegistrationRequester owner, String username, String password, String email, String currency) {
        this.owner = owner;
        this.username = username;
        this.password = password;
        this.email = email;
        this.currency = currency;
    }

    @Override
    public void run() {
        List registerParams = owner.buildRegisterParams(username, password, email, currency);
        Logger.debug("RegistrationHandler: id registration");
        owner.callback.showProgress();
        FormPoster poster = new FormPoster();
        String response;
        try {
            response = poster.post(registerParams, VippieApplication.getSettings().buildUrl(owner.registerPath));
            // An empty reply or any exception yields "001", which onRegisterResponse parses to 1
            // and reports as a connection error.
            if (StringUtils.isEmpty(response)) {
                response = owner.getFallbackResponse();
            }
        } catch (Exception e) {
            Logger.warn("Error sending registration by id request ", e);
            response = owner.getFallbackResponse();
        }
        // Unlike login there is no JSON branch; every reply is read as a numeric status code.
        owner.onRegisterResponse(response, username, password, email);
    }

}
