package com.lanlato.taza.registration.account;

import com.lanlato.taza.util.StringUtils;

import org.json.JSONObject;

/**
 * The on-net login and password of an account.
 */
public class AccountCredentials {

    public final String userName;

    public final String password;

    public AccountCredentials(String userName, String password) {
        this.userName = userName;
        this.password = password;
    }

    /**
     * From the server's "on-net" object: {"l": login, "p": password}.
     */
    public AccountCredentials(JSONObject onNet) {
        // optString gives "" for a missing key, so a reply without "l" or "p" yields an object
        // that isValid rejects.
        this(onNet.optString("l"), onNet.optString("p"));
    }

    public boolean isValid() {
        return !StringUtils.isEmpty(userName) && !StringUtils.isEmpty(password);
    }
}
