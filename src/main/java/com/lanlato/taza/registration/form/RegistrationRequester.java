/*
 * Sends registration and login requests as form posts, each on a new thread, and maps the server's
 * reply to RegistrationView callbacks. Register replies are always read as numeric codes; login
 * replies longer than three characters are parsed as account JSON, and shorter ones as codes.
 * Every handler ends with hideProgress, whatever the outcome. An empty reply or a failed post
 * becomes "001", read as code 1, a connection error.
 */
package com.lanlato.taza.registration.form;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import com.voipswitch.util.Logger;
import com.lanlato.taza.registration.account.AccountCredentials;
import com.lanlato.taza.registration.account.AccountInfo;

public class RegistrationRequester {

    /**
     * Relative paths that the app settings turn into full URLs when a task posts.
     */
    String registerPath = "/register.ashx";
    String authorizePath = "/authorize.ashx";

    private Context context;

    /**
     * Package-visible so the tasks can request progress before posting.
     */
    RegistrationView callback;

    public RegistrationRequester(Context context, RegistrationView callback) {
        this.context = context;
        this.callback = callback;
    }

    public void register(String username, String password, String email, String currency) {
        // Each call starts a new thread and returns at once; the result arrives only through
        // callback.
        RegisterTask registerTask = new RegisterTask(this, username, password, email, currency);
        registerTask.start();
    }

    protected void onRegisterResponse(String responseMessage, String username, String password, String email) {
        // Starts at 0, so a reply that isn't a number, such as "abc", falls to the default branch
        // and resets.
        int returnedCode = 0;
        try {
            returnedCode = Integer.parseInt(responseMessage);
            Logger.debug("RegistrationActivityId: register response code " + responseMessage);
        } catch (Exception e) {
            e.printStackTrace();
        }
        switch (returnedCode) {
            case 201:
                callback.onWaitingForActivation(username, password);
                break;
            case 408:
                callback.onUsedVippieId(username);
                break;
            case 409:
                callback.onUsedEmail(email);
                break;
            case 410:
                callback.onWrongEmail(email);
                break;
            // Reached by the fallback "001", which parses to 1.
            case 1:
                callback.onConnectionError();
                break;
            default:
                callback.onLoginReset();
                break;
        }
        callback.hideProgress();
    }

    final String getFallbackResponse() {
        // Three characters long, so LoginTask sends it to onLoginResponse rather than to the JSON
        // parser.
        return "001";
    }

    /**
     * The currency is sent as "ct".
     */
    protected List buildRegisterParams(String username, String password, String email, String currency) {
        // Six short keys; os and code are fixed values, and the rest come from the form.
        List params = new ArrayList(6);
        params.add(new BasicNameValuePair("os", "and"));
        params.add(new BasicNameValuePair("un", username));
        params.add(new BasicNameValuePair("up", password));
        params.add(new BasicNameValuePair("em", email));
        params.add(new BasicNameValuePair("code", "-3"));
        params.add(new BasicNameValuePair("ct", currency));
        return params;
    }

    public void login(String username, String password, String countryCode) {
        LoginTask loginTask = new LoginTask(this, username, password, countryCode);
        loginTask.start();
    }

    protected void onLoginSuccessJson(String response, String login, String password, String countryCode) {
        try {
            // Both "on-net" and "off-net" objects must be present, or getJSONObject throws and the
            // login resets. Both must also report valid, or the user sees the wrong user or
            // password message.
            JSONObject json = new JSONObject(response);
            AccountCredentials onNet = new AccountCredentials(json.getJSONObject("on-net"));
            AccountInfo offNet = new AccountInfo(json.getJSONObject("off-net"));
            if (onNet.isValid() && offNet.isValid()) {
                callback.onLoginSuccess(onNet, offNet, countryCode, login);
            } else {
                callback.onWrongUserPass();
            }
        } catch (JSONException e) {
            // A reply that can't be read is reset, as an unknown code is, and the progress hidden.
            Logger.error("Registration Activity login id: error or not a JsonObject " + response, e);
            callback.onLoginReset();
        }
        callback.hideProgress();
    }

    protected void onLoginResponse(String response, String login, String password, String countryCode) {
        // Same parsing as onRegisterResponse: a non-numeric reply stays 0 and resets.
        int returnedCode = 0;
        try {
            returnedCode = Integer.parseInt(response);
            Logger.debug("RegistrationActivityId: register response code " + response);
        } catch (Exception e) {
            e.printStackTrace();
        }
        switch (returnedCode) {
            case 1:
                callback.onConnectionError();
                break;
            // Codes 400 and 406 share the wrong user or password message.
            case 400:
            case 406:
                callback.onWrongUserPass();
                break;
            case 445:
                callback.onSkip();
                break;
            case 451:
                callback.onBackPressed();
                break;
            default:
                callback.onLoginReset();
                break;
        }
        callback.hideProgress();
    }

    protected List buildLoginParams(String username, String password) {
        // Login sends only the username and password; the country code stays local and is passed
        // to the success callback.
        List params = new ArrayList(2);
        params.add(new BasicNameValuePair("un", username));
        params.add(new BasicNameValuePair("up", password));
        return params;
    }

}
